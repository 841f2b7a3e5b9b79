/*
 * Watches page loads in the personal-center web view. On every page start it asks the server for
 * the account bind status using the stored request parameters. It passes a non-empty data string
 * to the RefreshBindStatusListener on the main thread. Page load and error events are relayed to
 * the OnPageLoadListener, and request interception is handed to the filters registered on the
 * WebViewHandler. A crashed or killed renderer finishes the owning activity. Both listeners are
 * set through setters, and a missing listener simply skips its callback.
 */
package com.kr.sdk.widget.jsbridge.personal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.kr.libcommon.tools.LogUtil;
import com.kr.sdk.entity.BindStatusResult;
import com.kr.sdk.newwork.SDKHttpApi;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.widget.jsbridge.personal.hero.Events;
import com.kr.sdk.widget.jsbridge.personal.hero.WebViewHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PersonalWebViewClient extends WebViewClient {

    private static final String TAG = "PersonalWebViewClient";
    private final Activity mActivity;
    /**
     * Passed unchanged to every bind status request.
     */
    private final HashMap<String, Object> httpsParams;
    private WebViewHandler mWebViewHandler;
    private OnPageLoadListener mOnPageLoadListener;
    private RefreshBindStatusListener mRefreshBindStatusListener;

    public PersonalWebViewClient(WebViewHandler mWebViewHandler, HashMap<String, Object> httpsParams, Activity mActivity) {
        this.mWebViewHandler = mWebViewHandler;
        this.httpsParams = httpsParams;
        this.mActivity = mActivity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Every page start, including navigation to another page, sends a new bind status request
        // before the listener is told.
        getBindStatus();
        if (mOnPageLoadListener != null) {
            mOnPageLoadListener.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mOnPageLoadListener != null) {
            mOnPageLoadListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mOnPageLoadListener != null) {
            mOnPageLoadListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (mOnPageLoadListener != null) {
            mOnPageLoadListener.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        LogUtil.d("request url=" + url);
        // Filters are asked in key-set order, and the first non-null response wins. Null filters
        // are skipped, and if no filter answers, the default handling loads the request.
        Map<String, Events.IFilterRequest> filterRequests = mWebViewHandler.filterRequests;
        if (filterRequests != null && !filterRequests.isEmpty()) {
            Set<String> event_keys = filterRequests.keySet();
            for (String key : event_keys) {
                Events.IFilterRequest iFilterRequest = filterRequests.get(key);
                if (iFilterRequest == null) {
                    continue;
                }
                WebResourceResponse response = iFilterRequest.shouldIntercept(mWebViewHandler, view, url);
                if (response != null) {
                    LogUtil.d("\tintercept request url=" + url);
                    return response;
                }
            }
        }

        return super.shouldInterceptRequest(view, url);
    }

    private void getBindStatus() {
        SDKHttpApi.bindStatus(new SDKHttpApi.CallBack<BindStatusResult>() {
            @Override
            public void onSuccess(BindStatusResult result) {
                // Only code 0 refreshes the view; errors and other codes are ignored.
                if (result != null && result.getCode() != null && result.getCode() == 0) {
                    refreshBindStatus(result);
                }
            }

            @Override
            public void onError(String msg) {

            }
        }, httpsParams);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (mActivity != null) {
            mActivity.finish();
        }
        // Returning true tells WebView the renderer loss was handled, so the app keeps running
        // while the activity closes.
        return true;
    }

    private void refreshBindStatus(BindStatusResult result) {
        // The result is converted to a fastjson object and its "data" field is read as text; a
        // nested object comes back as its JSON string.
        JSONObject jsonObject = (JSONObject) JSONObject.toJSON(result);
        String data = jsonObject.getString("data");
        // Missing or empty data sends no callback.
        if (!TextUtils.isEmpty(data)) {
            LogUtil.openLog("======>: " + data);
            KRSDKManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the task runs, so one set after the request
                    // started still receives the data.
                    if (mRefreshBindStatusListener != null) {
                        mRefreshBindStatusListener.onRefresh(data);
                    }
                }
            });
        }
    }

    public void setOnPageLoadListener(OnPageLoadListener mOnPageLoadListener) {
        this.mOnPageLoadListener = mOnPageLoadListener;
    }

    public void setRefreshBindStatusListener(RefreshBindStatusListener mRefreshBindStatusListener) {
        this.mRefreshBindStatusListener = mRefreshBindStatusListener;
    }

    public interface RefreshBindStatusListener {
        void onRefresh(String result);
    }

    public interface OnPageLoadListener {

        // 在url开始加载时被回调
        void onPageStarted(String url);

        // url完成加载时被回调
        void onPageFinished(WebView view, String url);

        // 加载页面发生错误时会回调
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        // 加载资源时，产生收到Http的错误时会调用
        void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
    }
}
