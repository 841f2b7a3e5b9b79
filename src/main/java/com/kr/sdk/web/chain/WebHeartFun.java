/*
 * Watches for heartbeats from the web page. Each FUN_WEB_HEART call cancels the pending check, and
 * a call carrying ON_RESUME arms a new check 3000 ms later. A check that fires because no
 * heartbeat arrived in time increments DISMISS_COUNT. Counting from 0, the first two timeouts only
 * count, and from the third timeout on, each one also stores the WEB_IS_ERROR flag.
 */
package com.kr.sdk.web.chain;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.kr.libcommon.tools.SpUtils;
import com.kr.sdk.web.chain.base.WebBaseChain;

import java.util.Objects;

public class WebHeartFun extends WebBaseChain<Pair<String, String>, String> {
    public static final String FUN_WEB_HEART = "FUN_WEB_HEART";
    private static Handler handler = new Handler(Looper.getMainLooper());
    public static final int TIME_OUT = 3000;
    public static int DISMISS_COUNT = 0;

    @Override
    protected String process(Pair<String, String> procPair) {
        String funName = procPair.first;
        String params = procPair.second;
        if (TextUtils.equals(funName, FUN_WEB_HEART)) {
            // Clears everything posted to the shared static handler, so a heartbeat with any other
            // payload only disarms the check.
            handler.removeCallbacksAndMessages(null);
            if (Objects.equals(params, "ON_RESUME")) {
                handler.postDelayed(() -> {
                    if (!Objects.equals(params, "ON_RESUME")) return;
                    if (DISMISS_COUNT >= 2) {
                        SpUtils.putValue("WEB_IS_ERROR", "WEB_IS_ERROR");
                    }
                    DISMISS_COUNT++;
                }, TIME_OUT);
            }
        } else {
            return null;
        }
        return "SUCCESS";
    }
}
