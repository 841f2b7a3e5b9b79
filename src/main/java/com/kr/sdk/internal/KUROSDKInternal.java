/*
 * Translates calls from the game side, most of which arrive as JSON strings, into calls on the
 * KrImp singleton. Lifecycle methods pass their arguments straight through. Feature methods first
 * reject a null activity or empty data. They then parse the JSON with Gson or org.json and copy
 * the fields into SDK model objects or rebuilt JSON payloads. Results from asynchronous work, and
 * some failures (pay, product query, logout without an activity, share), reach the caller through
 * SdkGlobalCallbackHelper; other failures are only logged with CpLogger. The getters build
 * response beans from KrImp, PluginBridge and ConfigManager and return them as Gson JSON, and the
 * class keeps no state beyond its log tag.
 */
package com.kr.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kr.libcommon.api.KrImp;
import com.kr.libcommon.constants.FontPathType;
import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.listener.IGetSharePlatformListener;
import com.kr.libcommon.listener.IQueryProductListener;
import com.kr.libcommon.model.ChannelInfo;
import com.kr.libcommon.model.CustomerServiceParams;
import com.kr.libcommon.model.DeviceInfo;
import com.kr.libcommon.model.OrderInfo;
import com.kr.libcommon.model.ProductInfo;
import com.kr.libcommon.model.RoleInfo;
import com.kr.libcommon.model.UserInfo;
import com.kr.libcommon.pluginbridge.PluginBridge;
import com.kr.libcommon.tools.ConfigManager;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.PluginUtils;
import com.kr.sdk.bean.cprequest.CpCloseWebViewRequest;
import com.kr.sdk.bean.cprequest.CpOpenAnnouncementRequest;
import com.kr.sdk.bean.cprequest.CpOpenBrowserRequest;
import com.kr.sdk.bean.cprequest.CpOpenWebViewRequest;
import com.kr.sdk.bean.cprequest.CpPayRequest;
import com.kr.sdk.bean.cprequest.CpQueryProductListRequest;
import com.kr.sdk.bean.cprequest.CpSetFontPathRequest;
import com.kr.sdk.bean.cprequest.CpSetLanguageRequest;
import com.kr.sdk.bean.cprequest.CpSetupAnnouncementRequest;
import com.kr.sdk.bean.cprequest.CpUpdateRoleInfoRequest;
import com.kr.sdk.bean.cprequest.CpUploadMarketingEventRequest;
import com.kr.sdk.bean.cpresponse.CpGetConfigInfoResponse;
import com.kr.sdk.bean.cpresponse.CpGetDeviceInfoResponse;
import com.kr.sdk.bean.cpresponse.CpGetProtocolInfoResponse;
import com.kr.sdk.bean.cpresponse.CpGetUserInfoResponse;
import com.kr.sdk.bean.cpresponse.CpOpenCustomerServiceRequest;
import com.kr.sdk.internal.utils.SharePlatformTransfer;
import com.kr.sdk.plugin.IKRPlugin;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK内部接口
 */
public class KUROSDKInternal {
    /**
     * Log tag used by every CpLogger call in this class.
     */
    private static final String TAG = "KUROSDKInternal";

    /**
     * The constructor is private, so the class is used only through its static entry points and
     * holds no per-instance state.
     */
    private KUROSDKInternal() {
    }

    // region Activity

    /**
     * Application创建时调用
     *
     * @param application Application
     */
    public static void onApplicationCreate(Application application) {
        // The lifecycle methods in this region forward to KrImp without any checks, so a null
        // activity, bundle or intent reaches KrImp exactly as received.
        KrImp.getInstance().onApplicationCreate(application);
    }

    /**
     * Activity onCreate
     *
     * @param activity           当前Activity
     * @param bundle Activity onCreate参数
     */
    public static void onCreate(Activity activity, Bundle bundle) {
        KrImp.getInstance().onCreate(activity, bundle);
    }

    /**
     * Activity onStart
     *
     * @param activity 当前Activity
     */
    public static void onStart(Activity activity) {
        KrImp.getInstance().onStart(activity);
    }

    /**
     * Activity onRestart
     *
     * @param activity 当前Activity
     */
    public static void onRestart(Activity activity) {
        KrImp.getInstance().onRestart(activity);
    }

    /**
     * Activity onResume
     *
     * @param activity 当前Activity
     */
    public static void onResume(Activity activity) {
        KrImp.getInstance().onResume(activity);
    }

    /**
     * Activity onPause
     *
     * @param activity 当前Activity
     */
    public static void onPause(Activity activity) {
        KrImp.getInstance().onPause(activity);
    }

    /**
     * Activity onStop
     *
     * @param activity 当前Activity
     */
    public static void onStop(Activity activity) {
        KrImp.getInstance().onStop(activity);
    }

    /**
     * Activity onDestroy
     *
     * @param activity 当前Activity
     */
    public static void onDestroy(Activity activity) {
        KrImp.getInstance().onDestroy(activity);
    }

    /**
     * Activity onNewIntent
     *
     * @param activity 当前Activity
     * @param intent   新的Intent
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        KrImp.getInstance().onNewIntent(activity, intent);
    }

    /**
     * Activity onSaveInstanceState
     *
     * @param activity 当前Activity
     * @param outState 保存状态的Bundle
     */
    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        KrImp.getInstance().onSaveInstanceState(activity, outState);
    }

    /**
     * Activity onConfigurationChanged
     *
     * @param activity  当前Activity
     * @param newConfig 新的配置
     */
    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        KrImp.getInstance().onConfigurationChanged(activity, newConfig);
    }

    /**
     * Activity onActivityResult
     *
     * @param activity    当前Activity
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        KrImp.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Activity onRequestPermissionsResult
     *
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 权限结果，如PackageManager.PERMISSION_GRANTED
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike the other lifecycle forwards, no activity is passed here; only the request code,
        // permission names and grant results reach KrImp.
        KrImp.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 在Application的attachBaseContext方法中调用
     *
     * @param base Context
     * @return Context
     */
    public static Context attachBaseContext(Context base) {
        // The caller receives the Context that KrImp returns for base, rather than base itself.
        return KrImp.getInstance().attachBaseContext(base);
    }

    /**
     * 系统方法转发
     *
     * @param hasFocus 是否获得焦点
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        KrImp.getInstance().onWindowFocusChanged(hasFocus);
    }

    // endregion

    // region SDK Init

    /**
     * 初始化SDK
     *
     * @param activity 当前Activity
     */
    public static void initSdk(Activity activity) {
        // A null activity is only logged; no callback fires, so the caller gets no result for a
        // failed init.
        if (activity == null) {
            CpLogger.e(TAG,"initSdk error. activity is null.");
            return;
        }
        KrImp.getInstance().init(activity);
    }

    /**
     * 设置字体路径
     *
     * @param data 字体路径
     */
    public static boolean setFontPath(String data) {
        // Returns false for empty input, a missing fontPath or any parse or delegate exception. It
        // returns true only after KrImp.setFontPath has been called.
        if (TextUtils.isEmpty(data)) {
            CpLogger.e(TAG,"setFontPath error. data is empty.");
            return false;
        }

        try {
            // Malformed JSON makes Gson throw, and the catch below logs it and returns false.
            CpSetFontPathRequest request = new Gson().fromJson(data, CpSetFontPathRequest.class);
            String fontPath = request.getFontPath();
            if (TextUtils.isEmpty(fontPath)) {
                CpLogger.e(TAG,"setFontPath error: fontPath is null or empty.");
                return false;
            }
            String fontName = request.getFontName();
            // A missing fontName is only a warning; the name is never passed on, only the path
            // type and the path.
            if (TextUtils.isEmpty(fontName)) {
                CpLogger.w(TAG, "fontName is empty.");
            }

            int pathType;
            // A leading slash selects an absolute file path and anything else an assets-relative
            // path; e.g. "/data/fonts/a.ttf" gives FILE_PATH, while "fonts/a.ttf" gives
            // ASSETS_PATH.
            if (fontPath.startsWith("/")) {
                pathType = FontPathType.FILE_PATH; // 绝对路径
            } else {
                pathType = FontPathType.ASSETS_PATH; // 相对路径
            }

            KrImp.getInstance().setFontPath(pathType, fontPath);

            return true;
        } catch (Exception e) {
            CpLogger.e(TAG,"setFontPath failed: " + e.getMessage());
        }

        return false;
    }

    /**
     * 用户是否同意协议
     *
     * @return 用户是否同意协议
     */
    public static boolean isProtocolAgreed() {
        // The flag is read for the global Application, so this works without an Activity.
        Application application = AppGlobals.getApplication();
        return KrImp.getInstance().getIsAgreeProtocol(application);
    }

    /**
     * 获取SDK协议信息
     *
     * @return SDK协议信息
     */
    public static String getProtocolInfo() {
        // No field is set in this method; the JSON holds whatever the bean's constructor fills in.
        CpGetProtocolInfoResponse response = new CpGetProtocolInfoResponse();
        return new Gson().toJson(response);
    }

    // endregion

    // region Login

    /**
     * 登录
     *
     * @param activity 当前Activity
     */
    public static void login(Activity activity) {
        // As in initSdk, a null activity is only logged and fires no callback.
        if (activity == null) {
            CpLogger.e(TAG,"login error. activity is null.");
            return;
        }
        KrImp.getInstance().login(activity);
    }

    /**
     * 更新角色信息
     *
     * @param data 角色信息
     */
    public static void updateRoleInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            CpLogger.e(TAG,"updateRoleInfo error. data is empty.");
            return;
        }

        try {
            // The parsed fields are copied one by one into the SDK's RoleInfo, and the request's
            // scene is passed to KrImp separately alongside it.
            CpUpdateRoleInfoRequest request = new Gson().fromJson(data, CpUpdateRoleInfoRequest.class);
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setRoleId(request.getRoleId());
            roleInfo.setRoleName(request.getRoleName());
            roleInfo.setServerId(request.getServerId());
            roleInfo.setServerName(request.getServerName());
            roleInfo.setRoleLevel(request.getRoleLevel());
            roleInfo.setRoleName(request.getRoleName());
            roleInfo.setVipLevel(request.getVipLevel());
            roleInfo.setPartyName(request.getPartyName());
            // Whatever type the bean uses for the creation time is turned into text with
            // String.valueOf; e.g. 12345 becomes "12345".
            roleInfo.setRoleCreateTime(String.valueOf(request.getRoleCreateTime()));
            KrImp.getInstance().updateRoleInfo(roleInfo, request.getScene());
        } catch (Exception e) {
            // Parse or copy failures are only logged; the caller receives no callback.
            CpLogger.e(TAG,"updateRoleInfo failed: " + e.getMessage());
        }
    }

    /**
     * 触发登出
     *
     * @param activity 当前Activity
     */
    public static void triggerLogout(Activity activity) {
        // Unlike login, a null activity here is reported through the logout-failed callback as
        // well as being logged.
        if (activity == null) {
            CpLogger.e(TAG,"triggerLogout error. activity is null.");
            SdkGlobalCallbackHelper.callbackLogoutFailed("triggerLogout error. activity is null.");
            return;
        }
        KrImp.getInstance().logout(activity);
    }

    // endregion

    // region Pay

    /**
     * 查询商品列表
     *
     * @param data 商品信息列表
     */
    public static void queryProductList(String data) {
        // Every failure path ends in callbackQueryProductListFailed: empty input, an empty id
        // list, a parse exception or a failure reported by KrImp. Success arrives only through the
        // listener.
        if (TextUtils.isEmpty(data)) {
            CpLogger.e(TAG,"queryProductList error. data is empty.");
            SdkGlobalCallbackHelper.callbackQueryProductListFailed("queryProductList error. data is empty.");
            return;
        }

        try {
            CpQueryProductListRequest request = new Gson().fromJson(data, CpQueryProductListRequest.class);
            // A null or empty productIdList fails at once, without contacting KrImp.
            if (request.getProductIdList() == null || request.getProductIdList().size() == 0) {
                SdkGlobalCallbackHelper.callbackQueryProductListFailed("productIdList is null or empty.");
                return;
            }

            // The second argument is always an empty string. The listener relays the product list
            // on success, and KrImp's message on failure, straight to SdkGlobalCallbackHelper.
            KrImp.getInstance().queryProduct(request.getProductIdList(), "", new IQueryProductListener() {
                @Override
                public void onSuccess(List<ProductInfo> productInfoList) {
                    SdkGlobalCallbackHelper.callbackQueryProductListSuccess(productInfoList);
                }

                @Override
                public void onFailed(String msg) {
                    SdkGlobalCallbackHelper.callbackQueryProductListFailed(msg);
                }
            });
        } catch (Exception e) {
            CpLogger.e(TAG,"queryProductList failed: " + e.getMessage());
            SdkGlobalCallbackHelper.callbackQueryProductListFailed(e.getMessage());
        }
    }

    /**
     * 支付
     *
     * @param activity 当前Activity
     * @param data 支付信息
     */
    public static void pay(Activity activity, String data) {
        // Both early checks report failure with an empty first argument and a null cpOrderId,
        // because no order has been parsed yet.
        if (activity == null) {
            CpLogger.e(TAG, "pay error. activity is null.");
            SdkGlobalCallbackHelper.callbackPayFailed("", null, "pay error. activity is null.");
            return;
        }
        if (TextUtils.isEmpty(data)) {
            CpLogger.e(TAG,"pay error. data is empty.");
            SdkGlobalCallbackHelper.callbackPayFailed("", null, "pay error. data is empty.");
            return;
        }

        // orderInfo is created before the try so that the catch can still read its cpOrderId.
        OrderInfo orderInfo = new OrderInfo();
        try {
            CpPayRequest request = new Gson().fromJson(data, CpPayRequest.class);

            orderInfo.setExtraParams(request.getExtraParams());
            orderInfo.setProductId(request.getProductId());
            // cpOrderId is copied before the price is parsed, so a bad price still reports the
            // caller's order id in the failure callback. A Gson parse error reports null instead,
            // since nothing was copied yet.
            orderInfo.setCpOrderId(request.getCpOrderId());
            // The price arrives as a string and is parsed to a double: "6.99" becomes 6.99, while
            // null or text such as "abc" throws and ends in callbackPayFailed.
            orderInfo.setPrice(Double.parseDouble(request.getPrice()));
            orderInfo.setCurrency(request.getCurrency());
            orderInfo.setGoodsName(request.getProductName());
            orderInfo.setGoodsDesc(request.getProductDesc());
            orderInfo.setCallbackUrl(request.getCallbackUrl());
            orderInfo.setRoleInfo(request.getRoleInfo());

            KrImp.getInstance().pay(activity, orderInfo);
        } catch (Exception e) {
            CpLogger.e(TAG,"pay failed: " + e.getMessage());
            SdkGlobalCallbackHelper.callbackPayFailed("", orderInfo.getCpOrderId(), e.getMessage());
        }
    }

    // endregion

    // region Game

    /**
     * 设置语言
     *
     * @param data 语言
     */
    public static void setLanguage(String data) {
        if (TextUtils.isEmpty(data)) {
            CpLogger.e(TAG,"setLanguage error. data is empty.");
            return;
        }

        try {
            // The language string is forwarded as given; Gson leaves it null if the field is
            // absent from the JSON.
            CpSetLanguageRequest request = new Gson().fromJson(data, CpSetLanguageRequest.class);
            String language = request.getLanguage();
            KrImp.getInstance().notiCurrentGameLanguage(language);
        } catch (Exception e) {
            CpLogger.e(TAG,"setLanguage error: " + e.getMessage());
        }
    }

    /**
     * 退出游戏
     *
     * @param activity 当前Activity
     */
    public static void exitGame(Activity activity) {
        KrImp.getInstance().exitGame();
    }

    // endregion

    // region Web

    /**
     * 打开WebView
     *
     * @param activity 当前Activity
     * @param data 网页地址
     */
    public static void openWebView(Activity activity, String data) {

        // A null activity or empty data is logged and nothing opens; no callback reports it.
        if (activity == null) {
            CpLogger.e(TAG,"openWebView error. activity is null.");
            return;
        }

        if (TextUtils.isEmpty(data)) {
            CpLogger.e(TAG,"openWebView error. data is empty.");
            return;
        }

        try {
            CpOpenWebViewRequest request = new Gson().fromJson(data, CpOpenWebViewRequest.class);

            String title = request.getTitle();
            String url = request.getUrl();

            String screenOrientation = request.getScreenOrientation();
            // Only "landscape" and "sensorLandscape" count as landscape. Any other value,
            // including null, gives isLandscape false.
            boolean isLandscape = "landscape".equals(screenOrientation) || "sensorLandscape".equals(screenOrientation);
            boolean isTransparent = request.isTransparent();
            boolean hardWareAccelerated = request.isHardwareAccelerated();
            String identifier = request.getIdentifier();
            boolean isRefreshButtonShowed = request.isRefreshButtonShowed();
            boolean isTransparentCloseButtonAlwaysShowed = request.isTransparentCloseButtonAlwaysShowed();
            boolean isShowInDialog = request.isShowInDialog();
            // The arguments are positional, and several neighbours are booleans, so swapping two
            // would still compile but change behaviour. Keep this order in line with
            // KrImp.openWebView.
            KrImp.getInstance().openWebView(title, url, isLandscape, isTransparent, hardWareAccelerated,
                    identifier, isRefreshButtonShowed, isTransparentCloseButtonAlwaysShowed, isShowInDialog);
        } catch (Exception e) {
            CpLogger.e(TAG,"openWebView error: " + e.getMessage());
        }
    }

    /**
     * 打开浏览器
     *
     * @param activity 当前Activity
     * @param data 网页地址
     */
    public static void openBrowser(Activity activity, String data) {

        if (activity == null) {
            CpLogger.e(TAG,"openBrowser error. activity is null.");
            return;
        }

        if (TextUtils.isEmpty(data)) {
            CpLogger.e(TAG,"openBrowser error. data is empty.");
            return;
        }

        try {
            CpOpenBrowserRequest request = new Gson().fromJson(data, CpOpenBrowserRequest.class);
            String url = request.getUrl();
            // The url is forwarded without checks; if the field is absent, null is passed.
            KrImp.getInstance().openURL(url);
        } catch (Exception e) {
            CpLogger.e(TAG,"openBrowser error: " + e.getMessage());
        }
    }

    // endregion

    // region Usercenter

    public static boolean isUserCenterEnabled() {
        // Availability is read from PluginBridge, whereas openUserCenter opens the user center
        // through KrImp.
        return PluginBridge.getInstance().isUserCenterEnabled();
    }

    public static void openUserCenter(Activity activity) {
        if (activity == null) {
            CpLogger.e(TAG,"openUserCenter error. activity is null.");
            return;
        }
        // The activity is only null-checked; it is not passed on.
        KrImp.getInstance().showUsercenter();
    }

    // endregion

    // region Announcement

    public static void setupAnnouncement(String data) {
        if (TextUtils.isEmpty(data)) {
            CpLogger.e(TAG,"setupAnnouncement error. data is empty.");
            return;
        }

        try {
            CpSetupAnnouncementRequest request = new Gson().fromJson(data, CpSetupAnnouncementRequest.class);

            // Builds the payload handed to KrImp from the request's playerId, serverId and
            // language, plus a cdn array. In org.json, putting a null value removes the key, so
            // absent fields are simply left out.
            JSONObject completeJSON = new JSONObject();
            completeJSON.put("playerId", request.getRoleId());
            completeJSON.put("serverId", request.getServerId());
            completeJSON.put("language", request.getLanguage());

            JSONArray cdnArray = new JSONArray();
            List<String> cdnList = request.getCdn();
            // A null or empty cdn list still produces "cdn": [] rather than leaving the key out.
            if (cdnList != null && !cdnList.isEmpty()) {
                for (String cdn : cdnList) {
                    cdnArray.put(cdn);
                }
            }
            completeJSON.put("cdn", cdnArray);

            String completeContent = completeJSON.toString();
            // KrImp's result goes to handleAnnouncementRedDot, which turns it into an
            // unread-message notification.
            KrImp.getInstance().initializePostWebView(completeContent, KUROSDKInternal::handleAnnouncementRedDot);
        } catch (Exception e) {
            CpLogger.e(TAG,"setupAnnouncement error: " + e.getMessage());
        }
    }

    /**
     * Only code 0 is acted on; any other code is dropped without a callback. On 0, the result must
     * be a JSON object with a boolean showRed; e.g. {"showRed":true} reports unread content. A
     * missing key or non-JSON text throws JSONException, which is logged, and no callback fires.
     */
    private static void handleAnnouncementRedDot(int code, String result) {
        if (code != 0) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean hasRedDot = jsonObject.getBoolean("showRed");
            SdkGlobalCallbackHelper.callbackAnnouncementUnreadMsg(hasRedDot);
        } catch (JSONException e) {
            CpLogger.e(TAG,e.getMessage());
        }
    }

    /**
     * 打开公告
     *
     * @param activity 当前Activity
     * @param data 公告内容
     */
    public static void openAnnouncement(Activity activity, String data) {
        if (activity == null) {
            CpLogger.e(TAG,"openAnnouncement error. activity is null.");
            return;
        }

        if (TextUtils.isEmpty(data)) {
            CpLogger.e(TAG,"openAnnouncement error. data is empty.");
            return;
        }

        try {
            CpOpenAnnouncementRequest request = new Gson().fromJson(data, CpOpenAnnouncementRequest.class);

            JSONObject completeJSON = new JSONObject();

            // Unlike setupAnnouncement, this payload carries extend, gameOrientation and type, and
            // has no serverId or cdn.
            completeJSON.put("playerId", request.getRoleId());
            completeJSON.put("language", request.getLanguage());
            completeJSON.put("extend", request.getExtend());

            String screenOrientation = request.getScreenOrientation();
            // The orientation is turned into a code: "landscape" or "sensorLandscape" gives
            // isLandscape 1 and so gameOrientation "0". Any other value, including null, gives
            // "1".
            int isLandscape = ("landscape".equals(screenOrientation) || "sensorLandscape".equals(screenOrientation)) ? 1 : 0;
            completeJSON.put("gameOrientation", isLandscape != 0 ? "0" : "1");

            completeJSON.put("type", request.getType());

            String completeContent = completeJSON.toString();
            KrImp.getInstance().openPostWebView(completeContent, (code, result) -> {
            });
        } catch (Exception e) {
            CpLogger.e(TAG,"openAnnouncement error: " + e.getMessage());
        }
    }

    // endregion

    // region Customer Service

    public static boolean isScanQRCodeLoginEnabled() {
        // TODO:暂未支持
        return false;
    }

    public static void scanQRCodeLogin(Activity activity) {
        // TODO:暂未支持
    }

    public static boolean isCustomerServiceEnabled() {
        // Availability is decided by KrImp.
        return KrImp.getInstance().isCustomerServiceAvailable();
    }

    public static void openCustomerService(Activity activity, String data) {
        // Only the activity is checked up front. Problems with data surface as exceptions in the
        // try below and are only logged, with no callback.
        if (activity == null) {
            CpLogger.e(TAG,"openCustomerService error. activity is null.");
            return;
        }

        try {
            CpOpenCustomerServiceRequest request = new Gson().fromJson(data, CpOpenCustomerServiceRequest.class);

            CustomerServiceParams customerServiceParams = new CustomerServiceParams();

            // The login state is read from PluginUtils at call time rather than taken from the
            // request.
            customerServiceParams.setIsLogin(PluginUtils.getInstance().isLogined() ? CustomerServiceParams.IsLogin.YES : CustomerServiceParams.IsLogin.NO);

            int scene = request.getScene();
            // Scenes 1, 2 and 3 pass through and any other value maps to 0; e.g. 2 stays 2, while
            // 5 becomes 0.
            int validScene = (scene == 1 || scene == 2 || scene == 3) ? scene : 0;

            customerServiceParams.setFrom(validScene);
            customerServiceParams.setRoleInfo(request.getRoleInfo());
            String screenOrientation = request.getScreenOrientation();
            boolean isLandscape = "landscape".equals(screenOrientation) || "sensorLandscape".equals(screenOrientation);
            customerServiceParams.setIsLandscape(isLandscape);
            List<CpOpenCustomerServiceRequest.ExtendsInfo> extendsInfoList = request.getExtendsInfo();
            // extendsInfo is set only for a non-empty list; otherwise the params keep whatever
            // default they had.
            if(extendsInfoList != null && !extendsInfoList.isEmpty()) {
                customerServiceParams.setExtendsInfo(getCustomerServiceExtendsInfo(extendsInfoList));
            }

            KrImp.getInstance().showCustomerService(customerServiceParams);
        } catch (Exception e) {
            CpLogger.e(TAG,"openCustomerService error: " + e.getMessage());
        }
    }

    /**
     * Serializes the entries as {"data":[{"key":…,"label":…,"value":…}]} in list order, one array
     * item per entry. A null field is omitted from its item. JSONException propagates to
     * openCustomerService's catch.
     */
    private static String getCustomerServiceExtendsInfo(List<CpOpenCustomerServiceRequest.ExtendsInfo> extendsInfoList) throws JSONException {
        JSONObject result = new JSONObject();
        JSONArray dataArray = new JSONArray();

        for (CpOpenCustomerServiceRequest.ExtendsInfo extendsInfo : extendsInfoList) {
            JSONObject item = new JSONObject();
            item.put("key", extendsInfo.getKey());
            item.put("label", extendsInfo.getLabel());
            item.put("value", extendsInfo.getValue());
            dataArray.put(item);
        }

        result.put("data", dataArray);
        return result.toString();
    }

    // endregion

    // region Share

    /**
     * 查询分享平台列表
     */
    public static void querySharePlatform() {
        // Takes no input. KrImp's success message and error message are relayed unchanged to the
        // matching global callbacks.
        KrImp.getInstance().getSharePlatform(new IGetSharePlatformListener() {
            @Override
            public void onSuccess(String msg) {
                SdkGlobalCallbackHelper.callbackQuerySharePlatformSuccess(msg);
            }

            @Override
            public void onError(String msg) {
                SdkGlobalCallbackHelper.callbackQuerySharePlatformFailed(msg);
            }
        });
    }

    /**
     * 分享
     *
     * @param activity 当前Activity
     * @param data 分享内容
     */
    public static void share(Activity activity, String data, byte[] screenshot) {
        // Every failure path in this method reports through callbackShareFailed, with 0 as the
        // first argument.
        if (activity == null) {
            CpLogger.e(TAG,"share error. activity is null.");
            SdkGlobalCallbackHelper.callbackShareFailed(0, "share error. activity is null.");
            return;
        }

        if (TextUtils.isEmpty(data)) {
            CpLogger.e(TAG,"share error. data is empty.");
            SdkGlobalCallbackHelper.callbackShareFailed(0, "share error. data is empty.");
            return;
        }

        JSONObject jsonObject;
        try {
            // data must be a JSON object. Its string "platform" is replaced by the integer from
            // SharePlatformTransfer, and every other key passes through unchanged. If platform is
            // absent, optString hands stringToInt an empty string.
            jsonObject = new JSONObject(data);
            String platformStr = jsonObject.optString("platform");
            int platform = SharePlatformTransfer.stringToInt(platformStr);
            // After the remove and the put, a single "platform" key remains, holding the integer
            // in place of the original string.
            jsonObject.remove("platform");
            jsonObject.put("platform", platform);
        } catch (JSONException e) {
            CpLogger.e(TAG,e.getMessage());
            SdkGlobalCallbackHelper.callbackShareFailed(0, e.getMessage());
            return;
        }

        // A second try keeps delegate failures apart from JSON errors, and both end in
        // callbackShareFailed. The screenshot bytes are forwarded as given, possibly null.
        try {
            String content = jsonObject.toString();
            KrImp.getInstance().share(content, screenshot);
        } catch (Exception e) {
            CpLogger.e(TAG,"share error: " + e.getMessage());
            SdkGlobalCallbackHelper.callbackShareFailed(0, e.getMessage());
        }
    }

    // endregion

    // region Marketing Event

    public static void uploadMarketingEvent(String data) {
        if (TextUtils.isEmpty(data)) {
            CpLogger.e(TAG,"uploadMarketingEvent error. data is empty.");
            return;
        }

        try {
            // Because eventParams is typed Map<String, Object>, Gson by default turns JSON numbers
            // into Double (e.g. 3 arrives as 3.0) and nested objects into maps.
            CpUploadMarketingEventRequest request = new Gson().fromJson(data, CpUploadMarketingEventRequest.class);
            String eventName = request.getEventName();
            Map<String, Object> eventParams = request.getEventParams();
            KrImp.getInstance().logMarketingEvent(eventName, eventParams);
        } catch (Exception e) {
            // Parse or delegate failures are only logged; there is no callback for marketing
            // events.
            CpLogger.e(TAG,"uploadMarketingEvent error: " + e.getMessage());
        }
    }

    // endregion

    // region Event

    /**
     * 上传事件
     *
     * @param params 事件参数
     */
    public static void uploadEvent(String params) {
        if (TextUtils.isEmpty(params)) {
            CpLogger.e(TAG,"uploadEvent error. data is empty.");
            return;
        }
        // Unlike the other JSON inputs, params is not parsed here; the raw string goes straight to
        // KrImp.
        KrImp.getInstance().uploadEventWithJSONString(params);
    }

    // endregion

    // region Device Info

    public static String getConfigInfo() {
        CpGetConfigInfoResponse response = new CpGetConfigInfoResponse();

        // The channel id is turned into text with String.valueOf, e.g. 101 becomes "101"; the
        // other channel fields are copied as they are.
        ChannelInfo argChannelInfo = KrImp.getInstance().getChannelInfo();
        response.setGameId(argChannelInfo.getGameId());
        response.setPkgId(argChannelInfo.getPkgId());
        response.setChannelId(String.valueOf(argChannelInfo.getChannelId()));
        response.setChannelName(argChannelInfo.getChannelName());
        response.setChannelOp(argChannelInfo.getChannelOp());

        return new Gson().toJson(response);
    }

    public static String getDeviceInfo() {
        CpGetDeviceInfoResponse response = new CpGetDeviceInfoResponse();

        // Only did and jyDid from KrImp's DeviceInfo are copied into the response.
        DeviceInfo argDeviceInfo = KrImp.getInstance().getDeviceInfo();
        response.setDid(argDeviceInfo.getDid());
        response.setJyDid(argDeviceInfo.getJyDid());

        return new Gson().toJson(response);
    }

    public static String getUserInfo() {
        CpGetUserInfoResponse response = new CpGetUserInfoResponse();

        // With no logged-in user the user fields keep their defaults, but accountChannelId is
        // still filled from ConfigManager.
        UserInfo userInfo = PluginBridge.getInstance().getUserInfo();
        if (userInfo != null) {
            response.setCuid(userInfo.getUid());
            response.setUserName(userInfo.getUserName());
            // The user's token is exposed in the response under the name accessToken.
            response.setAccessToken(userInfo.getToken());
            response.setIsFirstLogin(userInfo.isFirstLogin());
            response.setLoginType(userInfo.getLoginType());
        }

        response.setAccountChannelId(ConfigManager.GetInstance().getChannelID());

        return new Gson().toJson(response);
    }

    // endregion

    // region close web view etc.

    /**
     * 关闭WebView
     *
     * @param data 关闭WebView的参数
     */
    public static void closeWebView(String data) {
        if (TextUtils.isEmpty(data)) {
            CpLogger.e(TAG,"closeWebView error. data is empty.");
            return;
        }

        try {
            CpCloseWebViewRequest request = new Gson().fromJson(data, CpCloseWebViewRequest.class);
            // The identifier is forwarded as given; openWebView also forwards an identifier taken
            // from its request.
            String identifier = request.getIdentifier();
            KrImp.getInstance().closeWebView(identifier);
        } catch (Exception e) {
            CpLogger.e(TAG,"closeWebView error: " + e.getMessage());
        }
    }

    /**
     * 关闭公告
     */
    public static void closeAnnouncement() {
        // Takes no input and delegates directly to KrImp.
        KrImp.getInstance().closeAnnouncement();
    }

    // endregion

    // region KRPlugin

    /**
     * 同步调用KR插件
     *
     * @param msg 调用KR插件的参数
     * @return 调用KR插件的结果
     */
    public static String callKRPlugin(String msg) {
        // This call is synchronous: KrImp's result string is returned directly to the caller.
        return KrImp.getInstance().callKRPlugin(msg);
    }

    /**
     * 异步调用KR插件
     *
     * @param msg      调用KR插件的参数
     * @param callback 回调
     * @return 是否调用成功
     */
    public static boolean callKRPluginAsync(String msg, IKRPlugin.Callback callback) {
        // The boolean is KrImp's answer to whether the call went through; the plugin's actual
        // result arrives later through callback.
        return KrImp.getInstance().callKRPluginAsync(msg, callback);
    }

    // endregion

    // region Privacy Setting

    /**
     * 隐私设置是否可用
     *
     * @return 隐私设置是否可用
     */
    public static boolean isPrivacySettingEnabled() {
        // TODO:暂未支持
        return false;
    }

    /**
     * 打开隐私设置
     *
     * @param activity 当前Activity
     */
    public static void openPrivacySetting(Activity activity) {
        // TODO:暂未支持
    }

    // endregion
}
