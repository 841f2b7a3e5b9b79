/*
 * Closes a web view screen on request. When a broadcast with the close action arrives, its "msg"
 * extra is passed as the identifier to KRWebViewActivityManager.finishActivityWithIdentifier.
 */
package com.kr.sdk.web.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.kr.libcommon.tools.CpLogger;
import com.kr.sdk.tools.KRWebViewActivityManager;

public class CloseWebViewBroadcast extends BroadcastReceiver {

    public static final String TAG = "CloseWebViewBroadcast";
    public static final String CLOSE_WEBVIEW_ACTION = "com.kr.webview.CLOSE_WEBVIEW";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        try {
            String action = intent.getAction();
            // TextUtils.equals tolerates a null action, and broadcasts with any other action are
            // ignored.
            if (TextUtils.equals(CLOSE_WEBVIEW_ACTION, action)) {
                String msg = intent.getStringExtra("msg");
                KRWebViewActivityManager.finishActivityWithIdentifier(msg);
            }
        } catch (Throwable t) {
            // Failures are logged by their message only.
            CpLogger.e(TAG, t.getMessage());
        }
    }
}
