/*
 * Fetches the agreement set from the server and decides whether the user must accept it, re-accept
 * an updated version, or can proceed at once. The accepted set is cached both in memory and in
 * shared preferences, keyed by game and channel. fetchProtocols is the entry point. Its success
 * path compares the server version with the cached one. Its failure path goes through
 * handleProtocolError, which flips the host flag read by getPrivacyHostUrl and refetches before
 * falling back to the cache or a retry dialog. The list getters turn cached links into
 * language-tagged URLs.
 */
package com.kr.sdk.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.listener.IProtocolListener;
import com.kr.libcommon.model.ConfingInfo;
import com.kr.libcommon.pluginbridge.callback.AgreementCallback;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.PluginUtils;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.SpUtils;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.sdk.entity.IsEuropeUserResult;
import com.kr.sdk.entity.KRProtocolResult;
import com.kr.sdk.internal.SdkGlobalCallbackHelper;
import com.kr.sdk.newwork.SDKHttpApi;
import com.kr.sdk.overseaslibrary.dialog.AgreementDialog;
import com.kr.sdk.overseaslibrary.dialog.ProtocolUpdateTipsDialog;
import com.kr.sdk.overseaslibrary.dialog.warning.WarningDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProtocolManager {

    private static final String TAG = "ProtocolManager";

    /**
     * In-memory copy of the agreement set. It stays null until getProtocolResult loads it from
     * preferences or a fetch stores one.
     */
    private static KRProtocolResult protocolResult;
    /**
     * Toggled on each fetch failure. When both hosts are configured, true makes getPrivacyHostUrl
     * return the standby host.
     */
    private static boolean useStandbyPrivacyHost;

    public static void fetchProtocols(final Activity activity, final AgreementCallback callback) {
        SDKHttpApi.fetchProtocols(new SDKHttpApi.CallBack<KRProtocolResult>() {
            @Override
            public void onSuccess(KRProtocolResult result) {
                // A missing or empty init list is handled exactly like a network error, so it also
                // goes through host switching and cache fallback.
                if (result == null || result.init == null || result.init.isEmpty()) {
                    handleProtocolError(activity, callback);
                    return;
                }
                boolean isAgree = PluginUtils.getInstance().getIsAgreeProtocol(activity);
                if (!isAgree) {
                    saveProtocols(result);
                    showAgreementDialog(activity, callback);
                } else {
                    // The user has already agreed and the server gives no version to compare, so
                    // agreement is reported without touching the cache.
                    if (result.version == null) {
                        callBackOnAgree(callback);
                        return;
                    }
                    // Version 0 is stored silently and accepted without a dialog. Because it
                    // replaces the cached version, a later positive version compares as newer. For
                    // example, cached 3 and server 0 saves 0; a later server 2 gives 0 < 2 and
                    // shows the update dialog.
                    if (result.version == 0) {
                        saveProtocols(result);
                        callBackOnAgree(callback);
                        return;
                    }
                    KRProtocolResult currentProtocol = getProtocolResult();
                    // Example: cached version 2 with server version 3 shows the update dialog.
                    // Cached 3 or 4 with server 3 accepts directly. A cached null version always
                    // shows the dialog.
                    if (currentProtocol.version == null || currentProtocol.version < result.version) {
                        showUpdateAgreementDialog(activity, result, callback);
                    } else {
                        callBackOnAgree(callback);
                    }
                }

            }

            @Override
            public void onError(String errorMessage) {
                handleProtocolError(activity, callback);
            }
        });
    }

    private static void callBackOnAgree(AgreementCallback callback) {
        if (callback != null) callback.onAgree();
    }

    private static void handleProtocolError(final Activity activity, final AgreementCallback callback) {
        // Runs on the UI thread because every branch may show a dialog. The flag is toggled before
        // it is read. Starting on the primary host, a first failure switches to standby and
        // refetches. A second failure switches back and falls through to the cached-or-retry
        // branch.
        ThreadManager.runOnUiThread(() -> {
            // 切换隐私协议地址
            switchPrivacyHost();
            if (useStandbyPrivacyHost) {
                // 当前使用的是备用隐私协议地址, 重新获取
                ProtocolManager.fetchProtocols(activity, callback);
            } else {
                KRProtocolResult protocolResult = getProtocolResult();
                boolean isAgree = PluginUtils.getInstance().getIsAgreeProtocol(activity);
                // With a cached set, a user who already agreed proceeds. Otherwise the agreement
                // dialog is shown.
                if (protocolResult != null) {
                    // 获取到了本地缓存的隐私协议, 显示协议交互弹窗即可
                    if (isAgree) {
                        callBackOnAgree(callback);
                    } else {
                        showAgreementDialog(activity, callback);
                    }
                } else {
                    // 没有缓存过隐私协议, 认为游戏不能正常游戏, 提示用户重试
                    showRetryDialog(activity, callback);
                }
            }
        });
    }

    private static void showRetryDialog(final Activity activity, final AgreementCallback callback) {
        if (activity == null) {
            return;
        }
        // Title, message and button texts are passed as resource names for WarningDialog to
        // resolve.
        new WarningDialog(activity)
                .setTitleResId("kr_tips")
                .setMessageResId("kr_network_connection_failure")
                .setNegativeBtnResId("kr_init_erro_bt_exit")
                .setPositiveBtnResId("kr_init_erro_bt_try_again")
                .setOnBtnClickListener(new WarningDialog.OnBtnClickListener() {
                    @Override
                    public void onNegativeBtnClick(KuroBaseDialog dialog) {
                        dialog.dismiss();
                        // 有全局回调时通知游戏退出, 否则直接退出进程
                        if (SdkGlobalCallbackHelper.hasCallback()) {
                            SdkGlobalCallbackHelper.callbackExitGameSuccess();
                        } else {
                            System.exit(0);
                        }
                    }

                    @Override
                    public void onPositiveBtnClick(KuroBaseDialog dialog) {
                        // Retry restarts the whole flow, so another failure switches hosts again.
                        ProtocolManager.fetchProtocols(activity, callback);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 设置协议数据
     */
    public static void setProtocolResult(KRProtocolResult protocolResult) {
        ProtocolManager.protocolResult = protocolResult;
    }

    /**
     * 获取本地协议数据
     */
    public static KRProtocolResult getProtocolResult() {
        // Reads preferences only while the memory cache is null, so once set, the cache is not
        // reread. That is why saveProtocols updates both the memory cache and preferences. If
        // nothing is stored, this returns null.
        if (protocolResult == null) {
            String protocolContent = SpUtils.getString(getProtocolKey(), "");
            LogUtil.d(TAG, "使用地缓存协议数据： "+protocolContent);
            if (!TextUtils.isEmpty(protocolContent)) {
                KRProtocolResult obtainProtocolResult = JSON.parseObject(protocolContent, KRProtocolResult.class);
                setProtocolResult(obtainProtocolResult);
                CpLogger.i(TAG,"getProtocolResult version: "+obtainProtocolResult.version);
            }
        }
        return protocolResult;
    }

    /**
     * The key is game id, underscore, channel id; for example game 1001 and channel 5 give
     * "1001_5".
     */
    public static String getProtocolKey() {
        String protocolKey = "";
        ConfingInfo config = CommonUtils.getConfig();
        if (config != null) {
            protocolKey = config.getKr_game_id() + "_" + config.getKr_channel_id();
        }
        return protocolKey;
    }

    public static void showAgreementDialog(final Activity activity, final AgreementCallback callback) {
        // 判断是否为欧洲地区
        SDKHttpApi.fetchRegion(new SDKHttpApi.CallBack<IsEuropeUserResult>(){
            @Override
            public void onSuccess(IsEuropeUserResult result) {
                boolean isEuropeUser = result.getData();
                showAgreementDialog(activity, isEuropeUser, callback);
            }

            @Override
            public void onError(String errorMessage) {
                showAgreementDialog(activity, true, callback);
            }
        });
    }

    /**
     * Loads the cache first, then keeps only entries whose title and link are both non-empty, in
     * server order, converting each link to its language-tagged form. A missing cache or list
     * yields an empty list.
     */
    public static List<String> getInitProtocols(){
        List<String> protocols = new ArrayList<>();
        // 获取本地缓存的协议信息, 防止第一次使用安装app的时候
        getProtocolResult();
        if (protocolResult != null && protocolResult.init != null) {
            for (int i = 0; i < protocolResult.init.size(); i++) {
                KRProtocolResult.InitBean initBean = protocolResult.init.get(i);
                if (initBean != null && !TextUtils.isEmpty(initBean.title) && !TextUtils.isEmpty(initBean.link)) {
                    protocols.add(getMultiLanguageLink(initBean.link));
                }
            }
        }
        return protocols;
    }

    /**
     * Same filtering and conversion as getInitProtocols, applied to the login list.
     */
    public static List<String> getLoginProtocols(){
        List<String> protocols = new ArrayList<>();
        // 获取本地缓存的协议信息, 防止第一次使用安装app的时候
        getProtocolResult();
        if (protocolResult != null && protocolResult.login != null) {
            for (int i = 0; i < protocolResult.login.size(); i++) {
                KRProtocolResult.LoginBean loginBean = protocolResult.login.get(i);
                if (loginBean != null && !TextUtils.isEmpty(loginBean.title) && !TextUtils.isEmpty(loginBean.link)) {
                    protocols.add(getMultiLanguageLink(loginBean.link));
                }
            }
        }
        return protocols;
    }

    /**
     * Same filtering and conversion as getInitProtocols, applied to the privacy list.
     */
    public static List<String> getPrivacyProtocols(){
        List<String> protocols = new ArrayList<>();
        // 获取本地缓存的协议信息, 防止第一次使用安装app的时候
        getProtocolResult();
        if (protocolResult != null && protocolResult.privacy != null) {
            for (int i = 0; i < protocolResult.privacy.size(); i++) {
                KRProtocolResult.PrivacyBean privacyBean = protocolResult.privacy.get(i);
                if (privacyBean != null && !TextUtils.isEmpty(privacyBean.title) && !TextUtils.isEmpty(privacyBean.link)) {
                    protocols.add(getMultiLanguageLink(privacyBean.link));
                }
            }
        }
        return protocols;
    }

    /**
     * 处理协议的多语言问题。
     */
    private static String getMultiLanguageLink(String inputUrl) {
        // With language "ja", a link ending in /terms becomes /terms?language=ja, and
        // "language_en" inside a link becomes "language_ja". A link that contains "language" but
        // not "language_en" comes back unchanged.
        String language = MultiLanguageUtil.getInstance().getLanguage();
        // 如果协议不存在特定语言，直接拼接
        if (!inputUrl.contains("language")) {
            return inputUrl + "?language=" + language;
        }
        return inputUrl.replace("language_en", "language_" + language);
    }


    /**
     * 展示用户协议弹窗
     */
    public static void showAgreementDialog(final Activity activity, final boolean isEuropeUser, AgreementCallback callback){
        // onShow fires as soon as the dialog appears. onAgree fires on dismissal only if the
        // agreement flag was set in the meantime, so dismissing without agreeing invokes neither.
        ThreadManager.runOnUiThread(() -> {
            Dialog agreementAffirmDialog = AgreementDialog.showAgreementAffirmDialog(activity, isEuropeUser);
            if (callback != null) {
                callback.onShow();
            }
            agreementAffirmDialog.setOnDismissListener(dialog -> {
                boolean isAgree = PluginUtils.getInstance().getIsAgreeProtocol(activity);
                if(isAgree){
                    callBackOnAgree(callback);
                }
            });
        });
    }

    /**
     * When only one host is non-empty, that host wins and the flag is ignored. The flag decides
     * only when both hosts, or neither, are set.
     */
    public static String getPrivacyHostUrl() {
        ConfingInfo configInfo = CommonUtils.getConfig();
        if (configInfo == null) {
            return "";
        }
        String krPrivacyHost = configInfo.getKrPrivacyHost();
        String krPrivacyHostStandby = configInfo.getKrPrivacyHostStandby();
        if (TextUtils.isEmpty(krPrivacyHost) && !TextUtils.isEmpty(krPrivacyHostStandby)) {
            return krPrivacyHostStandby;
        } else if (!TextUtils.isEmpty(krPrivacyHost) && TextUtils.isEmpty(krPrivacyHostStandby)) {
            return krPrivacyHost;
        } else {
            return useStandbyPrivacyHost ? krPrivacyHostStandby : krPrivacyHost;
        }
    }

    public static void switchPrivacyHost() {
        useStandbyPrivacyHost = !useStandbyPrivacyHost;
    }

    public static void showUpdateAgreementDialog(final Activity activity, KRProtocolResult netProtocolResult,AgreementCallback callback) {
        ThreadManager.runOnUiThread(() -> {
            ProtocolUpdateTipsDialog tipsDialog = new ProtocolUpdateTipsDialog(activity, getProtocols(activity, netProtocolResult), netProtocolResult.contentList);
            // On agreement the new set is saved first, so later reads see the new version. Then
            // the SDK-level protocol listener is notified while holding its lock, and finally the
            // caller's callback runs.
            tipsDialog.setAgreeUpdateListener(() -> {
                EventsReportedUtil.getInstance().agreementUpdateAgree();
                saveProtocols(netProtocolResult);
                synchronized (KRSDKManager.getInstance().getProtocolListenerLock()) {
                    IProtocolListener protocolListener = KRSDKManager.getInstance().getProtocolListener();
                    if (protocolListener != null) {
                        protocolListener.onAgree();
                    }
                }
                callBackOnAgree(callback);
            });
            tipsDialog.show();
            EventsReportedUtil.getInstance().agreementUpdateShow();
        });
    }

    /**
     * 获取协议内容
     */
    private static Map<String, String> getProtocols(Context context, KRProtocolResult protocolResult) {
        // LinkedHashMap keeps user terms before the privacy policy for display. Only init entries
        // 0 and 1 are used, and here a title need only be non-null, unlike the list getters. Both
        // keys are localized strings; if they resolve to the same text, the second entry
        // overwrites the first.
        Map<String, String> map = new LinkedHashMap<>();
        String keyProtocolUser = ResourcesUtil.getString(context, "kr_terms_of_service_user");
        String keyProtocolPrivacy = ResourcesUtil.getString(context, "kr_terms_of_service_privacy_policy");
        if (protocolResult.init.size() > 0) {
            KRProtocolResult.InitBean initBean = protocolResult.init.get(0);
            if (initBean != null && initBean.title != null && !TextUtils.isEmpty(initBean.link)) {
                map.put(keyProtocolUser, getMultiLanguageLink(initBean.link));
            }
        }
        if (protocolResult.init.size() > 1) {
            KRProtocolResult.InitBean initBean = protocolResult.init.get(1);
            if (initBean != null && initBean.title != null && !TextUtils.isEmpty(initBean.link)) {
                map.put(keyProtocolPrivacy, getMultiLanguageLink(initBean.link));
            }
        }
        return map;
    }

    private static void saveProtocols(KRProtocolResult netProtocolResult) {
        //保存协议数据及版本
        setProtocolResult(netProtocolResult);
        // The set is stored as toString output, which getProtocolResult later parses with
        // fastjson. Reloading therefore depends on that output being JSON for KRProtocolResult.
        SpUtils.putValue(getProtocolKey(), netProtocolResult.toString());
        LogUtil.d(TAG, "保存本地缓存协议数据： "+netProtocolResult.toString());
        CpLogger.i(TAG,"saveProtocols version: "+netProtocolResult.version);
    }
}
