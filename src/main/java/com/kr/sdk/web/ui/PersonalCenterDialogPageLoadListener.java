/*
 * Page-load callbacks for PersonalWebViewClient that drive a PersonalCenterDialog through its
 * package-access members. They apply the same success and error rules as the dialog's inline
 * listener. They differ in that onPageStarted does nothing, mWebIsError is never set, and
 * stopPageTimeOutCheck is called wherever a load ends.
 */
package com.kr.sdk.web.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.kr.sdk.widget.jsbridge.personal.PersonalWebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class PersonalCenterDialogPageLoadListener implements PersonalWebViewClient.OnPageLoadListener {

    /**
     * The dialog supplies mUrl, the error tip, the show listener and the action-bar methods.
     */
    final PersonalCenterDialog dialog;

    PersonalCenterDialogPageLoadListener(PersonalCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        //加载完毕
        if (view.getProgress() == 100) {
            dialog.dismissLoading();
            dialog.stopPageTimeOutCheck();
        }

        // Success needs progress 100 and a hidden error tip; otherwise the action bar is shown.
        if (dialog.getErrorTipsView().getVisibility() != View.VISIBLE && view.getProgress() == 100) {
            if (dialog.getKrWebViewShowListener() != null)
                dialog.getKrWebViewShowListener().showSuccess();
            dialog.processActionBarWhenPageLoadFinished(url);
        } else {
            dialog.showActionBar();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Matches the raw or URL-decoded failing URL against the dialog's mUrl, so errors from
        // subresources and other URLs are ignored.
        String decodedFailingUrl = "";
        try {
            decodedFailingUrl = failingUrl == null ? "" : URLDecoder.decode(failingUrl, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }
        boolean containsRequestUrl = TextUtils.equals(failingUrl, dialog.mUrl) || TextUtils.equals(decodedFailingUrl, dialog.mUrl);
        if (!TextUtils.isEmpty(failingUrl) && containsRequestUrl) {
            dialog.dismissLoading();
            dialog.getErrorTipsView().setVisibility(View.VISIBLE);
            dialog.stopPageTimeOutCheck();
            if (dialog.getKrWebViewShowListener() != null)
                dialog.getKrWebViewShowListener().showFailed(errorCode, description);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Uri uri = request.getUrl();
        if (uri != null) {
            String requestUrl = uri.toString();
            String decodedRequestUrl = "";
            try {
                decodedRequestUrl = URLDecoder.decode(requestUrl, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            }
            // Same rule for HTTP errors; a request with no URL is skipped entirely.
            boolean containsRequestUrl = TextUtils.equals(requestUrl, dialog.mUrl) || TextUtils.equals(decodedRequestUrl, dialog.mUrl);
            if (!TextUtils.isEmpty(requestUrl) && containsRequestUrl) {
                dialog.dismissLoading();
                dialog.getErrorTipsView().setVisibility(View.VISIBLE);
                dialog.stopPageTimeOutCheck();
                if (dialog.getKrWebViewShowListener() != null) {
                    dialog.getKrWebViewShowListener().showFailed(errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
                }
            }
        }
    }
}
