/*
 * Process-wide singleton that forwards each IPluginBridge call to a host implementation set via
 * setPluginBridgeCallback. getGAid and showAgreementDialog handle a missing implementation by
 * returning an empty string or doing nothing. The other three methods dereference the
 * implementation directly, so it must be set before they are called.
 */
package com.kr.libcommon.pluginbridge;

import android.app.Activity;

import com.kr.libcommon.model.UserInfo;
import com.kr.libcommon.pluginbridge.callback.AgreementCallback;

public class PluginBridge implements IPluginBridge {
    private IPluginBridge mPluginBridgeCallback;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM makes that
     * class initialisation thread-safe.
     */
    public static PluginBridge getInstance() {
        return PluginBridge.InstanceHolder.sInstance;
    }

    /**
     * 设置引擎插件回调
     *
     * @param pluginBridgeCallback 回调
     */
    public void setPluginBridgeCallback(IPluginBridge pluginBridgeCallback) {
        // Passing null clears the implementation; the guarded methods then fall back to their
        // defaults.
        mPluginBridgeCallback = pluginBridgeCallback;
    }

    @Override
    public String getGAid() {
        if (mPluginBridgeCallback != null) {
            return mPluginBridgeCallback.getGAid();
        } else {
            return "";
        }
    }

    /**
     * 显示协议弹窗
     *
     * @param activity activity
     */
    @Override
    public void showAgreementDialog(Activity activity, AgreementCallback agreementCallback) {
        if (mPluginBridgeCallback != null) {
            mPluginBridgeCallback.showAgreementDialog(activity, agreementCallback);
        }
    }

    /**
     * 获取玩家数据
     *
     * @return 玩家数据
     */
    @Override
    public UserInfo getUserInfo() {
        // No null check here, unlike getGAid; requires a registered callback.
        return mPluginBridgeCallback.getUserInfo();
    }

    @Override
    public boolean isUserCenterEnabled() {
        return mPluginBridgeCallback.isUserCenterEnabled();
    }

    @Override
    public void notifyCloseWebViewListener() {
        mPluginBridgeCallback.notifyCloseWebViewListener();
    }

    private static final class InstanceHolder {
        static final PluginBridge  sInstance = new PluginBridge();
    }
}
