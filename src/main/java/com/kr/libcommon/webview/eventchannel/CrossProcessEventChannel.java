/*
 * Implements the webview event channel interface for handling logout requests across processes.
 */
package com.kr.libcommon.webview.eventchannel;

import android.app.Activity;

public class CrossProcessEventChannel implements IKRWebViewEventChannel {


    @Override
    public void logout(Activity activity) {
        //跨进程实现
    }
}
