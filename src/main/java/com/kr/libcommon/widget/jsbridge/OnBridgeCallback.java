/*
 * Callback interface whose single method receives bridge data as a string.
 */
package com.kr.libcommon.widget.jsbridge;

public interface OnBridgeCallback {
    public void onCallBack(String data);
}
