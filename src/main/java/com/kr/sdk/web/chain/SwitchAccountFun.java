/*
 * For FUN_WEB_SWITCH_ACCOUNT, posts an account switch to the UI thread and returns SUCCESS right
 * away, before any of the switch runs. The second element is read but not used. The posted work
 * clears the stored last-login id, forces a logout, starts a fresh login and then tells the
 * real-name close listener about the switch.
 */
package com.kr.sdk.web.chain;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.kr.libcommon.tools.PluginUtils;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.sdk.overseaslibrary.SDKLogin;
import com.kr.sdk.overseaslibrary.listener.WebRealNameCloseListenerHelper;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.web.chain.base.WebBaseChain;

public class SwitchAccountFun extends WebBaseChain<Pair<String, String>, String> {
    public static final String FUN_WEB_SWITCH_ACCOUNT = "FUN_WEB_SWITCH_ACCOUNT";

    @Override
    protected String process(Pair<String, String> procPair) {
        String funName = procPair.first;
        String params = procPair.second;

        if (TextUtils.equals(funName, FUN_WEB_SWITCH_ACCOUNT)) {
            ThreadManager.runOnUiThread(() -> {
                SDKLogin.getInstance().setLastLoginPUid("");
                Activity gameActivity = KRSDKManager.getInstance().getGameActivity();
                // 退出账号
                PluginUtils.getInstance().forceLogout(gameActivity);
                // 切换账号
                if (gameActivity != null)
                    SDKLogin.getInstance().login(gameActivity);

                WebRealNameCloseListenerHelper.WebRealNameCloseListener webRealNameCloseListener = WebRealNameCloseListenerHelper.getWebRealNameCloseListener();
                if (webRealNameCloseListener != null) {
                    webRealNameCloseListener.onSwitchAccount();
                }
            });
        } else {
            return null;
        }

        return "SUCCESS";
    }
}
