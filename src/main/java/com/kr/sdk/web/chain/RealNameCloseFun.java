/*
 * Handles only FUN_WEB_REAL_NAME_CLOSE and ignores the second element; any other name returns
 * null.
 */
package com.kr.sdk.web.chain;

import android.text.TextUtils;
import android.util.Pair;

import com.kr.sdk.overseaslibrary.listener.WebRealNameCloseListenerHelper;
import com.kr.sdk.web.chain.base.WebBaseChain;

/**
 * 实名界面关闭时通知已注册的监听器
 */
public class RealNameCloseFun extends WebBaseChain<Pair<String, String>, String> {

    public static final String FUN_WEB_REAL_NAME_CLOSE = "FUN_WEB_REAL_NAME_CLOSE";

    @Override
    protected String process(Pair<String, String> procPair) {
        String funName = procPair.first;

        if (!TextUtils.equals(funName, FUN_WEB_REAL_NAME_CLOSE))
            return null;

        // The listener is looked up on each call, so one registered later is still reached.
        WebRealNameCloseListenerHelper.WebRealNameCloseListener webRealNameCloseListener = WebRealNameCloseListenerHelper.getWebRealNameCloseListener();
        // Without a registered listener nothing is notified, but the call still reports SUCCESS.
        if (webRealNameCloseListener != null) {
            webRealNameCloseListener.onWebRealNameClose();
        }

        return "SUCCESS";
    }
}
