/*
 * SDKInit is a lazily created singleton that runs the SDK's startup handshake with the server and
 * then starts the dependent features. init() does header and device setup and sends the init
 * request on a worker thread, and SDKHttpApi answers through onSuccess or onError on this object.
 * A good response is stored in mInitResult, and its clientSwitch flags decide which analytics,
 * marketing, device-id, Play Games, age-signal, customer-service and focus modules start. The
 * game's init listener is called after that. A failed response leads to one optional retry, a
 * switch to another host, or an error dialog. The stored result also backs the public can-init
 * checks and getters.
 */
package com.kr.sdk.overseaslibrary;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.facebook.FacebookSdk;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.kr.languagelib.AppUtil;
import com.kr.libcommon.activity.LoadingActivity;
import com.kr.libcommon.agesignal.AgeSignalsHelper;
import com.kr.libcommon.deeplink.DeeplinkHelper;
import com.kr.libcommon.dialog.ViewStack;
import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.listener.IGetAppFlyersDeepLinkListener;
import com.kr.libcommon.listener.IInitListener;
import com.kr.libcommon.manager.GameFocusManager;
import com.kr.libcommon.manager.GameFocusManagerV2;
import com.kr.libcommon.marketing.AppFlyersHelper;
import com.kr.libcommon.misc.geeguard.GeeGuardHelper;
import com.kr.libcommon.model.GeeDidResult;
import com.kr.libcommon.pay.KrPayHelper;
import com.kr.libcommon.report.DataTrackerHelper;
import com.kr.libcommon.report.krdata.KuroDataEngine;
import com.kr.libcommon.report.thinkingdata.ThinkingDataHelper;
import com.kr.libcommon.tools.CommonHttpApi;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.DeviceUtil;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.HardwareAccHelper;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.PluginUtils;
import com.kr.libcommon.tools.SpUtils;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libnetwork.ApiService;
import com.kr.libnetwork.HeaderHolder;
import com.kr.sdk.entity.InitResult;
import com.kr.sdk.feature.customerservice.ZhiChiPluginHelper;
import com.kr.sdk.feature.marketing.AppsFlyerManualSyncHelper;
import com.kr.sdk.feature.marketing.MarketingReporter;
import com.kr.sdk.internal.SdkGlobalCallbackHelper;
import com.kr.sdk.newwork.SDKHttpApi;
import com.kr.sdk.overseaslibrary.dialog.warning.WarningDialogCreator;
import com.kr.sdk.tools.EuropePrivacyHelper;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.tools.KuroLoginManger;
import com.kr.sdk.tools.ReportOnlineDurationUtil;
import com.kr.share.ShareManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the callback for the init request, so SDKHttpApi delivers the server response to
 * onSuccess and onError below.
 */
public class SDKInit implements SDKHttpApi.CallBack<InitResult> {
    private static final String TAG = "SDKInit";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile SDKInit m_instance = null;
    /**
     * Replaced by every onSuccess, even with a null or failed response. The private init helpers
     * read mInitResult.data without a null check, so they may only run after onSuccess has
     * validated it.
     */
    private InitResult mInitResult;
    /**
     * Holds the last deep link handed to the game, whether it came from DeeplinkHelper or
     * AppsFlyer. A found AppsFlyer link with no value is stored as "" rather than null.
     */
    private String mDeepLinkValue = null;
    /**
     * Consumed by a non-zero response code. The retry calls init(false), which clears this flag,
     * so a code failure is retried at most once per init(true) call.
     */
    private boolean mRetryWhenFailed = false;

    /**
     * Becomes true only after PlayGamesSdk.initialize returns without throwing.
     */
    private boolean hasInitPGS = false;

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
     * second check stops two racing threads from each creating an instance.
     */
    public static SDKInit getInstance() {
        if (null == m_instance) {
            synchronized (SDKInit.class) {
                if (null == m_instance) {
                    m_instance = new SDKInit();
                }
            }
        }
        return m_instance;
    }

    /**
     * Stores the retry flag before queuing the work, because the server response may arrive and
     * read it at any time. initDeviceInfo runs on the calling thread, while headers, device id and
     * the request run in order on the worker thread.
     */
    public void init(boolean isRetry) {
        CpLogger.i(TAG, "init with sdk version:" + CommonManager.getInstance().getVERSION_NAME());
        mRetryWhenFailed = isRetry;
        ThreadManager.runOnWorkThread(() -> {
            // Public headers and the device id are prepared before the request is sent, so the
            // init call carries them.
            HeaderHolder.initPublicHeader();
            DeviceUtil.initDeviceIDSync();
            EventsReportedUtil.getInstance().krsdk_init();
            // Passing this routes the server response back into onSuccess or onError.
            SDKHttpApi.getInstance().init(this);
        });
        DeviceUtil.initDeviceInfo();
    }

    @Override
    public void onSuccess(InitResult initResult) {
        // Stored before validation, so getInitResult returns even an empty or failed response.
        mInitResult = initResult;
        // A missing body or data section goes straight to the game's failure listener, with no
        // retry and no dialog.
        if (mInitResult == null || mInitResult.data == null) {
            callbackCpInitFailed("Init result is null");
            return;
        }

        // The null check comes first because comparing a null Integer code with 0 would unbox it
        // and throw. For example, code 1 after init(true) re-sends the request once. A second code
        // 1 reports krsdk_init_fail with "-1" and shows the error dialog without forcing a finish.
        if (mInitResult.code == null || mInitResult.code != 0) {
            if(mRetryWhenFailed){
                init(false);
            }else{
                String msg = mInitResult.msg;
                EventsReportedUtil.getInstance().krsdk_init_fail("-1", msg);
                ThreadManager.runOnUiThread(() -> showInitErrorDialog(msg,false));
            }
            return;
        }


        // Must come before canInitAppsFlyer, initThinkingData and initKrData, because each of
        // their checks requires isInitialed() to be true.
        PluginUtils.getInstance().setInitialed(true);
        if(canInitAppsFlyer()){
            AppsFlyerManualSyncHelper.syncInitSuccess();
        }
        // Both trackers start with the server timestamp from the response, not the device clock.
        initThinkingData(initResult.timestamp);
        initKrData(initResult.timestamp);


        // An ssDid is reported only when DataTrackerHelper already has a non-empty one.
        String ssDid = DataTrackerHelper.getSsDid();
        if (!TextUtils.isEmpty(ssDid)) {
            EventsReportedUtil.getInstance().first_ssdid(ssDid);
        }

        // 开启心跳定时上报
        ReportOnlineDurationUtil.getInstance().starKeepaliveEven();
        EventsReportedUtil.getInstance().krsdk_init_succ();
        EventsReportedUtil.getInstance().tryReportCacheEvent();

        // Marketing comes before the other modules, so the AppsFlyer deep-link subscription is set
        // up early in the success path.
        initMarketingSDK();

        initDidSdk();

        initHardwareAccSwitch();

        initShare();

        initPGS();

        initAgeSignals();

        // initiate is called before onSdkInitSuccess on the pay helper.
        KrPayHelper.INSTANCE.initiate();
        KrPayHelper.INSTANCE.onSdkInitSuccess();

        initGameFocusSwitch();

        initCustomerService();

        CpLogger.i(TAG, "callback cp init success");
        // 回调给CP，初始化成功
        synchronized (KRSDKManager.getInstance().getInitListenerLock()) {
            IInitListener listener = KRSDKManager.getInstance().getInitListener();
            if (listener != null) {
                listener.onSuccess();
            }
        }
        // The global finished callback fires after the game listener, even when no listener is
        // registered.
        SdkGlobalCallbackHelper.callbackInitSdkFinished();
    }

    /**
     * Clears every view on ViewStack first, so the error dialog is not stacked over other SDK
     * screens. allwaysFinish is true from onError and false from a bad response code.
     */
    private void showInitErrorDialog(String msg,boolean allwaysFinish) {
        ViewStack.removeAll();
        WarningDialogCreator.showInitErrorDialog(KRSDKManager.getInstance().getGameActivity(),msg,allwaysFinish);
    }

    @Override
    public void onError(String msg) {
        InitResult result = SDKHttpApi.getInstance().getInitResult();
        if(result!=null){
            // Prefers the code and message SDKHttpApi kept from its last response. For example,
            // code 500 with a null msg is reported as ("500", ""). With no kept result, the report
            // is ("-1", msg).
            EventsReportedUtil.getInstance().krsdk_init_fail(result.code !=null ? ""+result.code : "-1",
                                                             result.msg!=null ? result.msg : "");
        }else{
            EventsReportedUtil.getInstance().krsdk_init_fail("-1", msg);
        }

        // The retry has no counter. Each error switches host and re-sends until ApiService reports
        // standby, and only then is the dialog shown.
        if (ApiService.isStandBy()) {
            ThreadManager.runOnUiThread(() -> showInitErrorDialog(msg,true));
        } else {
            //初始化失败，切换其他主机
            ApiService.switchHost();
            init(false);
        }
    }


    /**
     * Play Games starts only when the pgs switch is on, Google services pass the availability
     * check, and a game activity exists. Any throwable is logged and does not stop the rest of
     * startup.
     */
    private void initPGS(){
        InitResult.DataBean.ClientSwitch cs = mInitResult.data.clientSwitch;
        //PGS开关关闭或谷歌服务不可用时无需初始化
        if(cs==null|| !cs.pgs||!KuroLoginManger.googleAvailableCheck(KRSDKManager.getInstance().getGameActivity(),false)){
            return;
        }
        //初始化PGS

        try {
            Activity activity = KRSDKManager.getInstance().getGameActivity();
            if(activity==null){
                return;
            }
            CpLogger.i(TAG, "init PGS");
            pgsInit();
            // fakeShow runs only after pgsInit returns, and pgsInit catches its own errors.
            LoadingActivity.fakeShow(activity);
        } catch (Throwable t) {
            CpLogger.e(TAG, "init PGS failed, error: " + t.getMessage());
        }

    }

    /**
     * Public and callable apart from initPGS. A failure is logged and reported with the exception
     * message, and hasInitPGS stays false.
     */
    public void pgsInit(){
        try{
            PlayGamesSdk.initialize(AppGlobals.getApplication());
            hasInitPGS = true;
            EventsReportedUtil.getInstance().pgsSdkInit();
        }catch (Throwable t){
            CpLogger.e(TAG, "pgsInit failed, error: " + t.getMessage());
            EventsReportedUtil.getInstance().pgsSdkInitFail(t.getMessage());
        }

    }



    /**
     * Customer service starts only when the sobot switch is on and a game activity exists to pass
     * to the plugin.
     */
    private void initCustomerService() {
        InitResult.DataBean.ClientSwitch cs = mInitResult.data.clientSwitch;
        //客服开关关闭时无需初始化
        if(cs==null|| !cs.sobot){
            return;
        }
        //初始化在线客服模块
        Activity activity = KRSDKManager.getInstance().getGameActivity();
        if(activity==null){
            return;
        }
        ZhiChiPluginHelper.INSTANCE.initiate(activity);
    }

    /**
     * The same clientFocus and useNewClientFocus values go to both GameFocusManager and
     * GameFocusManagerV2. Only V2 receives the two union-channel disable flags.
     */
    private void initGameFocusSwitch(){
        InitResult.DataBean.ClientSwitch cs = mInitResult.data.clientSwitch;
        if(cs==null){
            return;
        }
        GameFocusManager.setClientFocusSwitch(cs.clientFocus);
        GameFocusManager.setNewClientFocusSwitch(cs.useNewClientFocus);
        GameFocusManagerV2.getInstance().setClientFocusSwitch(cs.clientFocus);
        GameFocusManagerV2.getInstance().setNewClientFocusSwitch(cs.useNewClientFocus);
        GameFocusManagerV2.getInstance().setDisableNewClientFocusForUnionChannelPay(cs.disableNewClientFocusForUnionChannelPay);
        GameFocusManagerV2.getInstance().setDisableNewClientFocusForUnionChannelLogin(cs.disableNewClientFocusForUnionChannelLogin);
    }

    /**
     * Only NoClassDefFoundError is caught, so startup continues when the share classes cannot be
     * loaded at runtime.
     */
    private void initShare() {
        try {
            ShareManager.getInstance().init();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    /**
     * Age signals start only when the agesignals switch is on.
     */
    private void initAgeSignals(){
        InitResult.DataBean.ClientSwitch cs = mInitResult.data.clientSwitch;
        if(cs==null|| !cs.agesignals){
            return;
        }
        CpLogger.i(TAG, "initAgeSignals");
        AgeSignalsHelper.init();

    }

    /**
     * When clientSwitch is missing, the server setting for hardware acceleration is not set at
     * all.
     */
    private void initHardwareAccSwitch() {
        InitResult.DataBean.ClientSwitch cs = mInitResult.data.clientSwitch;
        if(cs!=null){
            HardwareAccHelper.setServerHardwareAccEnable(cs.webAccelerated);
        }
    }

    /**
     * Public request parameters are attached as properties when the tracker starts.
     */
    private void initThinkingData(long initTimeStamp){
        if(canInitThinkingData()){
            JSONObject properties = CommonHttpApi.getInstance().genPublicParams();
            ThinkingDataHelper.getInstance().init(AppUtil.getApplication(), initTimeStamp,properties);
        }
    }

    /**
     * Returns true only when four gates all pass: a complete response, the td switch on, the
     * privacy agreement accepted, and the SDK marked initialized. Before any response arrives it
     * returns false.
     */
    public boolean canInitThinkingData(){
        if(mInitResult==null
                ||mInitResult.data==null
                ||mInitResult.data.clientSwitch==null
                ||!mInitResult.data.clientSwitch.td
        ){
            return false;
        }

        Application application = AppGlobals.getApplication();
        // 检查数据上报隐私协议
        if(!PluginUtils.getInstance().getIsAgreeProtocol(application)){
            return false;
        }
        //检查SDK是否已初始化
        if(!PluginUtils.getInstance().isInitialed()){
            return false;
        }
        return true;
    }

    /**
     * Same gating as ThinkingData, but the engine gets the game activity instead of the
     * application.
     */
    private void initKrData(long initTimeStamp){
        if(canInitKrData()){
            JSONObject properties = CommonHttpApi.getInstance().genPublicParams();
            KuroDataEngine.getInstance().init(KRSDKManager.getInstance().getGameActivity(), initTimeStamp,properties);
        }
    }

    /**
     * Same gates as canInitThinkingData, with the krData switch in place of td.
     */
    public boolean canInitKrData(){
        if(mInitResult==null
                ||mInitResult.data==null
                ||mInitResult.data.clientSwitch==null
                ||!mInitResult.data.clientSwitch.krData
        ){
            return false;
        }

        Application application = AppGlobals.getApplication();
        // 检查数据上报隐私协议
        if(!PluginUtils.getInstance().getIsAgreeProtocol(application)){
            return false;
        }
        //检查SDK是否已初始化
        if(!PluginUtils.getInstance().isInitialed()){
            return false;
        }
        return true;
    }

    /**
     * Same gates, with the marketAppsFlyer switch. onSuccess uses it only to decide whether to run
     * AppsFlyerManualSyncHelper.syncInitSuccess.
     */
    public boolean canInitAppsFlyer(){
        //开关
        if(mInitResult==null
                ||mInitResult.data==null
                ||mInitResult.data.clientSwitch==null
                ||!mInitResult.data.clientSwitch.marketAppsFlyer
        ){
            return false;
        }

        Application application = AppGlobals.getApplication();

        // 检查数据上报隐私协议
        if(!PluginUtils.getInstance().getIsAgreeProtocol(application)){
            return false;
        }

        //检查SDK是否已初始化
        if(!PluginUtils.getInstance().isInitialed()){
            return false;
        }

        return true;
    }

    /**
     * The GeeGuard device id is fetched only when the didGt switch is on.
     */
    private void initDidSdk() {
        InitResult.DataBean.ClientSwitch clientSwitch = mInitResult.data.getClientSwitch();
        if(clientSwitch==null){
            return;
        }
        if (clientSwitch.didGt) {
            initGeeGuardDid();
        }
    }

    /**
     * Two asynchronous steps: fetch a receipt, then report it to the server. A reply with a
     * non-empty localId is saved under SP_KEY_GEE_GUARD_DID and reported as two events. An empty
     * reply is ignored, and an error is only logged.
     */
    private void initGeeGuardDid() {
        GeeGuardHelper.fetchReceipt(AppGlobals.getApplication(), receipt -> {
            SDKHttpApi.getInstance().reportGeeGuardIdWhenInit(receipt, new SDKHttpApi.CallBack<GeeDidResult>() {
                @Override
                public void onSuccess(GeeDidResult geeDidResult) {
                    if (geeDidResult == null || geeDidResult.data == null || TextUtils.isEmpty(geeDidResult.data.localId)) {
                        return;
                    }
                    SpUtils.putValue("SP_KEY_GEE_GUARD_DID", geeDidResult.data.localId);
                    EventsReportedUtil.getInstance().get_jydid_succ(geeDidResult.data.localId);
                    EventsReportedUtil.getInstance().first_jydid(geeDidResult.data.localId);
                }

                @Override
                public void onError(String msg) {
                    LogUtil.d(TAG, "reportGeeGuardId error:" + msg);
                }
            });
        });
    }


    /**
     * The deep-link subscription is set up only together with AppsFlyer. Facebook is always
     * called, so its flags are set explicitly either way, and sdk_Initialize is reported once the
     * clientSwitch is present.
     */
    private void initMarketingSDK(){
        InitResult.DataBean.ClientSwitch clientSwitch = mInitResult.data.getClientSwitch();
        if(clientSwitch==null){
            return;
        }
        if(clientSwitch.marketAppsFlyer){
            initAppsFlyer();
            subscribeForDeepLink();
        }

        if(clientSwitch.marketFirebase){
            initFirebaseAnalytics();
        }
        initFacebookMarketing(clientSwitch);
        MarketingReporter.report("sdk_Initialize");
    }


    /**
     * When the switch is off, auto-init, auto event logging and advertiser-ID collection are all
     * turned off explicitly. The else branch does not just skip them.
     */
    private void initFacebookMarketing(InitResult.DataBean.ClientSwitch clientSwitch){
        try{
            if(clientSwitch.marketFacebook){
                FacebookSdk.setAutoInitEnabled(true);
                FacebookSdk.setAutoLogAppEventsEnabled(true);
                FacebookSdk.setAdvertiserIDCollectionEnabled(true);
                FacebookSdk.fullyInitialize();
            }else{
                FacebookSdk.setAutoInitEnabled(false);
                FacebookSdk.setAutoLogAppEventsEnabled(false);
                FacebookSdk.setAdvertiserIDCollectionEnabled(false);
            }
        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    /**
     * Consent is updated before analytics collection is enabled, so collection starts under the
     * current consent state.
     */
    private void initFirebaseAnalytics(){
        try{
            Activity activity = KRSDKManager.getInstance().getGameActivity();
            EuropePrivacyHelper.updateFirebaseConsent();
            FirebaseAnalytics.getInstance(activity).setAnalyticsCollectionEnabled(true);
        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    /**
     * 初始化AppsFlyer
     */
    private void initAppsFlyer() {

        // The outer catch covers building the listener. The inner catch reports start-up failures
        // as appsflyer_init_fail with code -1.
        try{
            AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    // When af_status is "Non-organic", the status is saved, removed from the map,
                    // and the rest is stored as JSON. For example, {af_status: "Non-organic",
                    // media_source: "x"} stores {"media_source":"x"}. Any other string saves only
                    // the status. A non-string or missing status saves nothing and reports no
                    // event.
                    String afStatusKey = "af_status";
                    Object afStatus = conversionData.get(afStatusKey);
                    if (afStatus instanceof String) {
                        String afStatusValue = (String) afStatus;
                        //非自然量时额外保存其余归因数据
                        if (TextUtils.equals(afStatusValue, "Non-organic")) {
                            AppFlyersHelper.setAfStatus(afStatusValue);
                            conversionData.remove(afStatusKey);
                            AppFlyersHelper.setAfData(new Gson().toJson(conversionData));
                        } else {
                            AppFlyersHelper.setAfStatus(afStatusValue);
                        }
                        EventsReportedUtil.getInstance().get_advertise_succ("AppsFlyer");
                    }
                }

                @Override
                public void onConversionDataFail(String msg) {
                    LogUtil.d(TAG, "onConversionDataFail:" + msg);
                }

                @Override
                public void onAttributionFailure(String msg) {
                    LogUtil.d(TAG, "onAttributionFailure:" + msg);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {

                }
            };


            try {
                CpLogger.i(TAG, "init appsflyer sdk："+AppsFlyerLib.getInstance().getSdkVersion());
                Activity activity = KRSDKManager.getInstance().getGameActivity();
                String afKey = CommonUtils.getConfig().getKrAppFlyersAppId();
                AppsFlyerLib.getInstance().setDebugLog(false);
                // The call order is init, then the consent update, then start, so consent is in
                // place before the SDK starts.
                AppsFlyerLib.getInstance().init(afKey, conversionDataListener, activity);
                EuropePrivacyHelper.updateAppsFlyerConsent();

                // The start result is reported as appsflyer_init_succ or appsflyer_init_fail with
                // the AppsFlyer error code.
                AppsFlyerLib.getInstance().start(activity, afKey, new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        EventsReportedUtil.getInstance().appsflyer_init_succ();
                        CpLogger.i(TAG, "start appsflyer sdk success");
                    }

                    @Override
                    public void onError(int errcode, String errmsg) {
                        EventsReportedUtil.getInstance().appsflyer_init_fail(errcode,errmsg);
                        CpLogger.e(TAG, "start appsflyer sdk error. code:" + errcode + " msg:" + errmsg);
                    }
                });


            }catch (Exception e) {
                EventsReportedUtil.getInstance().appsflyer_init_fail(-1,e.getMessage());
            }

        }catch (Throwable t){
            LogUtil.e(t);
        }

    }


    /**
     * 订阅deeplink
     */
    private void subscribeForDeepLink() {

        //优先使用DeeplinkHelper中已有的deeplink
        mDeepLinkValue = DeeplinkHelper.getDeepLinkValue();
        // A link already held by DeeplinkHelper is delivered to the game and the global callback,
        // and the AppsFlyer subscription is skipped.
        if(!TextUtils.isEmpty(mDeepLinkValue)){
            CpLogger.i(TAG, "callback cp deeplink:" + mDeepLinkValue);
            synchronized (KRSDKManager.getInstance().getDeeplinkListenerLock()) {
                IGetAppFlyersDeepLinkListener deepLinkListener = KRSDKManager.getInstance().getGetDeepLinkListener();
                if (deepLinkListener != null) {
                    deepLinkListener.onResult(mDeepLinkValue);
                }
            }
            SdkGlobalCallbackHelper.callbackDeeplink("",mDeepLinkValue);
            EventsReportedUtil.getInstance().sdkGetDeeplinkSucc();
            return;
        }



        //从appsFlyer中获取deeplink
        try{
            // FOUND delivers the link. NOT_FOUND and error results are only reported as failures,
            // so the game listener is not called in those cases.
            AppsFlyerLib.getInstance().subscribeForDeepLink(result -> {
                LogUtil.d(TAG, "subscribeForDeepLink: " + result);
                DeepLinkResult.Status status = result.getStatus();
                if (status == DeepLinkResult.Status.FOUND) {
                    onDeepLinkFound(result);
                } else if (status == DeepLinkResult.Status.NOT_FOUND) {
                    LogUtil.d(TAG, "Deep link not found");
                    EventsReportedUtil.getInstance().sdkGetDeeplinkFail("Deep link not found");
                } else {
                    DeepLinkResult.Error dlError = result.getError();
                    // The error text is built from result.getError().
                    String errorMsg = "There was an error getting Deep Link data: " + dlError.toString();
                    LogUtil.d(TAG, errorMsg);
                    EventsReportedUtil.getInstance().sdkGetDeeplinkFail(errorMsg);
                }
            });
        }catch (Throwable t){
            LogUtil.e(t);
            EventsReportedUtil.getInstance().sdkGetDeeplinkFail(t.getMessage());
        }

    }

    private void onDeepLinkFound(DeepLinkResult deepLinkResult) {
        // A failure reading the value is reported, but delivery still goes ahead with the value
        // mapped to "".
        DeepLink deepLink = deepLinkResult.getDeepLink();
        try {
            mDeepLinkValue = deepLink.getDeepLinkValue();
            LogUtil.d(TAG, "The DeepLink value is: " + mDeepLinkValue);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            EventsReportedUtil.getInstance().sdkGetDeeplinkFail(e.getMessage());
        }
        // Null becomes "", so the game listener and global callback always get a non-null string.
        // An empty value is still delivered but reported as a failure.
        if(mDeepLinkValue == null){
            mDeepLinkValue = "";
        }
        CpLogger.i(TAG, "callback cp deeplink:" + mDeepLinkValue);
        synchronized (KRSDKManager.getInstance().getDeeplinkListenerLock()) {
            IGetAppFlyersDeepLinkListener deepLinkListener = KRSDKManager.getInstance().getGetDeepLinkListener();
            if (deepLinkListener != null) {
                deepLinkListener.onResult(mDeepLinkValue);
            }
        }
        SdkGlobalCallbackHelper.callbackDeeplink("",mDeepLinkValue);
        if(TextUtils.isEmpty(mDeepLinkValue)){
            EventsReportedUtil.getInstance().sdkGetDeeplinkFail("Deeplink is empty.");
        }else{
            EventsReportedUtil.getInstance().sdkGetDeeplinkSucc();
        }
    }

    /**
     * Null until a deep link is delivered by subscribeForDeepLink or onDeepLinkFound.
     */
    public String getDeepLinkValue() {
        return mDeepLinkValue;
    }

    public InitResult getInitResult() {
        return mInitResult;
    }

    /**
     * Used only when the response or its data is null. Code failures and network errors show a
     * dialog instead.
     */
    private void callbackCpInitFailed(String msg){
        CpLogger.i(TAG, "callback cp init failed:" + msg);
        synchronized (KRSDKManager.getInstance().getInitListenerLock()) {
            IInitListener listener = KRSDKManager.getInstance().getInitListener();
            if (listener != null) {
                listener.onFailed(msg);
            }
        }
    }

    /**
     * Returns null before any response arrives or when the response has no data.
     */
    public InitResult.DataBean.ClientUrl getClientUrl() {
        return mInitResult != null && mInitResult.data != null ? mInitResult.data.clientUrl : null;
    }

    /**
     * Same null rules as getClientUrl.
     */
    public InitResult.DataBean.ClientSwitch getClientSwitch() {
        return mInitResult != null && mInitResult.data != null ? mInitResult.data.clientSwitch : null;
    }

    /**
     * Reflects only successful PlayGamesSdk initialization in this process.
     */
    public boolean isHasInitPGS() {
        return hasInitPGS;
    }
}
