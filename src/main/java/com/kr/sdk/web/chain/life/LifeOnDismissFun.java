/*
 * Handles the WebView dismiss event: the key is split into an event name and an intent type, and
 * for FUN_WEB_DISMISS the close work chosen by type is run on the UI thread. Announcement pages
 * first tell the announcement manager, pay pages close the order page, and announcement, normal
 * and personal pages notify the registered close listener and then the global callback.
 */
package com.kr.sdk.web.chain.life;

import android.util.Pair;

import com.kr.libcommon.announcement.AnnouncementManager;
import com.kr.libcommon.listener.ICloseWebViewListener;
import com.kr.libcommon.pay.KrPayHelper;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.sdk.internal.SdkGlobalCallbackHelper;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.web.chain.base.WebBaseChain;

import java.util.Objects;

public class LifeOnDismissFun extends WebBaseChain<Pair<String, String>, String> {
    public static final String FUN_WEB_DISMISS = "FUN_WEB_DISMISS";
    private static final String TAG = "LifeOnDismissFun";

    @Override
    protected String process(Pair<String, String> pair) {
        String intentTypeKey = pair.first;
        String webResult = pair.second;
        // For "FUN_WEB_DISMISS,INTENT_TYPE_PAY" this gives two parts; a key with no comma or with
        // extra commas gives another length and is passed on.
        String[] lifeFuncArray = intentTypeKey.split(",");

        if (lifeFuncArray.length != 2) {
            return null;
        }

        // 如果传入过来的key不是想要的key,跳出
        if (!Objects.equals(lifeFuncArray[0], FUN_WEB_DISMISS)) {
            return null;
        }

        if (Objects.equals(lifeFuncArray[1], "INTENT_TYPE_ANNOUNCEMENT")) {
            ThreadManager.runOnUiThread(
                    () -> {
                        // The announcement manager is told before any listener callback runs.
                        AnnouncementManager.getInstance().webDismiss();
                        CpLogger.i(TAG, "callback cp WebView close");
                        // The listener is read and invoked while holding the lock KRSDKManager
                        // provides, so code taking the same lock cannot change it between the null
                        // check and the call.
                        synchronized (KRSDKManager.getInstance().getCloseWebViewListenerLock()) {
                            ICloseWebViewListener closeWebViewListener =
                                    KRSDKManager.getInstance().getCloseWebViewListener();
                            if (closeWebViewListener != null) {
                                closeWebViewListener.onWebViewCloseCB();
                            }
                        }
                        SdkGlobalCallbackHelper.callbackWebViewClose();
                    }
            );
        } else if (Objects.equals(lifeFuncArray[1], "INTENT_TYPE_PAY")) {
            // 关闭支付用到的h5页面
            ThreadManager.runOnUiThread(KrPayHelper.INSTANCE::closeOrderPage);
        } else if (Objects.equals(lifeFuncArray[1], "INTENT_TYPE_NORMAL")
                || Objects.equals(lifeFuncArray[1], "INTENT_TYPE_PERSONAL")) {
            ThreadManager.runOnUiThread(
                    () -> {
                        CpLogger.i(TAG, "callback cp WebView close");
                        synchronized (KRSDKManager.getInstance().getCloseWebViewListenerLock()) {
                            // 通知CP,WebView已关闭
                            ICloseWebViewListener closeWebViewListener =
                                    KRSDKManager.getInstance().getCloseWebViewListener();
                            if (closeWebViewListener != null) {
                                closeWebViewListener.onWebViewCloseCB();
                            }
                        }

                        SdkGlobalCallbackHelper.callbackWebViewClose();
                    }
            );
        }

        // Once the event name matches, every intent type, including unlisted ones that do nothing,
        // returns success and stops the chain.
        return RETURN_SUCCESS;
    }
}
