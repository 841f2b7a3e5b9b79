/*
 * Handles the web logout request: only a key exactly equal to FUN_WEB_LOG_OUT is claimed, and for
 * it the logout against the game activity and the removal of all SDK views are handed to the UI
 * thread; other keys return null so the next link is tried.
 */
package com.kr.sdk.web.chain;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.kr.libcommon.api.KrImp;
import com.kr.libcommon.dialog.ViewStack;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.sdk.web.chain.base.WebBaseChain;

public class WebLogoutFun extends WebBaseChain<Pair<String, String>, String> {

    public static final String FUN_WEB_LOG_OUT = "FUN_WEB_LOG_OUT";

    @Override
    protected String process(Pair<String, String> pair) {
        String param = pair.first;
        String webResult = pair.second;
        if (TextUtils.equals(param, FUN_WEB_LOG_OUT)) {
            // 在UI线程退出登录并关闭所有SDK页面
            ThreadManager.runOnUiThread(() -> {
                Activity gameActivity = CommonManager.getInstance().getGameActivity();
                // Without a game activity nothing happens, though success is still returned.
                if (gameActivity != null) {
                    KrImp.getInstance().logout(gameActivity);
                    ViewStack.removeAll();
                }
            });

            return RETURN_SUCCESS;
        }
        return null;
    }
}
