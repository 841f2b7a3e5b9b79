/*
 * Contract that a host engine plugin fulfils for this library. It covers a GAid string, the
 * agreement dialog, player data, a user-centre flag and a notification that a web view was closed.
 */
package com.kr.libcommon.pluginbridge;

import android.app.Activity;

import com.kr.libcommon.model.UserInfo;
import com.kr.libcommon.pluginbridge.callback.AgreementCallback;

public interface IPluginBridge {

    String getGAid();

    /**
     * 显示协议弹窗
     *
     * @param activity          activity
     * @param agreementCallback 回调
     */
    void showAgreementDialog(Activity activity, AgreementCallback agreementCallback);

    /**
     * 获取玩家数据
     *
     * @return 玩家数据
     */
    UserInfo getUserInfo();

    boolean isUserCenterEnabled();

    void notifyCloseWebViewListener();
}
