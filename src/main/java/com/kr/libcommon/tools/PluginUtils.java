/*
 * Acts as the process-wide front door for SDK calls, forwarding each IPluginLogic method to a
 * channel plugin built by preparePlugin. The expected order is preparePlugin, then
 * onApplicationCreate, then setInitialed(true). Most game-facing calls check the initialed flag
 * first and, when it is unset, log and return early, returning false or -1 where a value is
 * expected. Some calls do extra work around the forward: fast-click guards, event reports through
 * EventsReportedUtil, caching the role in CommonManager, and language and focus handling on
 * resume. Web pages and the browser are opened here against the game Activity held by
 * CommonManager, not by the plugin.
 */
package com.kr.libcommon.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.activity.KRCommonActivity;
import com.kr.libcommon.announcement.AnnouncementManager;
import com.kr.libcommon.api.KrImp;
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
import com.kr.libcommon.manager.FontManager;
import com.kr.libcommon.manager.GameFocusManager;
import com.kr.libcommon.model.ChannelInfo;
import com.kr.libcommon.model.CustomerServiceParams;
import com.kr.libcommon.model.DeviceInfo;
import com.kr.libcommon.model.OrderInfo;
import com.kr.libcommon.model.RoleInfo;
import com.kr.libcommon.webview.KRWebViewDialogManager;
import com.kr.sdk.plugin.IKRPlugin;

import java.util.List;
import java.util.Map;

/**
 * @Describe 调用不同渠道的插件就返回对应渠道的实例
 */
public class PluginUtils implements IPluginLogic {
    private static final String TAG = "KuroSDK";
    /**
     * Lazily created singleton; volatile makes the instance written inside the lock visible to
     * threads that check it without locking.
     */
    private volatile static PluginUtils pluginUtils;
    private boolean initialed;
    private IPluginLogic iPluginLogic;
    private boolean isActivityResume;

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both saw null from each building one. The lock taken is
     * the KrImp class object.
     */
    public static PluginUtils getInstance() {
        if (pluginUtils == null) {
            synchronized (KrImp.class) {
                if (pluginUtils == null)
                    pluginUtils = new PluginUtils();
            }
        }
        return pluginUtils;
    }

    /**
     * 渠道插件准备完成。
     *
     * @param channelCode 渠道编号
     */
    public void preparePlugin(String channelCode) {
        // Builds the channel plugin through IPluginFactory. Every forwarding method below
        // dereferences this field, so this must run before them, and a second call replaces the
        // earlier plugin.
        iPluginLogic = (IPluginLogic) IPluginFactory.newPluginNoParam(channelCode);
    }

    /**
     * 返回已准备好的渠道插件
     *
     * @param channelCode 渠道编号
     * @return 渠道插件，未准备时为 null
     */
    public IPluginLogic getPlugin(String channelCode) {
        // The channelCode argument is not consulted; the result is whichever plugin preparePlugin
        // last stored, or null.
        if (iPluginLogic != null) {
            return iPluginLogic;
        }
        return null;
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Without a prepared plugin nothing else can be forwarded, so the process ends right after
        // logging.
        if(iPluginLogic == null){
            LogUtil.openLog("找不到渠道插件！！！");
            System.exit(0);
            return;
        }
        // Activity lifecycle callbacks are registered before the plugin's own application setup
        // runs.
        ApplicationHelper.registerActivityLifecycleCallbacks(application);
        iPluginLogic.onApplicationCreate(application);
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        iPluginLogic.onCreate(context, bundle);
    }

    @Override
    public void onStart(Context context) {
        iPluginLogic.onStart(context);
    }

    @Override
    public void onRestart(Context context) {
        iPluginLogic.onRestart(context);
    }

    @Override
    public void onResume(Context context) {
        // isActivityResume mirrors the last onResume or onPause, and the language configuration is
        // reapplied to the context before the plugin resumes.
        isActivityResume = true;
        MultiLanguageUtil.getInstance().setConfiguration(context);
        iPluginLogic.onResume(context);
        GameFocusManager.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        isActivityResume = false;
        iPluginLogic.onPause(context);
        GameFocusManager.onPause();
    }

    @Override
    public void onStop(Context context) {
        iPluginLogic.onStop(context);
    }

    @Override
    public void onDestroy(Context context) {
        iPluginLogic.onDestroy(context);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        iPluginLogic.onNewIntent(context, intent);
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle bundle) {
        iPluginLogic.onSaveInstanceState(context, bundle);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration configuration) {
        iPluginLogic.onConfigurationChanged(context, configuration);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        iPluginLogic.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        iPluginLogic.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void init(Context context) {
        // Notch height is measured from the game Activity before the plugin starts its own setup;
        // init itself does not check the initialed flag.
        FullScreenHelper.initNotchHeight(CommonManager.getInstance().getGameActivity());
        iPluginLogic.init(context);
    }

    @Override
    public void login(Context context) {
        if (!isInitialed()) {
            Log.e(TAG, "KURO SDK has not been initialized");
            return;
        }
        // A repeated login call that FastClickChecker counts as too fast for this key is dropped
        // without any callback.
        if (FastClickChecker.isFast("KEY_LOGIN_INTERFACE")) {
            return;
        }
        iPluginLogic.login(context);
    }

    @Override
    public void logout(Context context) {
        if (!isInitialed()) {
            Log.e(TAG, "KURO SDK has not been initialized");
            return;
        }

        // Logout needs both initialization and an active login; forceLogout below skips both
        // checks and calls the plugin directly.
        if(!PluginUtils.getInstance().isLogined()){
            CpLogger.w(TAG, "Logout failed. No login.");
            return;
        }

        iPluginLogic.logout(context);
    }

    public void forceLogout(Context context) {
        iPluginLogic.logout(context);
    }

    @Override
    public void pay(Context context, OrderInfo orderInfo) {
        if (!isInitialed()) {
            Log.e(TAG, "KURO SDK has not been initialized");
            return;
        }
        if (FastClickChecker.isFast("KEY_PAY_INTERFACE")) {
            return;
        }
        // The order-created event is reported before the plugin starts payment, so it is sent even
        // if payment later fails; the price is turned into a string by concatenation.
        EventsReportedUtil.getInstance().game_create_order(orderInfo.getCpOrderId(), orderInfo.getProductId(),
                orderInfo.getGoodsName(), orderInfo.getPrice() + "", orderInfo.getCurrency());
        iPluginLogic.pay(context, orderInfo);

    }

    @Override
    public void updateRoleInfo(RoleInfo roleInfo, int type) {
        if (!isInitialed()) {
            Log.e(TAG, "KURO SDK has not been initialized");
            return;
        }
        // The role is cached in CommonManager before the plugin sees it, and the announcement
        // red-dot callback fires only once AnnouncementManager has been initialized.
        CommonManager.getInstance().setRoleInfo(roleInfo);
        iPluginLogic.updateRoleInfo(roleInfo, type);
        if(AnnouncementManager.getInstance().isInitialed()){
            AnnouncementManager.getInstance().callbackCpShowRed();
        }
        //刷新用户属性
        EventsReportedUtil.getInstance().refreshSuperProperties();
    }

    @Override
    public void setInitListener(IInitListener initListener) {
        iPluginLogic.setInitListener(initListener);
    }

    @Override
    public void setLoginListener(ILoginListener loginListener) {
        iPluginLogic.setLoginListener(loginListener);
    }

    @Override
    public void setLogoutListener(ILogoutListener logoutListener) {
        iPluginLogic.setLogoutListener(logoutListener);
    }

    @Override
    public void setPayListener(IPayListener payListener) {
        iPluginLogic.setPayListener(payListener);
    }

    @Override
    public boolean isLogined() {
        // Returns false without asking the plugin while uninitialized, which also makes logout
        // refuse to run.
        if (!isInitialed()) {
            Log.e(TAG, "KURO SDK has not been initialized");
            return false;
        }
        return iPluginLogic.isLogined();
    }

    @Override
    public boolean getIsAgreeProtocol(Context context) {
        return iPluginLogic.getIsAgreeProtocol(context);
    }

    @Override
    public void setProtocolListener(IProtocolListener listener) {
        iPluginLogic.setProtocolListener(listener);
    }

    @Override
    public void showWebviewWithUrl(String url, String title) {
        if (!isInitialed()) {
            Log.e(TAG, "KURO SDK has not been initialized");
            return;
        }
        iPluginLogic.showWebviewWithUrl(url, title);
    }

    @Override
    public void showUsercenter() {
        // The open attempt is reported before the initialization check, so an uninitialized call
        // produces both an attempt and a failure report.
        EventsReportedUtil.getInstance().gameOpenWebView();
        if (!isInitialed()) {
            Log.e(TAG, "KURO SDK has not been initialized");
            EventsReportedUtil.getInstance().gameOpenWebViewFail("2", "1", "-1", "KURO SDK has not been initialized");
            return;
        }
        iPluginLogic.showUsercenter();
    }

    @Override
    public int openURL(String url) {
        EventsReportedUtil.getInstance().gameOpenWebView();
        // Each early exit reports a failure and returns -1: SDK not initialized, a URL rejected by
        // CommonUtils.isValidUrl, or no game Activity.
        if (!isInitialed()) {
            Log.e(TAG, "KURO SDK has not been initialized");
            EventsReportedUtil.getInstance().gameOpenWebViewFail("6", "1", "-1", "KURO SDK has not been initialized");
            return -1;
        }
        if(!CommonUtils.isValidUrl(url)){
            EventsReportedUtil.getInstance().gameOpenWebViewFail("6", "1", "-1", "Invalid url:" + url);
            return -1;
        }
        // The Activity is read into a final local before posting, so the Runnable uses the one
        // seen here.
        final Activity activity = CommonManager.getInstance().getGameActivity();
        if (activity == null) {
            EventsReportedUtil.getInstance().gameOpenWebViewFail("6", "1", "-1", "Activity is null.");
            return -1;
        }
        CommonManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.jumpUriToBrowser(activity, url);
            }
        });
        // Returns 0 once the browser jump is posted to the main handler, before the browser has
        // actually opened.
        return 0;
    }

    @Override
    public int openWebView(String type, String url, boolean landscape, boolean isFullScreen) {
        // The overloads fill in defaults step by step: hardware acceleration on, title equal to
        // the URL, scheme blocking on, bullet screen and dot hiding off.
        return openWebView(type, url, landscape, isFullScreen, true);
    }

    @Override
    public int openWebView(String type, String url, boolean landscape, boolean isFullScreen, boolean hardwareAcc) {
        return openWebView(type, url, landscape, isFullScreen, hardwareAcc, url);
    }

    @Override
    public int openWebView(String type, String url, boolean landscape, boolean isFullScreen, boolean hardwareAcc, String title) {
        return openWebView(type, url, landscape, isFullScreen, hardwareAcc, title, true, false, false);
    }

    @Override
    public int openWebView(final String type, final String url, boolean landscape, boolean isFullScreen,
                           boolean hardwareAcc, final String title,
                           boolean isSchemeBlock, boolean isBulletScreen, boolean hideDot) {
        EventsReportedUtil.getInstance().gameOpenWebView();
        if (!isInitialed()) {
            Log.e(TAG, "KURO SDK has not been initialized");
            EventsReportedUtil.getInstance().gameOpenWebViewFail("6", "0", "-1", "KURO SDK has not been initialized");
            return -1;
        }
        if (!CommonUtils.isValidUrl(url)) {
            EventsReportedUtil.getInstance().gameOpenWebViewFail("6", "0", "-1", "Url invalid:" + url);
            return -1;
        }
        final Activity activity = CommonManager.getInstance().getGameActivity();
        if (activity == null) {
            EventsReportedUtil.getInstance().gameOpenWebViewFail("6", "0", "-1", "Activity is null.");
            return -1;
        }
        // Sets the hardware-acceleration flag through HardwareAccHelper before the web view is
        // opened.
        HardwareAccHelper.setHardwareAccEnable(hardwareAcc);
        String newTitle = title;
        // A null or empty title is replaced by the URL, so the view always gets heading text.
        if (TextUtils.isEmpty(title)) {
            newTitle = url;
        }
        try {
            // Booleans are passed as ints: the first is 1 for full screen, the second is 1 for
            // portrait, so landscape=false with isFullScreen=true gives (1, 1).
            OpenKrWebViewUtil.openNormalKrWebView(activity, isFullScreen ? 1 : 0, !landscape ? 1 : 0,
                    type, url, newTitle, "", "INTENT_TYPE_NORMAL", isSchemeBlock, isBulletScreen, hideDot, e -> {
                        CommonUtils.jumpUriToBrowser(activity, url);
                        LogUtil.e(" KRWebView Exception!!!");
                        EventsReportedUtil.getInstance().gameOpenWebViewFail("6", "0", "-1", e.getMessage());
                        return true;
                    });
        } catch (Exception e) {
            CommonUtils.jumpUriToBrowser(activity, url);
            LogUtil.e(" KRWebView Exception!!!");
            EventsReportedUtil.getInstance().gameOpenWebViewFail("6", "0", "-1", e.getMessage());
            return -1;
        }
        return 0;
    }

    @Override
    public void closeWebView(String type){
        // An empty type or a missing game Activity is ignored without any report.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Activity activity = CommonManager.getInstance().getGameActivity();
        if (activity == null) {
            return;
        }
        // Closing takes two routes: views shown as dialogs are closed on the UI thread through
        // KRWebViewDialogManager, and a broadcast carrying the type under "msg" reaches receivers
        // registered for that action.
        ThreadManager.runOnUiThread(() -> KRWebViewDialogManager.closeWebView(type));
        Intent intent = new Intent("com.kr.webview.CLOSE_WEBVIEW");
        intent.putExtra("msg", type);
        activity.sendBroadcast(intent);
    }

    @Override
    public void scanQRCode(Activity activity) {
        // The check goes through KrImp rather than the plugin directly; the activity argument is
        // not used to open the SDK screen.
        if (!KrImp.getInstance().isScanQRCode()) {
            return;
        }
        KRCommonActivity.jumpSDKActivity("20000", null);
    }

    @Override
    public boolean isScanQRCode() {
        if (!isInitialed()) {
            Log.e(TAG, "KURO SDK has not been initialized");
            return false;
        }
        return iPluginLogic.isScanQRCode();
    }

    @Override
    public void notiCurrentGameLanguage(String language) {
        // Bare "pt" is saved and forwarded as "pt-BR"; other codes pass through unchanged.
        if ("pt".equals(language)) {
            language = "pt-BR";
        }
        MultiLanguageUtil.getInstance().saveLanguage(language);
        iPluginLogic.notiCurrentGameLanguage(language);
    }

    @Override
    public void initializePostWebView(String url, IinitializePostWebViewListener listener) {
        if (!isInitialed()) {
            Log.e(TAG, "KURO SDK has not been initialized");
            return;
        }
        // Announcements are handled by AnnouncementManager, not by the channel plugin.
        AnnouncementManager.getInstance().init(url, listener);
    }

    @Override
    public void openPostWebView(String postsListId, IOpenPostWebViewListener listener) {
        // Unlike showUsercenter, an uninitialized call here returns without a failure report.
        EventsReportedUtil.getInstance().gameOpenWebView();
        if (!isInitialed()) {
            Log.e(TAG, "KURO SDK has not been initialized");
            return;
        }
        AnnouncementManager.getInstance().openWebView(postsListId, listener);
    }

    @Override
    public void closeAnnouncement() {
        // Reuses closeWebView with the announcement type, so the same UI-thread close and
        // broadcast apply.
        closeWebView("INTENT_TYPE_ANNOUNCEMENT");
    }

    public boolean isInitialed() {
        // Changed only through setInitialed; nothing in this class sets it on its own.
        return initialed;
    }

    public void setInitialed(boolean initialed) {
        this.initialed = initialed;
    }

    @Override
    public void setAppFlyersDeepLinkListener(IGetAppFlyersDeepLinkListener listener) {
        // The deep-link request is reported before the listener is handed to the plugin.
        EventsReportedUtil.getInstance().gameGetDeeplink();
        iPluginLogic.setAppFlyersDeepLinkListener(listener);
    }

    @Override
    public void setLogCallback(ILogCallback callback) {
    }

    @Override
    public void logMarketingEvent(String id, Map<String, Object> params) {
        if (!isInitialed()) {
            Log.e(TAG, "KURO SDK has not been initialized");
            return;
        }
        iPluginLogic.logMarketingEvent(id, params);
    }

    @Override
    public void queryProduct(List<String> productIds, String paysdkId, IQueryProductListener listener) {
        if (!isInitialed()) {
            // Unlike the other gated calls, the listener is told about the failure, so a caller
            // waiting on it still gets a result.
            if (listener != null) {
                listener.onFailed("KURO SDK has not been initialized");
            }
            Log.e(TAG, "KURO SDK has not been initialized");
            return;
        }
        iPluginLogic.queryProduct(productIds, paysdkId, listener);
    }

    @Override
    public boolean isCustomerServiceAvailable() {
        // Availability is forwarded without the initialization check, while showCustomerService
        // below is gated.
        return iPluginLogic.isCustomerServiceAvailable();
    }

    @Override
    public void showCustomerService(CustomerServiceParams params) {
        if (!isInitialed()) {
            CpLogger.e(TAG, "KURO SDK has not been initialized");
            return;
        }
        iPluginLogic.showCustomerService(params);
    }

    @Override
    public void setCustomerServiceListener(ICustomerServiceListener customerServiceListener) {
        iPluginLogic.setCustomerServiceListener(customerServiceListener);
    }

    @Override
    public String getAccessToken() {
        return iPluginLogic.getAccessToken();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return iPluginLogic.getDeviceInfo();
    }

    @Override
    public ChannelInfo getChannelInfo() {
        return iPluginLogic.getChannelInfo();
    }

    @Override
    public Context attachBaseContext(Context context) {
        return iPluginLogic.attachBaseContext(context);
    }

    @Override
    public void getSharePlatform(IGetSharePlatformListener listener) {
        iPluginLogic.getSharePlatform(listener);
    }

    @Override
    public void share(String platform, byte[] sharePayload) {
        iPluginLogic.share(platform, sharePayload);
    }

    @Override
    public void setShareListener(IShareListener listener){
        iPluginLogic.setShareListener(listener);
    }


    @Override
    public void setFontPath(int type, String path) {
        EventsReportedUtil.getInstance().gameGetFont();
        // Font paths are stored in FontManager and never reach the channel plugin.
        FontManager.setFontPath(type, path);
    }

    @Override
    public void exitGame() {
        iPluginLogic.exitGame();
    }

    @Override
    public void setExitListener(IExitListener listener) {
        iPluginLogic.setExitListener(listener);
    }

    @Override
    public void setCloseWebViewListener(ICloseWebViewListener listener) {
        iPluginLogic.setCloseWebViewListener(listener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        iPluginLogic.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void setGameWindowStatusListener(IGameWindowStatusListener listener) {
        iPluginLogic.setGameWindowStatusListener(listener);
    }

    @Override
    public void uploadEventWithJSONString(String data) {
        iPluginLogic.uploadEventWithJSONString(data);
    }

    @Override
    public String callKRPlugin(String param) {
        return iPluginLogic.callKRPlugin(param);
    }

    @Override
    public boolean callKRPluginAsync(String param, IKRPlugin.Callback callback) {
        return iPluginLogic.callKRPluginAsync(param, callback);
    }

    public boolean isActivityResume(){
        // True between a forwarded onResume and the next onPause.
        return isActivityResume;
    }

}
