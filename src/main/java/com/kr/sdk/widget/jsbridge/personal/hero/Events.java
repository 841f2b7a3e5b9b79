/*
 * Callback types for filtering WebView requests and for Java methods exposed to the page.
 */
package com.kr.sdk.widget.jsbridge.personal.hero;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class Events {

    /**
     * @class Events_IFilterRequest 过滤Request
     **/
    @FunctionalInterface
    public interface IFilterRequest {
        /**
         * Returns the response to serve for url, or null to leave it unhandled.
         */
        WebResourceResponse shouldIntercept(WebViewHandler handler, WebView view, String url);
    }

    /**
     * @class IInvokeSDK 调用SDK
     **/
    @FunctionalInterface
    public interface IInvokeSDKAsync {
        Object task(WebViewHandler handler, String name, String params);
    }
}
