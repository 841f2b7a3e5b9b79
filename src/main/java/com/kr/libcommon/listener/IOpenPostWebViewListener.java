/*
 * Callback receiving an int state and a result string from a post web view.
 */
package com.kr.libcommon.listener;

public interface IOpenPostWebViewListener {

    void onPostWebViewData(int state, String result);

}
