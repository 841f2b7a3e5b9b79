/*
 * Implements the plugin bridge by forwarding each request to SDK-side helpers: advertising id, the
 * agreement flow, user info, user center availability and web view close notification. init
 * registers this instance as the PluginBridge singleton's callback, and it must run before bridge
 * requests can reach it.
 */
package com.kr.sdk.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.model.UserInfo;
import com.kr.libcommon.pluginbridge.IPluginBridge;
import com.kr.libcommon.pluginbridge.PluginBridge;
import com.kr.libcommon.pluginbridge.callback.AgreementCallback;
import com.kr.sdk.entity.InitResult;
import com.kr.sdk.overseaslibrary.SDKInit;

public class PluginBridgeImpl implements IPluginBridge {

    public void init() {
        PluginBridge.getInstance().setPluginBridgeCallback(this);
    }

    @Override
    public String getGAid() {
        return AdIdHelper.getGAid(AppGlobals.getApplication());
    }

    @Override
    public void showAgreementDialog(Activity activity, AgreementCallback callback) {
        ProtocolManager.fetchProtocols(activity, callback);
    }

    @Override
    public UserInfo getUserInfo() {
        return KuroLoginManger.getUserInfo();
    }

    @Override
    public boolean isUserCenterEnabled() {
        // The user center counts as enabled only when the init result, its data, clientUrl and a
        // non-empty accCenterUrl are all present. Any missing link in the chain returns false
        // instead of throwing.
        InitResult initResult = SDKInit.getInstance().getInitResult();
        if (initResult == null || initResult.data == null || initResult.data.clientUrl == null) {
            return false;
        }
        return !TextUtils.isEmpty(initResult.data.clientUrl.accCenterUrl);
    }

    @Override
    public void notifyCloseWebViewListener() {
        KRSDKManager.getInstance().notifyCloseWebViewListener();
    }
}
