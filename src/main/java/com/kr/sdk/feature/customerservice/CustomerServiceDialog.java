/*
 * Shows the customer-service web page in a KRWebView and adds file upload and download handling.
 * Callers chain setCustomerServiceParams and setKRWebViewConfig, whose current values
 * setupJavascriptInterface hands to a new CustomerServiceJsInterface. That interface is registered
 * as "WebViewJavascriptBridge", and values set after it is built do not reach it. Download links
 * open in an external ACTION_VIEW intent. A file request from the page starts the system picker
 * and keeps the WebView callback until onActivityResult returns either a file URI or null.
 */
package com.kr.sdk.feature.customerservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.kr.libcommon.model.KRWebViewConfig;
import com.kr.libcommon.model.WebCustomerServiceParams;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.PathUtils;
import com.kr.libcommon.web.KRWebView;

import java.io.File;

/**
 *
 * <h1>描述：在线客服Dialog</h1>
 */

public class CustomerServiceDialog extends KRWebView {
    
    /**
     * Request code that onActivityResult matches; results carrying any other code are ignored
     * here.
     */
    private final static int REQ_CHOOSE = 1001;
    
    /**
     * Pending WebView file-chooser callback, non-null only while a pick is in progress; every path
     * answers it once and then clears it.
     */
    private ValueCallback<Uri[]> mUploadMessageArray;
    private WebCustomerServiceParams mCustomerServiceParams;
    private KRWebViewConfig krWebViewConfig;
    
    public CustomerServiceDialog(Context context) {
        super(context);
    }
    
    @Override
    protected void setupJavascriptInterface() {
        mKrJavascriptInterface = new CustomerServiceJsInterface(wb_agreement.getCallbacks(),
                wb_agreement, this, mCustomerServiceParams, krWebViewConfig);
        wb_agreement.addJavascriptInterface(mKrJavascriptInterface, "WebViewJavascriptBridge");
    }
    
    public CustomerServiceDialog setCustomerServiceParams(WebCustomerServiceParams webCustomerServiceParams) {
        this.mCustomerServiceParams = webCustomerServiceParams;
        return this;
    }
    
    /**
     * set KRWebViewConfig
     * @param krWebViewConfig config info.
     * @return CustomerServiceDialog
     */
    public CustomerServiceDialog setKRWebViewConfig(KRWebViewConfig krWebViewConfig) {
        this.krWebViewConfig = krWebViewConfig;
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        // Downloads are not fetched in-app: the URL goes to an external viewer, and a failure such
        // as no matching app is only logged.
        wb_agreement.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        });
    }

    @Override
    protected boolean handleOnShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                              WebChromeClient.FileChooserParams fileChooserParams) {
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0
                && fileChooserParams.getAcceptTypes()[0].equals("*/*")) {
            // An earlier callback still waiting is answered with null before being replaced, so it
            // is not left hanging.
            if (mUploadMessageArray != null) {
                mUploadMessageArray.onReceiveValue(null);
            }
            this.mUploadMessageArray = filePathCallback;
            openFileInput();
        } else {
            // This clears any older pending callback first, then answers the current request with
            // null.
            onReceiveValue();
            filePathCallback.onReceiveValue(null);
        }
        // Returning true on both branches tells the WebView that this code takes charge of the
        // callback.
        return true;
    }

    private void openFileInput() {
        try {
            Intent it = new Intent(Intent.ACTION_GET_CONTENT);
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.setType("*/*");
            Intent destIntent = Intent.createChooser(it, "Choose");
            mActivity.startActivityForResult(destIntent, REQ_CHOOSE);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CHOOSE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    Uri uri;
                    uri = data.getData();
                    // The picker returns a content URI, which is turned into an absolute path; an
                    // empty path sends null to the page.
                    String filePath = PathUtils.getFileAbsolutePath(getContext(), uri);
                    if (!TextUtils.isEmpty(filePath)) {
                        handleFile(new File(filePath));
                    } else {
                        onReceiveValue();
                    }
                } catch (Exception e) {
                    onReceiveValue();
                    LogUtil.e(e);
                }
            } else {
                onReceiveValue();
            }
        }
    }

    private void handleFile(File file) {
        // A path that is missing, is a directory, or arrives with no pending callback resolves the
        // upload as null.
        if (file == null || !file.isFile() || mUploadMessageArray == null) {
            onReceiveValue();
            return;
        }
        Uri[] uris = new Uri[]{Uri.fromFile(file)};
        mUploadMessageArray.onReceiveValue(uris);
        mUploadMessageArray = null;
    }

    private void onReceiveValue() {
        if (mUploadMessageArray != null) {
            mUploadMessageArray.onReceiveValue(null);
            mUploadMessageArray = null;
        }
    }

}
