/*
 * Holds one shared WebView timeout value, 15000, for implementers.
 */
package com.kr.libcommon.web;

public interface WebViewCons {
    long DURATION_TIMEOUT = 15000;
}
