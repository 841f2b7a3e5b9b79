/*
 * Relative endpoint paths for the SDK's server calls, each formed by prefixing SDKCOM to a path
 * under /v2 that ends in .lg. One customer-service URL is instead built at call time from the
 * client URLs that SDKInit holds. The path fields are public static but not final, so their
 * concatenations run once at class load. Reassigning SDKCOM later leaves every path built from it
 * unchanged.
 */
package com.kr.sdk.constans;

import com.kr.sdk.entity.InitResult;
import com.kr.sdk.overseaslibrary.SDKInit;

public class ApiUrl {
    public static String SDKCOM = "/sdkcom";
    /**
     * Evaluated during static initialization, so INIT is fixed as "/sdkcom/v2/sys/conf.lg" even if
     * SDKCOM is reassigned afterwards.
     */
    public static String INIT = SDKCOM + "/v2/sys/conf.lg";

    // 第三方登录
    public static String LOGIN_LINE = SDKCOM + "/v2/login/third/line.lg";
    public static String LOGIN_TWITTER = SDKCOM + "/v2/login/third/twitter.lg";
    public static String LOGIN_FACEBOOK = SDKCOM + "/v2/login/third/facebook.lg";
    public static String LOGIN_GOOGLE = SDKCOM + "/v2/login/third/google.lg";
    public static String LOGIN_PGS = SDKCOM + "/v2/login/third/pgs.lg";
    public static String LOGIN_NAVER = SDKCOM + "/v2/login/third/naver.lg";

    // 游客登录、邮箱登录、引继码登录
    public static String LOGIN_TOURIST = SDKCOM + "/v2/login/tourist.lg";
    public static String LOGIN_EMAIL = SDKCOM + "/v2/login/emailPwd.lg";
    public static String LOGIN_PREAMBLE_CODE = SDKCOM + "/v2/login/preambleCode.lg";

    // 第三方绑定
    public static String BIND_GOOGLE = SDKCOM + "/v2/user/third/google/bind.lg";
    public static String BIND_LINE = SDKCOM + "/v2/user/third/line/bind.lg";
    public static String BIND_TWITTER = SDKCOM + "/v2/user/third/twitter/bind.lg";
    public static String BIND_FACEBOOK = SDKCOM + "/v2/user/third/facebook/bind.lg";
    public static String BIND_NAVER = SDKCOM + "/v2/user/third/naver/bind.lg";
    public static String BIND_STATUS = SDKCOM + "/v2/user/third/bind/status.lg";

    // device
    public static String BIND_DEVICE = SDKCOM + "/v2/bind/device.lg";
    public static String BIND_DEVICE_STATUS = SDKCOM + "/v2/bind/device/status.lg";

    // 输入设备信息gee极验
    public static String GEE_GUARD_DEVICE = SDKCOM + "/v2/did/geetest.lg";
    public static String GEE_GUARD_ACCOUNT_DEVICE = SDKCOM + "/v2/did/account/geetest.lg";

    //心跳验证
    public static String TOKEN_CHECK = SDKCOM + "/v2/heartbeat/tokenCheck.lg";

    // 角色信息提交
    public static String ROLE_INFO = SDKCOM + "/v2/user/game/role.lg";

    // 自动登录验证
    public static String AUTO_LOGIN = SDKCOM + "/v2/login/auto.lg";


    //获取欧洲用户判断数据
    public static String IS_EUROPE_USER = SDKCOM + "/v2/sys/europe/config.lg";


    // 实名认证
    public static String SDK_REAL_NAME = SDKCOM + "/v2/real-name-info/put.lg";
    public static String CHECK_REAL_NAME = SDKCOM + "/v2/real-name-info/check.lg";
    // 实名认证登录
    public static String REAL_NAME_LOGIN = SDKCOM + "/v2/login/real-name/login.lg";


    /**
     * Reads kefuServ from the ClientUrl that SDKInit returns, and falls back to an empty string
     * when getClientUrl returns null.
     */
    private static String getCustomerServiceHost() {
        InitResult.DataBean.ClientUrl clientUrl = SDKInit.getInstance().getClientUrl();
        if (clientUrl != null) {
            return clientUrl.kefuServ;
        }
        return "";
    }


    public static String getCustomServiceRedDot() {
        // Appends "reddot/get" with no separator, so any slash between host and path has to come
        // from kefuServ. With no client URLs the result is just "reddot/get".
        return getCustomerServiceHost() + "reddot/get";
    }
}
