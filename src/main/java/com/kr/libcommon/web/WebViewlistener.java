package com.kr.libcommon.web;

import android.webkit.WebView;

/**
 * It has a single abstract method, so a lambda can implement it.
 */
public interface WebViewlistener {
    /**
     * 监听 onPageFinished
     *
     * @param webView webview
     * @param url     url
     */
    void onPageFinished(WebView webView, String url);
}
