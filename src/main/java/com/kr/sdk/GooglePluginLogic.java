/*
 * Connects the game's lifecycle and SDK calls to shared login, pay, share, web-view and reporting
 * singletons, mostly by forwarding each call unchanged. onApplicationCreate must run first: it
 * reads the login config and, only if that read succeeds, sets up the bridge, network,
 * online-duration reporting and the login SDK. onCreate then stores the game activity in mActivity
 * and in the KRSDKManager and KrPluginManager singletons, and later calls such as init, pay, share
 * and showUsercenter read it from there. Listeners set by the game are held by the manager
 * singletons, not by this class, and login state is always read back from KRSDKManager. Every
 * share call is wrapped so that share classes missing at runtime only print a stack trace.
 */
package com.kr.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.base.IPluginLogic;
import com.kr.libcommon.constants.UpdateRoleInfoScene;
import com.kr.libcommon.device.DeviceManager;
import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.dialog.ViewStack;
import com.kr.libcommon.global.AppGlobals;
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
import com.kr.libcommon.manager.GameFocusManager;
import com.kr.libcommon.manager.GameFocusManagerV2;
import com.kr.libcommon.manager.KrListenerManager;
import com.kr.libcommon.model.ChannelInfo;
import com.kr.libcommon.model.CustomerServiceParams;
import com.kr.libcommon.model.DeviceInfo;
import com.kr.libcommon.model.OrderInfo;
import com.kr.libcommon.model.RoleInfo;
import com.kr.libcommon.model.UserInfo;
import com.kr.libcommon.pay.KrPayCommonBridge;
import com.kr.libcommon.pay.KrPayHelper;
import com.kr.libcommon.pluginbridge.PluginBridge;
import com.kr.libcommon.pluginbridge.callback.AgreementCallback;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.ConfigManager;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.DeviceUtil;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.KRPluginUtils;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.OpenKrWebViewUtil;
import com.kr.libcommon.tools.SpUtils;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libcommon.webview.KRWebViewDialogManager;
import com.kr.libnetwork.ApiService;
import com.kr.sdk.constans.Constants;
import com.kr.sdk.entity.InitResult;
import com.kr.sdk.entity.LoginAccountResult;
import com.kr.sdk.feature.customerservice.CustomerService;
import com.kr.sdk.feature.marketing.MarketingReporter;
import com.kr.sdk.internal.SdkGlobalCallbackHelper;
import com.kr.sdk.newwork.HttpsParam;
import com.kr.sdk.newwork.SDKHttpApi;
import com.kr.sdk.overseaslibrary.SDKInit;
import com.kr.sdk.overseaslibrary.SDKLogin;
import com.kr.sdk.plugin.IKRPlugin;
import com.kr.sdk.plugin.KrPluginManager;
import com.kr.sdk.tools.ApiErrorInterceptor;
import com.kr.sdk.tools.CommonBridgeImpl;
import com.kr.sdk.tools.EuropePrivacyHelper;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.tools.KuroLoginManger;
import com.kr.sdk.tools.PluginBridgeImpl;
import com.kr.sdk.tools.ReportOnlineDurationUtil;
import com.kr.share.ShareManager;
import com.kr.share.SharePlatformLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 国际版 Google 渠道插件逻辑
 */
public class GooglePluginLogic implements IPluginLogic {
    /**
     * Log tag for the CpLogger messages written when the game is told about a logout or a cached
     * deep link.
     */
    private static final String TAG = "GooglePluginLogic";

    /**
     * Set at the start of onApplicationCreate, before the config check, so it is assigned even
     * when initialization stops early.
     */
    private Application mApplication;
    /**
     * Set only in onCreate; pay, share and showUsercenter use it instead of their own context, so
     * they need onCreate to have run.
     */
    private Activity mActivity;

    /**
     * Built and initialized by initPluginBridge during onApplicationCreate, then held for the life
     * of this object.
     */
    private PluginBridgeImpl mPluginBridge;

    @Override
    public void onApplicationCreate(Application application) {
        mApplication = application;
        // This list is passed empty to ApiService.init and nothing here adds to it.
        ArrayList<String> arrayList = new ArrayList<>();

        // A nonzero result means the login config could not be read; the method then returns
        // before logging is opened and before the bridge, network or login SDK are set up, so
        // later calls run without them.
        int ret = ConfigManager.GetInstance().readLoginParams(application);
        if (ret != 0) {
            LogUtil.e("read xml data fail");
            return;
        }

        LogUtil.openLog(getClass().getName() + " onApplicationCreate:");

        // 初始化桥接
        initPluginBridge();

        // 初始化网络
        ApiService.init(arrayList, null);
        // 初始化在线时长上报
        ReportOnlineDurationUtil.getInstance().init(application);
        DeviceManager.setStatus(true);

        // 初始化sdk的Application
        KuroLoginManger.initLoginApplicationSDK(application);
    }

    /**
     * The cast throws ClassCastException if the host passes a context that is not an Activity.
     */
    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        Activity activity = (Activity) context;
        mActivity = activity;

        // 初始化sdk的oncreate
        KuroLoginManger.initLoginOnCreateSDK(context);

        // 设置game activity
        KRSDKManager.getInstance().setGameActivity(activity);

        // The same activity is registered with both managers, so plugin calls and SDK calls see
        // one game activity.
        KrPluginManager.getInstance().setGameActivity(activity);

        // 处理服务器错误回调
        ApiErrorInterceptor.setupApiErrorCallback();

        // 设置Common桥接
        CommonBridgeImpl.INSTANCE.setup();

        // If the share classes cannot be loaded at runtime, the NoClassDefFoundError is caught and
        // printed so that activity creation still finishes.
        try {
            // 处理分享回调
            ShareManager.getInstance().handleShareResponse(mActivity.getIntent());
        } catch (NoClassDefFoundError noClassDefFoundError) {
            noClassDefFoundError.printStackTrace();
        }
    }

    /**
     * 初始化桥接
     */
    private void initPluginBridge() {
        // Called from onApplicationCreate only after the config read succeeds.
        mPluginBridge = new PluginBridgeImpl();
        mPluginBridge.init();
    }

    @Override
    public void onStart(Context context) {
        // Pay start and resume hooks are forwarded; onPause only tells the web-view dialog
        // manager.
        KrPayHelper.INSTANCE.onActivityStart(context);
    }

    @Override
    public void onResume(Context context) {
        // 处理分享回调
        try {
            // The share resume hook runs before the pay resume hook, and a missing share class
            // does not stop the pay hook from running.
            ShareManager.getInstance().onResume();
        } catch (NoClassDefFoundError noClassDefFoundError) {
            noClassDefFoundError.printStackTrace();
        }

        KrPayHelper.INSTANCE.onActivityResume(context);
    }

    @Override
    public void onPause(Context context) {
        KRWebViewDialogManager.onActivityPause();
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public void onDestroy(Context context) {
        // Only an Activity context clears the dialog view stack; any other context leaves the
        // stack as it is.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ViewStack.removeAllView(activity);
        }
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
    }

    @Override
    public void onRestart(Context context) {
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        // 处理分享回调
        try {
            // Intents delivered after launch go through the same share-response handling that
            // onCreate applies to the launching intent.
            ShareManager.getInstance().handleShareResponse(intent);
        } catch (NoClassDefFoundError noClassDefFoundError) {
            noClassDefFoundError.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Results are routed first to login, then to the top dialog.
        onHandleActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void init(Context context) {
        // 初始化sdk: the privacy agreement comes first (shown or already agreed), then init.
        PluginBridge.getInstance().showAgreementDialog(KRSDKManager.getInstance().getGameActivity(), new AgreementCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onAgree() {
                SDKInit.getInstance().init(true);
            }
        });
    }

    @Override
    public void login(Context context) {
        // A second login while already logged in returns silently and fires no login callback.
        if (KRSDKManager.getInstance().isLogin()) {
            return;
        }

        Activity activity = KRSDKManager.getInstance().getGameActivity();
        SDKLogin.getInstance().login(activity);
    }

    @Override
    public void logout(Context context) {
        // The state is read before KuroLoginManger.logout runs, so the decision to notify reflects
        // the session that existed before the logout.
        boolean bGameLogined = KRSDKManager.getInstance().isLogin();
        KuroLoginManger.logout();

        // 只有之前已登录过的, 才回调logout
        if (bGameLogined) {
            CpLogger.i(TAG, "callback cp logout success");
            // The logout listener is read and invoked while holding the lock that KRSDKManager
            // hands out for it.
            synchronized (KRSDKManager.getInstance().getLogoutListenerLock()) {
                ILogoutListener logoutListener = KRSDKManager.getInstance().getLogoutListener();
                if (logoutListener != null) {
                    logoutListener.onSuccess();
                }
            }
            // 全局回调登出成功
            SdkGlobalCallbackHelper.callbackLogoutSuccess();
        }
    }

    @Override
    public void pay(Context context, OrderInfo orderInfo) {
        // A role is stored only when id, name, server id and server name are all non-empty; for
        // example, a role with id "1001" but an empty server name is ignored and the previously
        // stored role stays. A null orderInfo throws here.
        RoleInfo roleInfo = orderInfo.getRoleInfo();
        if (roleInfo != null) {
            if (!TextUtils.isEmpty(roleInfo.getRoleId())
                    && !TextUtils.isEmpty(roleInfo.getRoleName())
                    && !TextUtils.isEmpty(roleInfo.getServerId())
                    && !TextUtils.isEmpty(roleInfo.getServerName())) {
                KRSDKManager.getInstance().setRoleInfo(roleInfo);
            }
        }

        // 注册 KrPayCommonBridge，用于支付成功后上报 marketing 事件
        KrPayHelper.INSTANCE.setKrPayCommonBridge(new KrPayCommonBridge() {
            @Override
            public void reportPaySuccessToMarketing(Map<String, Object> extra, int paidType) {
                MarketingReporter.report("Purchased", extra, paidType);
            }
        });

        // The pay business count is raised before the purchase starts.
        GameFocusManagerV2.getInstance().increaseBizCount("Pay");

        // The purchase always runs on mActivity, not on the context argument.
        KrPayHelper.INSTANCE.pay(mActivity, orderInfo);
    }

    @Override
    public void updateRoleInfo(RoleInfo roleInfo, int iEventType) {
        // 设置角色信息
        KRSDKManager.getInstance().setRoleInfo(roleInfo);
        // The role is stored in both KRSDKManager and SDKHttpApi even when it is null.
        SDKHttpApi.getInstance().setRoleInfo(roleInfo);

        // A null role or a null level becomes "", so every report below receives a non-null level.
        String lev = (roleInfo != null && roleInfo.getRoleLevel() != null) ? roleInfo.getRoleLevel() : "";
        switch (iEventType) {
            case UpdateRoleInfoScene.CREATE: // Create role
                EventsReportedUtil.getInstance().create_role(lev);
                break;

            // For LOGIN with level "12", the pay helper is told about the role login first, then
            // login_role("12") is reported; event types other than these three only update the
            // stored role.
            case UpdateRoleInfoScene.LOGIN: // User Login | Role Login
                KrPayHelper.INSTANCE.onSdkRoleLogin();
                EventsReportedUtil.getInstance().login_role(lev);
                break;

            case UpdateRoleInfoScene.LEVEL_UP: // Level Up
                // Both level arguments are the same current level, because the previous level is
                // not tracked here.
                EventsReportedUtil.getInstance().upgrade_role(lev, lev);
                break;
        }
    }

    @Override
    public void setInitListener(IInitListener iInitListener) {
        KRSDKManager.getInstance().setInitListener(iInitListener);
    }

    @Override
    public void setLoginListener(ILoginListener iLoginListener) {
        KRSDKManager.getInstance().setiLoginListener(iLoginListener);
    }

    @Override
    public void setLogoutListener(ILogoutListener iLogoutListener) {
        KRSDKManager.getInstance().setLogoutListener(iLogoutListener);
    }

    @Override
    public void setPayListener(IPayListener iPayListener) {
        KrListenerManager.getInstance().setPayListener(iPayListener);
    }

    public String getChannelName() {
        // Also used by getChannelInfo to fill the channel name.
        return KrPayHelper.INSTANCE.getChannelName();
    }

    @Override
    public boolean isLogined() {
        return KRSDKManager.getInstance().isLogin();
    }

    @Override
    public boolean getIsAgreeProtocol(Context context) {
        // The protocol counts as agreed if either the newer or the older stored flag is true; both
        // default to false, and the context argument is not used.
        boolean isAgree = SpUtils.getBoolean(Constants.getAgreeProtocolKeyV2(), false) ||
                SpUtils.getBoolean(Constants.getAgreeProtocolKey(), false);
        return isAgree;
    }

    @Override
    public void setProtocolListener(IProtocolListener iProtocolListener) {
        KRSDKManager.getInstance().setProtocolListener(iProtocolListener);
    }

    @Override
    public void closeWebView(String kind) {
    }

    @Override
    public void showWebviewWithUrl(String kind, String url) {
        // Nothing opens when onCreate has not yet stored a game activity.
        Activity curActivity = KRSDKManager.getInstance().getGameActivity();
        if (curActivity == null) {
            return;
        }

        OpenKrWebViewUtil.openNormalKrWebView(curActivity, url, kind);
    }

    @Override
    public void initializePostWebView(String type, IinitializePostWebViewListener params) {
    }

    @Override
    public void openPostWebView(String kind, IOpenPostWebViewListener iOpenPostWebViewListener) {
    }

    @Override
    public void setLogCallback(ILogCallback iLogCallback) {
    }

    @Override
    public void setFontPath(int type, String path) {
    }

    @Override
    public void notiCurrentGameLanguage(String language) {
    }

    @Override
    public void showUsercenter() {
        // The account center opens only for a logged-in user; otherwise the call does nothing.
        if (!KRSDKManager.getInstance().isLogin()) {
            return;
        }

        String acctountCenterUrl = null;
        InitResult initResult = SDKHttpApi.getInstance().getInitResult();
        // The URL from the init result is used when every link of the chain is present and the URL
        // is non-empty; otherwise a fixed default URL is used.
        if (initResult != null && initResult.data != null && initResult.data.clientUrl != null && !TextUtils.isEmpty(initResult.data.clientUrl.accCenterUrl)) {
            acctountCenterUrl = initResult.data.clientUrl.accCenterUrl;
        } else {
            acctountCenterUrl = "https://sdk-cdn.example/pro/sdk_personal/account-center.html";
        }

        HashMap<String, Object> loginParams = new HashMap<>();
        loginParams.put("client_id", ConfigManager.GetInstance().getProductKey());
        // accountType is 1 when the login type is 3 and 0 for every other login type.
        loginParams.put("accountType", KRSDKManager.getInstance().getLoginAccountResult().getData().getLoginType() == 3 ? 1 : 0);
        loginParams.put("isSDK", 1);
        loginParams.put("redirect_uri", "1");
        loginParams.put("language", MultiLanguageUtil.getInstance().getLanguage());
        loginParams.put("response_type", "code");
        loginParams.put("pkg", AppGlobals.getApplication().getPackageName());
        loginParams.put("channelId", ConfigManager.GetInstance().getChannelID());
        loginParams.put("__e__", "1");
        UserInfo userInfo = KuroLoginManger.getUserInfo();
        // The token and uid are added only when non-empty, so a user without a uid gets no userID
        // parameter at all.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
            loginParams.put("accessToken", userInfo.getToken());
        }
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) {
            loginParams.put("userID", userInfo.getUid());
        }
        loginParams.put("gameName", CommonUtils.getAppName());

        LoginAccountResult loginData = KRSDKManager.getInstance().getLoginAccountResult();
        if (loginData != null) {
            LoginAccountResult.DataDTO dataDTO = loginData.getData();
            if (dataDTO != null) {
                loginParams.put("puid", dataDTO.getId());
            }
        }
        // isGDPR is always present in the parameters: 1 for users the privacy helper marks as
        // European, otherwise 0.
        if (EuropePrivacyHelper.isEuropeUser()) {
            //欧洲版增加isGDPR字段，并传值1.
            loginParams.put("isGDPR", 1);
        } else {
            loginParams.put("isGDPR", 0);
        }
        // The parameters are first packed by HttpsParam and then encoded; the '?' is appended
        // unconditionally, so the base URL must not already carry a query.
        String dataStr = CommonUtils.paramsToUrl(HttpsParam.packHttpParams(loginParams));
        acctountCenterUrl += "?";
        acctountCenterUrl += dataStr;
        // The web view gets a freshly packed empty parameter map and the current token, and its
        // post-data handler accepts every message by returning true.
        OpenKrWebViewUtil.openPersonalKrWebView(mActivity, 0, 0, "", acctountCenterUrl, "",
                HttpsParam.packHttpParams(new HashMap<String, Object>()), KRSDKManager.getInstance().getKrToken(),
                postData -> true);
    }

    @Override
    public void closeAnnouncement() {
    }

    @Override
    public boolean isScanQRCode() {
        // QR login counts as enabled only when every link from the init result to qrLogin is
        // non-null and enabled equals InitResult.ENABLE; this reads the result held by SDKHttpApi,
        // while isCustomerServiceAvailable reads the one held by SDKInit.
        InitResult initResult = SDKHttpApi.getInstance().getInitResult();
        if (initResult != null && initResult.data != null && initResult.data.thirdLogin != null && initResult.data.thirdLogin.qrLogin != null && initResult.data.thirdLogin.qrLogin.enabled == InitResult.ENABLE) {
            return true;
        }

        return false;
    }

    @Override
    public void scanQRCode(Activity activity) {
    }


    @Override
    public void setAppFlyersDeepLinkListener(IGetAppFlyersDeepLinkListener listener) {
        // 检查是否有缓存的 deeplink
        String cachedDeepLink = SDKInit.getInstance().getDeepLinkValue();
        // With a cached link, the game listener is called at once and is not stored, and the
        // global callback and success report run even when the listener is null; without one, the
        // listener is stored in KRSDKManager and receives the link when it arrives.
        if (cachedDeepLink != null) {
            // 有缓存，直接回调
            CpLogger.i(TAG, "callback cp deeplink:" + cachedDeepLink);
            if (listener != null) {
                listener.onResult(cachedDeepLink);
            }
            // 触发全局深链接回调
            SdkGlobalCallbackHelper.callbackDeeplink("", cachedDeepLink);
            // 上报深链接成功事件
            EventsReportedUtil.getInstance().sdkGetDeeplinkSucc();
        } else {
            // 没有缓存，保存回调等待后续 deeplink 返回
            KRSDKManager.getInstance().setGetDeepLinkListener(listener);
        }
    }

    /**
     * Pay success reaches MarketingReporter through the bridge set in pay, with its own paidType,
     * not through this method.
     */
    @Override
    public void logMarketingEvent(String eventName, Map<String, Object> arguments) {
        // Events logged by the game use the game delivery sort. Pay success passes its own.
        MarketingReporter.report(eventName, arguments, EventsReportedUtil.VALUE_DELIVER_SORT_GAME);
    }

    @Override
    public void queryProduct(List<String> productIds, String eventName, IQueryProductListener listener) {
        // eventName is not passed on; only the product ids and the listener reach the pay helper.
        KrPayHelper.INSTANCE.queryProduct(productIds, listener);
    }

    @Override
    public boolean isCustomerServiceAvailable() {
        boolean result = false;
        InitResult initResult = SDKInit.getInstance().getInitResult();
        if (initResult != null && initResult.data != null && initResult.data.clientSwitch != null) {
            // Customer service is available when either the kefu or the sobot switch is on, and
            // unavailable when the init result or its switches are missing.
            if (initResult.data.clientSwitch.kefu || initResult.data.clientSwitch.sobot) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void showCustomerService(CustomerServiceParams params) {
        // The dialog is posted to the UI thread, so callers may use any thread.
        ThreadManager.runOnUiThread(() -> CustomerService.show(params));
    }

    @Override
    public void setCustomerServiceListener(ICustomerServiceListener listener) {
        KRSDKManager.getInstance().setCustomerServiceListener(listener);
    }

    @Override
    public String getAccessToken() {
        return KRSDKManager.getInstance().getKrToken();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDid(DeviceUtil.getDeviceID());
        // The stored device id falls back to "" when it has never been saved.
        deviceInfo.setJyDid(SpUtils.getString("SP_KEY_GEE_GUARD_DID", ""));
        return deviceInfo;
    }

    @Override
    public ChannelInfo getChannelInfo() {
        String gameId = ConfigManager.GetInstance().getGameID();
        String channelId = ConfigManager.GetInstance().getChannelID();
        int channelIdInt = 0;
        try {
            // A channel id that is null or not numeric, such as "12a", leaves channelIdInt at 0,
            // while "123" becomes 123.
            channelIdInt = Integer.parseInt(channelId);
        } catch (NumberFormatException e) {
            // ignore
        }
        String channelName = getChannelName();
        String channelOp = ConfigManager.GetInstance().getChannelOp();
        String pkgId = ConfigManager.GetInstance().getPackageID();

        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.setGameId(gameId);
        channelInfo.setChannelId(channelIdInt);
        channelInfo.setChannelName(channelName);
        channelInfo.setChannelOp(channelOp);
        channelInfo.setPkgId(pkgId);
        return channelInfo;
    }

    @Override
    public Context attachBaseContext(Context context) {
        // Every host context is wrapped by the language util before it is used, so resources
        // follow the SDK's chosen language.
        Context newContext = MultiLanguageUtil.attachBaseContext(context);
        return newContext;
    }

    @Override
    public void getSharePlatform(IGetSharePlatformListener listener) {
        String token = KRSDKManager.getInstance().getKrToken();
        // Share platforms are requested with the current token and a freshly packed empty
        // parameter map.
        HashMap<String, Object> params = HttpsParam.packHttpParams(new HashMap<>());
        try {
            SharePlatformLoader.getSharePlatform(token, params, listener);
        } catch (NoClassDefFoundError noClassDefFoundError) {
            noClassDefFoundError.printStackTrace();
        }
    }

    /**
     * The login SDK sees every activity result first; then only the top dialog is notified, by
     * peek, so the stack is not changed and dialogs below the top receive nothing.
     */
    private void onHandleActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // 处理登录回调
        KuroLoginManger.onActivityResult(context, requestCode, resultCode, data);
        // 处理当前弹出栈dialog内的结果回调
        if (!ViewStack.viewStack.isEmpty()) {
            KuroBaseDialog curDialog = ViewStack.viewStack.peek();
            if (curDialog != null) {
                curDialog.onActivityResult(context, requestCode, resultCode, data);
            }
        }
    }


    // share
    @Override
    public void share(String sharePlatform, byte[] imageBytes) {
        try {
            // Uses mActivity, so sharing needs onCreate to have run.
            ShareManager.getInstance().share(mActivity, sharePlatform, imageBytes);
        } catch (NoClassDefFoundError noClassDefFoundError) {
            noClassDefFoundError.printStackTrace();
        }
    }

    @Override
    public void setShareListener(IShareListener iShareListener) {
        KrListenerManager.getInstance().setShareListener(iShareListener);
    }

    @Override
    public void exitGame() {
        KRSDKManager.getInstance().exitGame();
    }

    @Override
    public void setExitListener(IExitListener listener) {
        KRSDKManager.getInstance().setExitListener(listener);
    }

    @Override
    public void setCloseWebViewListener(ICloseWebViewListener listener) {
        KRSDKManager.getInstance().setCloseWebViewListener(listener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Window focus goes to GameFocusManager, while pay counts its business in
        // GameFocusManagerV2.
        GameFocusManager.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void setGameWindowStatusListener(IGameWindowStatusListener listener) {
        KrListenerManager.getInstance().setGameWindowStatusListener(listener);
    }

    @Override
    public void uploadEventWithJSONString(String jsonString) {
        // The JSON string is forwarded unchanged to the event reporter.
        EventsReportedUtil.getInstance().uploadCpEvent(jsonString);
    }

    @Override
    public int openURL(String url) {
        return 0;
    }

    @Override
    public int openWebView(String kind, String url, boolean closeBtn, boolean showTitle) {
        return 0;
    }

    @Override
    public int openWebView(String kind, String url, boolean closeBtn, boolean showTitle, boolean portrait) {
        return 0;
    }

    @Override
    public int openWebView(String kind, String url, boolean closeBtn, boolean
            showTitle, boolean portrait, String authCode) {
        return 0;
    }

    @Override
    public int openWebView(String kind, String url, boolean closeBtn, boolean showTitle, boolean portrait, String authCode, boolean isPortraitTop, boolean isPortraitBottom, boolean isSurfaceWebView) {
        return 0;
    }

    @Override
    public String callKRPlugin(String message) {
        // The synchronous call returns its string answer directly, while callKRPluginAsync returns
        // a boolean and delivers its result through the callback.
        return KRPluginUtils.getInstance().call(message);
    }

    @Override
    public boolean callKRPluginAsync(String message, IKRPlugin.Callback callback) {
        return KRPluginUtils.getInstance().callAsync(message, callback);
    }
}
