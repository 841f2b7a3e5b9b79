/*
 * Callback interface whose one no-argument method reports a web view closing.
 */
package com.kr.libcommon.listener;

public interface ICloseWebViewListener {

    void onWebViewCloseCB();

}
