/*
 * Turns SDK events such as init, login, logout, product query, payment, share and deep link into
 * JSON strings and forwards each one, with a business type string, to the one registered
 * SdkGlobalCallback. The listener sits in a static AtomicReference, so registering, unregistering
 * and delivering can happen on any thread. Every public callback method first checks hasCallback
 * and returns early, so no payload is built while no listener is registered. Events raised before
 * registration are dropped, not queued. All delivery goes through the private callback(bizType,
 * responseData), which rejects an empty type and swallows any Throwable the listener throws.
 */
package com.kr.sdk.internal;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kr.libcommon.api.KrImp;
import com.kr.libcommon.listener.ILogCallback;
import com.kr.libcommon.model.ProductInfo;
import com.kr.libcommon.model.UserInfo;
import com.kr.libcommon.tools.ConfigManager;
import com.kr.libcommon.tools.CpLogger;
import com.kr.sdk.bean.cpresponse.CpAnnouncementUnreadMsgResponse;
import com.kr.sdk.bean.cpresponse.CpCustomerServiceUnreadResponse;
import com.kr.sdk.bean.cpresponse.CpDeepLinkResponse;
import com.kr.sdk.bean.cpresponse.CpExitGameResponse;
import com.kr.sdk.bean.cpresponse.CpGameWindowStatusResponse;
import com.kr.sdk.bean.cpresponse.CpLogResponse;
import com.kr.sdk.bean.cpresponse.CpLoginResponse;
import com.kr.sdk.bean.cpresponse.CpLogoutResponse;
import com.kr.sdk.bean.cpresponse.CpPayResponse;
import com.kr.sdk.bean.cpresponse.CpQueryProductListResponse;
import com.kr.sdk.bean.cpresponse.CpQuerySharePlatformResponse;
import com.kr.sdk.bean.cpresponse.CpShareResponse;
import com.kr.sdk.bean.cpresponse.CpWebViewCloseResponse;
import com.kr.sdk.callback.SdkGlobalCallback;
import com.kr.sdk.internal.utils.SharePlatformTransfer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK 外部回调信息
 */
public class SdkGlobalCallbackHelper {
    private static final String TAG = "SdkGlobalCallbackHelper";

    /**
     * Holds at most one listener. Each set replaces the previous one, so only the latest
     * registration receives events, and null means no listener.
     */
    private static final AtomicReference<SdkGlobalCallback> sSdkGlobalCallbackRef = new AtomicReference<>();

    private SdkGlobalCallbackHelper() {
    }

    /**
     * A null argument is logged and ignored, which leaves any earlier listener in place. A
     * successful registration also hands KrImp an ILogCallback whose onLog is empty.
     */
    public static void registerSdkGlobalCallback(SdkGlobalCallback callback) {
        if (callback == null) {
            CpLogger.w(TAG, "registerSdkGlobalCallback failed. callback is null");
            return;
        }
        sSdkGlobalCallbackRef.set(callback);
        KrImp.getInstance().setLogCallback(new ILogCallback() {
            @Override
            public void onLog(int level, String msg) {
                // 日志不回调给CP
            }
        });
    }

    /**
     * Afterwards hasCallback returns false, and every callback method returns before building its
     * response object.
     */
    public static void unregisterSdkGlobalCallback() {
        sSdkGlobalCallbackRef.set(null);
    }

    /**
     * Sends an empty string rather than null as the data. For example, init completion reaches the
     * listener as ("INIT_SDK_FINISHED", "").
     */
    private static void callback(String bizType) {
        callback(bizType, "");
    }

    /**
     * The listener is read once into a local variable, so an unregister on another thread between
     * the null check and the call cannot cause a NullPointerException. A listener's exception is
     * only logged, so it never propagates back into the SDK code that raised the event.
     */
    private static void callback(String bizType, String responseData) {
        if (TextUtils.isEmpty(bizType)) {
            CpLogger.e(TAG, "bizType is null");
            return;
        }

        // LOG events are left out of the info log, so forwarding a log message does not write
        // another log line for that same message.
        if (!TextUtils.equals(bizType, "LOG")) {
            CpLogger.i(TAG, "callback cp bizType: " + bizType + "  responseData: " + responseData);
        }
        SdkGlobalCallback sdkGlobalCallback = sSdkGlobalCallbackRef.get();
        if (sdkGlobalCallback != null) {
            try {
                sdkGlobalCallback.onCallback(bizType, responseData);
            } catch (Throwable throwable) {
                CpLogger.e(TAG, throwable.getMessage());
            }
        }
    }

    public static boolean hasCallback() {
        return sSdkGlobalCallbackRef.get() != null;
    }

    /**
     * 回调初始化SDK结束
     */
    public static void callbackInitSdkFinished() {
        if (!hasCallback()) return;

        callback("INIT_SDK_FINISHED");
    }

    /**
     * 回调OA：登录成功
     *
     * @param userInfo 用户信息
     */
    public static void callbackLoginSuccess(UserInfo userInfo) {
        if (!hasCallback()) return;

        // The response codes follow the method names: 0 for success, 1 for cancel and 2 for
        // failure. Because LOGIN, LOGOUT, PAY and the other types each cover several outcomes, the
        // listener tells the outcomes apart only by this code in the JSON.
        CpLoginResponse loginResponse = new CpLoginResponse(0);
        CpLoginResponse.Data data = new CpLoginResponse.Data();
        // userInfo must not be null. There is no catch here, so a null argument throws a
        // NullPointerException to the caller.
        data.setCuid(userInfo.getUid());
        data.setUserName(userInfo.getUserName());
        data.setAccessToken(userInfo.getToken());
        data.setIsFirstLogin(userInfo.isFirstLogin());
        data.setLoginType(userInfo.getLoginType());
        // The channel id comes from the global ConfigManager, not from the userInfo argument.
        data.setAccountChannelId(ConfigManager.GetInstance().getChannelID());
        loginResponse.setData(data);
        callback("LOGIN", loginResponse.toJson());
    }

    /**
     * 回调OA：登录取消
     */
    public static void callbackLoginCancel() {
        if (!hasCallback()) return;

        CpLoginResponse loginResponse = new CpLoginResponse(1);
        callback("LOGIN", loginResponse.toJson());
    }

    /**
     * 回调OA：登录失败
     *
     * @param msg 错误信息（只返回提示语，不返回code）
     */
    public static void callbackLoginFailed(String msg) {
        if (!hasCallback()) return;

        // A failure carries only the message and no Data block.
        CpLoginResponse loginResponse = new CpLoginResponse(2);
        loginResponse.setMsg(msg);
        callback("LOGIN", loginResponse.toJson());
    }

    /**
     * 回调OA：注销成功
     */
    public static void callbackLogoutSuccess() {
        if (!hasCallback()) return;

        CpLogoutResponse logoutResponse = new CpLogoutResponse(0);
        callback("LOGOUT", logoutResponse.toJson());
    }

    /**
     * 回调OA：注销失败
     *
     * @param msg 错误信息（只返回提示语，不返回code）
     */
    public static void callbackLogoutFailed(String msg) {
        if (!hasCallback()) return;

        CpLogoutResponse logoutResponse = new CpLogoutResponse(2);
        logoutResponse.setMsg(msg);
        callback("LOGOUT", logoutResponse.toJson());
    }

    /**
     * 回调商城中商品列表
     *
     * @param productInfoList 商品信息列表
     */
    public static void callbackQueryProductListSuccess(List<ProductInfo> productInfoList) {
        if (!hasCallback()) return;

        // Any exception while building the list, such as one from a null productInfoList, becomes
        // a QUERY_PRODUCT_LIST failure carrying the exception message. toJson runs before
        // delivery, so the listener gets either the success or the failure.
        try {
            CpQueryProductListResponse sitsResponse = new CpQueryProductListResponse(0);
            CpQueryProductListResponse.Data data = new CpQueryProductListResponse.Data();
            List<CpQueryProductListResponse.Data.Product> productList = new ArrayList<>();
            // An empty list produces a success with an empty product list, not a failure.
            for (int i = 0; i < productInfoList.size(); i++) {
                ProductInfo productInfo = productInfoList.get(i);
                CpQueryProductListResponse.Data.Product product = new CpQueryProductListResponse.Data.Product();
                product.setProductId(productInfo.getGoodsId());
                product.setProductName(productInfo.getName());
                product.setProductDesc(productInfo.getDesc());
                product.setCurrency(productInfo.getCurrency());
                // String concatenation renders the price with String.valueOf rules for whatever
                // type getPrice returns.
                product.setPrice("" + productInfo.getPrice());
                productList.add(product);
            }
            data.setList(productList);
            sitsResponse.setData(data);
            callback("QUERY_PRODUCT_LIST", sitsResponse.toJson());
        } catch (Exception e) {
            CpLogger.e(TAG, e.getMessage());
            callbackQueryProductListFailed(e.getMessage());
        }
    }

    /**
     * 返回商品列表错误结果回调
     *
     * @param msg 错误信息（只返回提示语，不返回code）
     */
    public static void callbackQueryProductListFailed(String msg) {
        if (!hasCallback()) return;

        CpQueryProductListResponse sitsResponse = new CpQueryProductListResponse(2);
        sitsResponse.setMsg(msg);
        callback("QUERY_PRODUCT_LIST", sitsResponse.toJson());
    }

    /**
     * 支付成功回调
     *
     * @param sdkOrderId sdk订单号
     * @param cpOrderId  cp订单号
     */
    public static void callbackPaySuccess(String sdkOrderId, String cpOrderId) {
        if (!hasCallback()) return;

        CpPayResponse payResponse = new CpPayResponse(0);
        CpPayResponse.Data data = new CpPayResponse.Data();
        data.setSdkOrderId(sdkOrderId);
        data.setCpOrderId(cpOrderId);
        // Extra params are always sent as an empty string.
        data.setExtraParams("");
        payResponse.setData(data);
        callback("PAY", payResponse.toJson());
    }

    /**
     * 支付结果 & 失败原因回调
     *
     * @param sdkOrderId sdk订单号
     * @param cpOrderId  cp订单号
     * @param msg        失败原因（只返回提示语，不返回code）
     */
    public static void callbackPayFailed(String sdkOrderId, String cpOrderId, String msg) {
        if (!hasCallback()) return;

        CpPayResponse payResponse = new CpPayResponse(2);
        payResponse.setMsg(msg);

        CpPayResponse.Data data = new CpPayResponse.Data();
        data.setSdkOrderId("");
        data.setCpOrderId(cpOrderId);
        data.setExtraParams("");
        payResponse.setData(data);
        callback("PAY", payResponse.toJson());
    }

    /**
     * 回调OA：Log日志回调
     *
     * @param level 日志等级
     * @param msg   日志信息
     */
    public static void callbackLog(int level, String msg) {
        if (!hasCallback()) return;

        // LOG and the later payload types are built with no-arg constructors and carry no status
        // code. They are serialized directly with a new Gson instance instead of a toJson method.
        CpLogResponse logResponse = new CpLogResponse();
        logResponse.setLevel(level);
        logResponse.setMsg(msg);
        callback("LOG", new Gson().toJson(logResponse));
    }

    /**
     * 回调OA：退出游戏确认窗（退出游戏）
     */
    public static void callbackExitGameSuccess() {
        if (!hasCallback()) return;

        CpExitGameResponse logResponse = new CpExitGameResponse(0);
        callback("EXIT_GAME", logResponse.toJson());
    }

    /**
     * 回调OA：退出游戏确认窗（继续游戏）
     */
    public static void callbackExitGameCancel() {
        if (!hasCallback()) return;

        CpExitGameResponse logResponse = new CpExitGameResponse(1);
        callback("EXIT_GAME", logResponse.toJson());
    }

    /**
     * 回调显示页面关闭事件
     */
    public static void callbackWebViewClose() {
        if (!hasCallback()) return;

        CpWebViewCloseResponse response = new CpWebViewCloseResponse();
        // The identifier is always empty, so the listener cannot tell which page was closed.
        response.setIdentifier("");
        callback("WEBVIEW_CLOSE", new Gson().toJson(response));
    }

    /**
     * 回调公告是否有新公告
     */
    public static void callbackAnnouncementUnreadMsg(boolean showUnreadMsg) {
        if (!hasCallback()) return;

        CpAnnouncementUnreadMsgResponse response = new CpAnnouncementUnreadMsgResponse();
        response.setShowUnreadMsg(showUnreadMsg);
        callback("ANNOUNCEMENT_UNREAD_MSG",
                new Gson().toJson(response));
    }

    /**
     * 回调客服未读消息
     */
    public static void callbackCustomerServiceUnreadMsg(String cuid, int count) {
        if (!hasCallback()) return;

        // The cuid and count are passed through unchanged, with no check that count is
        // non-negative.
        CpCustomerServiceUnreadResponse response = new CpCustomerServiceUnreadResponse();
        response.setCuid(cuid);
        response.setCount(count);
        callback("CUSTOMER_SERVICE_UNREAD_MSG",
                new Gson().toJson(response));
    }

    /**
     * 支持的分享平台成功回调信息
     */
    public static void callbackQuerySharePlatformSuccess(String respData) {
        if (!hasCallback()) return;
        CpQuerySharePlatformResponse response = new CpQuerySharePlatformResponse(0);
        CpQuerySharePlatformResponse.Data data = new CpQuerySharePlatformResponse.Data();

        try {
            // respData must be a JSON object whose "data" array holds objects. Each object's
            // integer "platform" is replaced in place by its name from SharePlatformTransfer, and
            // Gson then reads the rewritten array into SharePlatform objects. A missing "platform"
            // reads as 0 through optInt.
            JSONObject respObject = new JSONObject(respData);
            JSONArray dataList = respObject.optJSONArray("data");
            JSONArray dataArray = new JSONArray();
            if (dataList != null && dataList.length() > 0) {
                for (int i = 0; i < dataList.length(); i++) {
                    // If an array element is not an object this throws, and the catch below
                    // reports failure for the whole list.
                    JSONObject dataObject = dataList.getJSONObject(i);
                    int platform = dataObject.optInt("platform");
                    String platformName = SharePlatformTransfer.intToString(platform);
                    dataObject.put("platform", platformName);
                    dataArray.put(dataObject);
                }
            }
            // An absent or empty "data" array is reported as a failure, not as a success with an
            // empty list.
            if (dataArray.length() > 0) {
                Type type = new TypeToken<List<CpQuerySharePlatformResponse.Data.SharePlatform>>() {
                }.getType();
                List<CpQuerySharePlatformResponse.Data.SharePlatform> list = new Gson()
                        .fromJson(dataArray.toString(), type);
                data.setList(list);
                response.setData(data);

                callback("QUERY_SHARE_PLATFORM", response.toJson());
            } else {
                callbackQuerySharePlatformFailed("dataList is null or empty.");
            }
        } catch (Exception e) {
            CpLogger.e(TAG, "callbackQuerySharePlatformSuccess error: " + e.getMessage());
            callbackQuerySharePlatformFailed(e.getMessage());
        }

    }

    /**
     * 支持的分享平台错误回调信息
     */
    public static void callbackQuerySharePlatformFailed(String respData) {
        // The respData argument is used as the failure message text.
        if (!hasCallback()) return;
        CpQuerySharePlatformResponse response = new CpQuerySharePlatformResponse(2);
        response.setMsg(respData);

        callback("QUERY_SHARE_PLATFORM", response.toJson());
    }

    /**
     * 分享成功回调
     */
    public static void callbackShareSuccess(int platform) {
        if (!hasCallback()) return;
        CpShareResponse shareResponse = new CpShareResponse(0);
        CpShareResponse.Data data = new CpShareResponse.Data();
        // A platform code not listed in SharePlatformTransfer gives an empty name rather than an
        // error.
        String platformName = SharePlatformTransfer.intToString(platform);
        data.setPlatform(platformName);
        shareResponse.setData(data);

        callback("SHARE", shareResponse.toJson());
    }

    /**
     * 分享取消/失败 回调
     */
    public static void callbackShareFailed(int platform, String msg) {
        if (!hasCallback()) return;

        CpShareResponse shareResponse = new CpShareResponse(2);
        shareResponse.setMsg(msg);
        CpShareResponse.Data data = new CpShareResponse.Data();
        String platformName = SharePlatformTransfer.intToString(platform);
        data.setPlatform(platformName);
        shareResponse.setData(data);

        callback("SHARE", shareResponse.toJson());
    }

    /**
     * 游戏窗口状态回调
     */
    public static void callbackGameWindowStatus(String respData) {
        if (!hasCallback()) return;
        try {
            CpGameWindowStatusResponse gameWindowStatusResponse = new CpGameWindowStatusResponse();
            JSONObject respObject = new JSONObject(respData);
            // The status is read as a string and then parsed, so both "1" and 1 in the JSON give
            // status 1. A missing status reads as "", parseInt then throws, and the error is only
            // logged: unlike the other failures, no event is sent.
            gameWindowStatusResponse.setStatus(Integer.parseInt(respObject.optString("status")));
            callback("GAME_WINDOW_STATUS",
                    new Gson().toJson(gameWindowStatusResponse));
        } catch (Exception e) {
            CpLogger.e(TAG, "callbackGameWindowStatus error: " + e.getMessage());
        }
    }

    /**
     * 深度链接回调
     *
     * @param deepLinkUrl   深度链接url
     * @param deepLinkValue 深度链接返回的参数
     */
    public static void callbackDeeplink(String deepLinkUrl, String deepLinkValue) {
        if (!hasCallback()) return;
        // If serialization fails, nothing is delivered to the listener and the error is only
        // logged.
        try {
            CpDeepLinkResponse deepLinkResponse = new CpDeepLinkResponse();
            deepLinkResponse.setDeepLinkUrl(deepLinkUrl);
            deepLinkResponse.setDeepLinkValue(deepLinkValue);
            callback("DEEP_LINK",
                    new Gson().toJson(deepLinkResponse));
        } catch (Exception e) {
            CpLogger.e(TAG, "callbackDeeplink error: " + e.getMessage());
        }
    }

}
