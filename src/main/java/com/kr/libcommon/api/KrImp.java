/*
 * Facade singleton through which the game reaches the SDK. Almost every method writes an info log
 * under the tag KrImp, passes its arguments unchanged to the PluginUtils singleton and returns
 * that call's result. It holds no state besides the singleton itself. onCreate, onStart and
 * onResume first store the current Activity in CommonManager. init and login report an event after
 * forwarding, and setLogCallback installs the callback on CpLogger instead of forwarding.
 * KrApplication.onCreate calls onApplicationCreate after the plugin config has been prepared.
 */
package com.kr.libcommon.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kr.libcommon.base.IPluginLogic;
import com.kr.libcommon.listener.ICloseWebViewListener;
import com.kr.libcommon.listener.ICustomerServiceListener;
import com.kr.libcommon.listener.IExitListener;
import com.kr.libcommon.listener.IGameWindowStatusListener;
import com.kr.libcommon.listener.IGetAppFlyersDeepLinkListener;
import com.kr.libcommon.listener.IGetSharePlatformListener;
import com.kr.libcommon.listener.IInitListener;
import com.kr.libcommon.listener.ILogCallback;
import com.kr.libcommon.listener.ILoginListener;
import com.kr.libcommon.listener.ILogoutListener;
import com.kr.libcommon.listener.IOpenPostWebViewListener;
import com.kr.libcommon.listener.IPayListener;
import com.kr.libcommon.listener.IProtocolListener;
import com.kr.libcommon.listener.IQueryProductListener;
import com.kr.libcommon.listener.IShareListener;
import com.kr.libcommon.listener.IinitializePostWebViewListener;
import com.kr.libcommon.model.ChannelInfo;
import com.kr.libcommon.model.CustomerServiceParams;
import com.kr.libcommon.model.DeviceInfo;
import com.kr.libcommon.model.OrderInfo;
import com.kr.libcommon.model.RoleInfo;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.ObjectUtil;
import com.kr.libcommon.tools.PluginUtils;
import com.kr.sdk.plugin.IKRPlugin;

import java.util.List;
import java.util.Map;

/**
 * Implementing IPluginLogic lets callers that hold that interface reach the same forwarding
 * behaviour.
 */
public class KrImp implements IPluginLogic {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile KrImp krImp = null;

    private static final String TAG = "KrImp";

    /**
     * Private, so the only instance comes from getInstance.
     */
    private KrImp() {
    }

    public static KrImp getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the class
        // lock, stops two racing threads from each creating an instance.
        if (krImp == null) {
            synchronized (KrImp.class) {
                if (krImp == null) {
                    krImp = new KrImp();
                }
            }
        }
        return krImp;
    }

    @Override
    public void onApplicationCreate(Application applicationContext) {
        CpLogger.i(TAG, " onApplicationCreate ");
        PluginUtils.getInstance().onApplicationCreate(applicationContext);
    }

    @Override
    public void onCreate(Context mContext, Bundle savedInstanceState) {
        CpLogger.i(TAG, " onCreate ");
        // The Context is cast to Activity, so any other Context throws ClassCastException before
        // plugins see onCreate.
        CommonManager.getInstance().setGameActivity((Activity) mContext);
        PluginUtils.getInstance().onCreate(mContext, savedInstanceState);
    }

    @Override
    public void onStart(Context mContext) {
        CpLogger.i(TAG, " onStart ");
        // onCreate, onStart and onResume refresh the same stored Activity, so it tracks the one
        // most recently created, started or resumed. Pause, stop and destroy leave it untouched.
        CommonManager.getInstance().setGameActivity((Activity) mContext);
        PluginUtils.getInstance().onStart(mContext);
    }

    @Override
    public void onRestart(Context mContext) {
        CpLogger.i(TAG, " onRestart ");
        // Unlike onStart, a restart does not update the stored game Activity.
        PluginUtils.getInstance().onRestart(mContext);
    }

    @Override
    public void onResume(Context mContext) {
        CpLogger.i(TAG, " onResume ");
        CommonManager.getInstance().setGameActivity((Activity) mContext);
        PluginUtils.getInstance().onResume(mContext);
    }

    @Override
    public void onPause(Context mContext) {
        CpLogger.i(TAG, " onPause ");
        PluginUtils.getInstance().onPause(mContext);
    }

    @Override
    public void onStop(Context mContext) {
        CpLogger.i(TAG, " onStop ");
        PluginUtils.getInstance().onStop(mContext);
    }

    @Override
    public void onDestroy(Context mContext) {
        CpLogger.i(TAG, " onDestroy ");
        // The Activity stored in CommonManager is not cleared on destroy.
        PluginUtils.getInstance().onDestroy(mContext);
    }

    @Override
    public void onNewIntent(Context mContext, Intent intent) {
        CpLogger.i(TAG, " onNewIntent ");
        PluginUtils.getInstance().onNewIntent(mContext, intent);
    }

    @Override
    public void onSaveInstanceState(Context mContext, Bundle outState) {
        CpLogger.i(TAG, " onSaveInstanceState ");
        PluginUtils.getInstance().onSaveInstanceState(mContext, outState);
    }

    @Override
    public void onConfigurationChanged(Context mContext, Configuration newConfig) {
        CpLogger.i(TAG, " onConfigurationChanged ");
        PluginUtils.getInstance().onConfigurationChanged(mContext, newConfig);
    }

    @Override
    public void onActivityResult(Context mContext, int requestCode, int resultCode, Intent data) {
        CpLogger.i(TAG, " onActivityResult ");
        PluginUtils.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CpLogger.i(TAG, " onRequestPermissionsResult ");
        PluginUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void init(Context context) {
        CpLogger.i(TAG, " init ");
        // Forwarding comes before the launch report, so if PluginUtils.init throws, game_launch is
        // not reported.
        PluginUtils.getInstance().init(context);
        //上报log
        EventsReportedUtil.getInstance().game_launch();
    }

    @Override
    public void login(Context context) {
        CpLogger.i(TAG, " login ");
        // The krsdk_login event is sent as soon as the forward returns normally, whatever the
        // login outcome turns out to be.
        PluginUtils.getInstance().login(context);
        //上报log
        EventsReportedUtil.getInstance().krsdk_login();
    }

    @Override
    public void logout(Context context) {
        CpLogger.i(TAG, " logout ");
        PluginUtils.getInstance().logout(context);
    }

    @Override
    public void pay(Context context, OrderInfo order) {
        // The order is logged in the string form from ObjectUtil.toBeString, then forwarded
        // unchanged.
        CpLogger.i(TAG, " pay:" + ObjectUtil.toBeString(order));
        PluginUtils.getInstance().pay(context, order);
    }

    @Override
    public void updateRoleInfo(RoleInfo roleInfo, int scene) {
        CpLogger.i(TAG, " updateRoleInfo:" + ObjectUtil.toBeString(roleInfo));
        // scene is passed through as is; nothing here checks its range.
        PluginUtils.getInstance().updateRoleInfo(roleInfo, scene);
    }

    @Override
    public void setInitListener(IInitListener listener) {
        CpLogger.i(TAG, " setInitListener ");
        // Listener setters keep no copy here, and registration goes straight to PluginUtils;
        // setLogCallback below is the only exception.
        PluginUtils.getInstance().setInitListener(listener);
    }

    @Override
    public void setLoginListener(ILoginListener listener) {
        CpLogger.i(TAG, " setLoginListener ");
        PluginUtils.getInstance().setLoginListener(listener);
    }

    @Override
    public void setLogoutListener(ILogoutListener listener) {
        CpLogger.i(TAG, " setLogoutListener ");
        PluginUtils.getInstance().setLogoutListener(listener);
    }

    @Override
    public void setPayListener(IPayListener listener) {
        CpLogger.i(TAG, " setPayListener ");
        PluginUtils.getInstance().setPayListener(listener);
    }

    @Override
    public boolean isLogined() {
        // The flag is fetched once, so the logged value is the same one returned.
        boolean logined = PluginUtils.getInstance().isLogined();
        CpLogger.i(TAG, " isLogined :" + logined);
        return logined;
    }


    @Override
    public boolean getIsAgreeProtocol(Context mContext) {
        CpLogger.i(TAG, " getIsAgreeProtocol ");
        // Returns the answer from PluginUtils directly; nothing here caches it.
        return PluginUtils.getInstance().getIsAgreeProtocol(mContext);
    }

    @Override
    public void setProtocolListener(IProtocolListener iProtocolListener) {
        CpLogger.i(TAG, " setProtocolListener ");
        PluginUtils.getInstance().setProtocolListener(iProtocolListener);
    }

    @Override
    public void showWebviewWithUrl(String title, String url) {
        CpLogger.i(TAG, " showWebviewWithUrl ");
        PluginUtils.getInstance().showWebviewWithUrl(title, url);
    }


    @Override
    public void showUsercenter() {
        CpLogger.i(TAG, " showUsercenter ");
        PluginUtils.getInstance().showUsercenter();
    }

    @Override
    public int openURL(String url) {
        CpLogger.i(TAG, " openURL:" + url);
        return PluginUtils.getInstance().openURL(url);
    }

    @Override
    public int openWebView(String title, String url, boolean isLandscape, boolean transparent) {
        CpLogger.i(TAG, " openWebView：title:" + title + " url:" + url + " isLandscape:" + isLandscape + " transparent:" + transparent);
        // This form fixes webAccelerated to true and delegates to the five-argument form. That
        // form logs again, so one call writes two log lines.
        return this.openWebView(title, url, isLandscape, transparent, true);
    }

    @Override
    public int openWebView(String title, String url, boolean isLandscape, boolean transparent, boolean webAccelerated) {
        CpLogger.i(TAG, " openWebView：title:" + title + " url:" + url + " isLandscape:" + isLandscape + " transparent:" + transparent + " webAccelerated:" + webAccelerated);
        // The url doubles as the identifier. Example: openWebView("Help", u, true, false) reaches
        // PluginUtils with webAccelerated true and identifier u.
        return PluginUtils.getInstance().openWebView(title, url, isLandscape, transparent, webAccelerated, url);
    }

    @Override
    public int openWebView(String title, String url, boolean isLandscape, boolean transparent, boolean webAccelerated, String identifier) {
        CpLogger.i(TAG, " openWebView：title:" + title + " url:" + url + " isLandscape:" + isLandscape + " transparent:" + transparent + " webAccelerated:" + webAccelerated + " identifier:" + identifier);
        // The returned int comes from PluginUtils unchanged; this class does not interpret it.
        return PluginUtils.getInstance().openWebView(title, url, isLandscape, transparent, webAccelerated, identifier);
    }

    @Override
    public int openWebView(String title, String url, boolean isLandscape, boolean transparent, boolean webAccelerated, String identifier, boolean refreshButtonShowed, boolean transparentCloseButtonAlwaysShowed, boolean showInDialog) {
        CpLogger.i(TAG, " openWebView：title:" + title + " url:" + url + " isLandscape:" + isLandscape + " transparent:" + transparent
                + " webAccelerated:" + webAccelerated + "identifier:" + identifier + " refreshButtonShowed:" + refreshButtonShowed
                + " transparentCloseButtonAlwaysShowed:" + transparentCloseButtonAlwaysShowed + " showInDialog:" + showInDialog);
        // The refresh button, close button and dialog options are forwarded in the same order they
        // are received.
        return PluginUtils.getInstance().openWebView(title, url, isLandscape, transparent, webAccelerated, identifier, refreshButtonShowed,
                transparentCloseButtonAlwaysShowed, showInDialog);
    }

    @Override
    public void closeWebView(String identifier) {
        CpLogger.i(TAG, " closeWebView: identifier: " + identifier);
        // For a view opened through the four- or five-argument overloads, the identifier passed on
        // at opening was its url.
        PluginUtils.getInstance().closeWebView(identifier);
    }

    @Override
    public void scanQRCode(Activity mContext) {
        CpLogger.i(TAG, " scanQRCode ");
        PluginUtils.getInstance().scanQRCode(mContext);
    }

    @Override
    public boolean isScanQRCode() {
        CpLogger.i(TAG, " isScanQRCode ");
        return PluginUtils.getInstance().isScanQRCode();
    }

    @Override
    public void notiCurrentGameLanguage(String language) {
        CpLogger.i(TAG, " notiCurrentGameLanguage:" + language);
        // The language string is forwarded as is, without validation.
        PluginUtils.getInstance().notiCurrentGameLanguage(language);
    }

    @Override
    public void initializePostWebView(String identifier, IinitializePostWebViewListener iinitializePostWebViewListener) {
        CpLogger.i(TAG, " initializePostWebView:" + identifier);
        // The post-webview calls pass identifier and listener through unchanged; no order between
        // initialize and open is enforced here.
        PluginUtils.getInstance().initializePostWebView(identifier, iinitializePostWebViewListener);
    }

    @Override
    public void openPostWebView(String identifier, IOpenPostWebViewListener iOpenPostWebViewListener) {
        CpLogger.i(TAG, " openPostWebView:" + identifier);
        PluginUtils.getInstance().openPostWebView(identifier, iOpenPostWebViewListener);
    }


    @Override
    public void closeAnnouncement() {
        CpLogger.i(TAG, " closeAnnouncement ");
        PluginUtils.getInstance().closeAnnouncement();
    }

    @Override
    public void setAppFlyersDeepLinkListener(IGetAppFlyersDeepLinkListener listener) {
        // The log text reads subscribeForDeepLink rather than the method name, which matters when
        // searching logs.
        CpLogger.i(TAG, " subscribeForDeepLink ");
        PluginUtils.getInstance().setAppFlyersDeepLinkListener(listener);
    }


    @Override
    public void logMarketingEvent(String EVENT_NAME, Map<String, Object> EVENT_VALUES) {
        // The map is logged in full via ObjectUtil.toBeString and then forwarded as the same
        // reference.
        CpLogger.i(TAG, " logMarketingEvent:" + EVENT_NAME + " eventParams:" + ObjectUtil.toBeString(EVENT_VALUES));
        PluginUtils.getInstance().logMarketingEvent(EVENT_NAME, EVENT_VALUES);
    }

    @Override
    public void queryProduct(List<String> goodsIds, String payChannel, IQueryProductListener iQueryProductListener) {
        CpLogger.i(TAG, " queryProduct, goodsIds:" + ObjectUtil.toBeString(goodsIds) + " payChannel:" + payChannel);
        // The goodsIds list and payChannel go on unchanged, and this method returns without
        // waiting for any result.
        PluginUtils.getInstance().queryProduct(goodsIds, payChannel, iQueryProductListener);
    }


    @Override
    public boolean isCustomerServiceAvailable() {
        CpLogger.i(TAG, " isCustomerServiceAvailable ");
        return PluginUtils.getInstance().isCustomerServiceAvailable();
    }


    @Override
    public void showCustomerService(CustomerServiceParams params) {
        // params is concatenated directly, so the log shows its toString form.
        CpLogger.i(TAG, " showCustomerService：" + params);
        PluginUtils.getInstance().showCustomerService(params);
    }

    @Override
    public void setCustomerServiceListener(ICustomerServiceListener iCustomerServiceListener) {
        CpLogger.i(TAG, " setCustomerServiceListener ");
        PluginUtils.getInstance().setCustomerServiceListener(iCustomerServiceListener);
    }

    @Override
    public String getAccessToken() {
        CpLogger.i(TAG, " getAccessToken ");
        // The token, device info and channel info are returned as PluginUtils produces them, with
        // no caching or null check here.
        return PluginUtils.getInstance().getAccessToken();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        CpLogger.i(TAG, " getDeviceInfo ");
        return PluginUtils.getInstance().getDeviceInfo();
    }


    @Override
    public ChannelInfo getChannelInfo() {
        CpLogger.i(TAG, " getChannelInfo ");
        return PluginUtils.getInstance().getChannelInfo();
    }

    @Override
    public Context attachBaseContext(Context context) {
        CpLogger.i(TAG, " attachBaseContext ");
        // The caller receives the Context returned by PluginUtils, which need not be the one
        // passed in.
        return PluginUtils.getInstance().attachBaseContext(context);
    }


    @Override
    public void getSharePlatform(IGetSharePlatformListener iGetSharePlatformListener) {
        CpLogger.i(TAG, " getSharePlatform ");
        PluginUtils.getInstance().getSharePlatform(iGetSharePlatformListener);
    }

    @Override
    public void share(String content, byte[] imageBytes) {
        // Only the content is logged; the image bytes are forwarded unlogged.
        CpLogger.i(TAG, " share:" + content);
        PluginUtils.getInstance().share(content, imageBytes);
    }

    @Override
    public void setShareListener(IShareListener iShareListener) {
        CpLogger.i(TAG, " setShareListener ");
        PluginUtils.getInstance().setShareListener(iShareListener);
    }

    @Override
    public void setFontPath(int fontPathType, String fontPath) {
        // Both font values are logged and forwarded without checks.
        CpLogger.i(TAG, " setFontPath: fontPathType:" + fontPathType + "  fontPath:" + fontPath);
        PluginUtils.getInstance().setFontPath(fontPathType, fontPath);
    }

    @Override
    public void setLogCallback(ILogCallback logCallback) {
        // This log line is written before the new callback is installed, so it goes through the
        // previous log setup.
        CpLogger.i(TAG, " setLogCallback ");
        // SDK 日志回调到游戏
        CpLogger.setLogCallback(logCallback);
    }


    @Override
    public void exitGame() {
        CpLogger.i(TAG, " exitGame ");
        // exitGame is forwarded without any Context argument.
        PluginUtils.getInstance().exitGame();
    }


    @Override
    public void setExitListener(IExitListener iExitListener) {
        CpLogger.i(TAG, " setExitListener ");
        PluginUtils.getInstance().setExitListener(iExitListener);
    }


    @Override
    public void setCloseWebViewListener(ICloseWebViewListener iCloseWebViewListener) {
        CpLogger.i(TAG, " setCloseWebViewListener ");
        PluginUtils.getInstance().setCloseWebViewListener(iCloseWebViewListener);
    }


    @Override
    public void onWindowFocusChanged(boolean param) {
        CpLogger.i(TAG, " onWindowFocusChanged:" + param);
        // The focus flag is logged and forwarded unchanged.
        PluginUtils.getInstance().onWindowFocusChanged(param);
    }


    @Override
    public void setGameWindowStatusListener(IGameWindowStatusListener iGameWindowStatusListener) {
        // The listener is logged through its toString form.
        CpLogger.i(TAG, " setGameWindowStatusListener:" + iGameWindowStatusListener);
        PluginUtils.getInstance().setGameWindowStatusListener(iGameWindowStatusListener);
    }


    @Override
    public void uploadEventWithJSONString(String param) {
        // The whole JSON string is logged as is, so a large payload yields a large log line.
        CpLogger.i(TAG, " uploadEventWithJSONString: jsonString: " + param);
        PluginUtils.getInstance().uploadEventWithJSONString(param);
    }

    @Override
    public String callKRPlugin(String data) {
        CpLogger.i(TAG, " callKRPlugin: data: " + data);
        // Synchronous: the string result from PluginUtils is returned unchanged.
        return PluginUtils.getInstance().callKRPlugin(data);
    }

    @Override
    public boolean callKRPluginAsync(String data, IKRPlugin.Callback callback) {
        CpLogger.i(TAG, " callKRPluginAsync: data: " + data);
        // The boolean comes straight from PluginUtils, and the callback is handed on unchanged.
        return PluginUtils.getInstance().callKRPluginAsync(data, callback);
    }

}
