/*
 * Holds the request field names and default values shared by the SDK's HTTP calls, and fills
 * request maps from them. packHttpParams takes a map the caller has built and adds configuration,
 * device, version and login fields only where the caller has not set them. It then always
 * refreshes the attribution and guard-device fields and returns the same map. getGeeTestParam
 * copies fields from a verification JSON string into a map under the geetest key names. Both
 * methods change the map they are given, so callers put their own entries first and pack last.
 */
package com.kr.sdk.newwork;

import android.text.TextUtils;

import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.marketing.AppFlyersHelper;
import com.kr.libcommon.tools.AdvertisingIdClient;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.ConfigManager;
import com.kr.libcommon.tools.DeviceUtil;
import com.kr.libcommon.tools.SpUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpsParam
{
    public static final String K_SIGN = "sign";
    public static final String K_PRODUCT_ID = "productId";
    public static final String K_CODE = "code";
    public static final String K_GRANT_TYPE = "grant_type";
    public static final String K_CLIENT_ID = "client_id";
    public static final String K_CLIENT_SECRET = "client_secret";
    public static final String K_REDIRECT_URI = "redirect_uri";
    public static final String K_RESPONSE_TYPE = "response_type";

    /**
     * This is the value for response_type, and both packHttpParams and H5ParamGen send "code" as
     * the default.
     */
    public static final String DEF_RESPONSE_TYPE = "code";
    public static final String DEF_REDIRECT_URI = "1";
    public static final String K_VERSION = "sdkVersion";
    public static final String K_VCODE = "vcode";//versionCode
    /**
     * Both packHttpParams and H5ParamGen always set this key's value to the integer 1, and it is
     * the only key here not declared final.
     */
    public static String K_E = "__e__";
    public static final String K_PROPNUM = "platformOrderNum";


    public static final String K_PASSWORD = "password";
    public static final String K_NICKNAME = "nickName";
    public static final String K_REALNAME = "realName";
    public static final String K_IDCARD = "idCard";
    public static final String K_EMAIL = "email";
    public static final String K_PHONE = "phone";
    public static final String K_ROLE = "r_role";
    public static final String K_TYPE = "type";
    public static final String K_BIND_CODE = "phoneCode";
    public static final String K_ACCESS_TOKEN = "access_token";
    public static final String K_LOGIN_NAME = "loginName";
    public static final String K_PLATFORM = "platform";
    public static final String DEF_PLATFORM = "AND";

    //geetest
    public static final String GEE_TEST_LOT_NUMBER = "geetestLotNumber";
    public static final String GEE_TEST_CAPTCHA_OUTPUT = "geetestCaptchaOutput";
    public static final String GEE_TEST_PASS_TOKEN = "geetestPassToken";
    public static final String GEE_TEST_GEN_TIME = "geetestGenTime";

    //cp需求
    public static final String K_GAME_ORDER = "platformOrderNum";//:平台订单号
    public static final String K_CP_ORDER = "cpOrder";//:cp订单号
    public static final String K_PROJECT_ID = "projectId";
    public static final String K_CHANNEL_ID = "channelId";
    public static final String K_SERVER_ID = "serverId";
    public static final String K_DEVICE_NUM = "deviceNum";

    public static final String K_ATTACH_SN = "aSN";
    public static final String K_ATTACH_MSG = "aMSG";

    //LOGIN
    public static final String K_TOKEN = "token";
    public static final String K_PACKAGE_KEY = "productKey";

    // device info
    public static final String K_ANDROID_ID = "androidId";
    public static final String K_IMEI = "imei";
    public static final String K_IMSI = "imsi";
    public static final String K_MAC = "mac";

    // signup
    public static final String K_ALIAS = "alias";
    public static final String K_PASSWORD_NEW = "newPassword";

    public static final String K_RSIGN = "r_sign";

    public static final String DEVICE_MODEL = "deviceModel";
    public static final String OS = "os";
    public static final String OS_VERSION = "osVersion";
    public static final String DEVICE_BRAND = "deviceBrand";
    public static final String PU = "__pu";
    public static final String PU_V = "1";
    public static final String PKG = "pkg";
    public static final String LOGIN_ID = "loginId";


    /**
     * Changes and returns the same map, so the result and the argument are one object. params must
     * be non-null, because the first containsKey call would throw otherwise. A key the caller
     * already put is kept, even with a null value, because the check uses containsKey rather than
     * the value.
     */
    public static HashMap<String, Object> packHttpParams(HashMap<String, Object> params)
    {
        // These ids come from the ConfigManager singleton at call time, so they reflect whatever
        // configuration is loaded when the request is packed.
        if (!params.containsKey(K_PRODUCT_ID))
            params.put(K_PRODUCT_ID, ConfigManager.GetInstance().getPackageID());//packageID
        if (!params.containsKey(K_PROJECT_ID))
            params.put(K_PROJECT_ID, ConfigManager.GetInstance().getGameID());//游戏ID
        if (!params.containsKey(K_CHANNEL_ID))
            params.put(K_CHANNEL_ID, ConfigManager.GetInstance().getChannelID());//渠道ID
        if (!params.containsKey(K_DEVICE_NUM))
            params.put(K_DEVICE_NUM, DeviceUtil.getDeviceID());//设备唯一性标志码

        if (!params.containsKey(K_PLATFORM))
            params.put(K_PLATFORM, DEF_PLATFORM);//产品所属平台
        if (!params.containsKey(K_VERSION))
            params.put(K_VERSION, CommonManager.getInstance().getVERSION_NAME());//SDK版本
        if (!params.containsKey(K_CLIENT_ID))
            params.put(K_CLIENT_ID, ConfigManager.GetInstance().getProductKey());//客户端ID
        if (!params.containsKey(K_REDIRECT_URI))
            params.put(K_REDIRECT_URI, DEF_REDIRECT_URI);
        if (!params.containsKey(K_RESPONSE_TYPE))
            params.put(K_RESPONSE_TYPE, DEF_RESPONSE_TYPE);
        // The package name comes from the application object held by AppGlobals.
        if (!params.containsKey(PKG))
        {
            String packageName = AppGlobals.getApplication().getPackageName();
            params.put(PKG, packageName);//包名
        }
        if (!params.containsKey(LOGIN_ID))
        {
            params.put(LOGIN_ID, CommonUtils.getLoginId());
        }
        if (!params.containsKey(K_E))
        {
            params.put(K_E, 1);
        }
        if (!params.containsKey(K_PACKAGE_KEY))
        {
            params.put(K_PACKAGE_KEY, ConfigManager.GetInstance().getPackageKey());
        }
        if (!params.containsKey(DEVICE_MODEL))
        {
            params.put(DEVICE_MODEL, DeviceUtil.getPhoneModel());//设备型号
        }
        // OS is the fixed string "Android", while the OS version, model and brand come from
        // DeviceUtil.
        if (!params.containsKey(OS))
        {
            params.put(OS, "Android");
        }
        if (!params.containsKey(OS_VERSION))
        {
            params.put(OS_VERSION, DeviceUtil.getVersionRelease());//设备系统版本号
        }
        if (!params.containsKey(DEVICE_BRAND))
        {
            params.put(DEVICE_BRAND, DeviceUtil.getPhoneBrand());
        }
        // These three entries are put without a containsKey check, so they overwrite any caller
        // values. jyDid falls back to an empty string when the stored preference is missing.
        params.put("afStatus", AppFlyersHelper.getAfStatus());
        params.put("afData", AppFlyersHelper.getAfData());
        params.put("jyDid", SpUtils.getString("SP_KEY_GEE_GUARD_DID", ""));
        String gAdid = AdvertisingIdClient.getGoogleAdid();
        // adid is added only for a non-null, non-empty id. Otherwise the key is left absent, or as
        // the caller set it, rather than sent empty.
        if (!TextUtils.isEmpty(gAdid))
        {
            params.put("adid", gAdid);
        }
        return params;
    }

    /**
     * @param ext    极验返回的数据
     * @param params 要传的参数
     */
    public static void getGeeTestParam(String ext, HashMap<String, Object> params)
    {
        // A null or empty ext leaves params untouched.
        if (ext != null && !ext.isEmpty())
        {
            JSONObject object = null;
            try
            {
                // For example, {"lot_number":"a","gen_time":"b"} adds geetestLotNumber=a and
                // geetestGenTime=b, and the two missing fields are skipped rather than sent empty.
                object = new JSONObject(ext);
                if (object.has("lot_number"))
                {
                    params.put(HttpsParam.GEE_TEST_LOT_NUMBER, object.getString("lot_number"));
                }
                if (object.has("captcha_output"))
                {
                    params.put(HttpsParam.GEE_TEST_CAPTCHA_OUTPUT, object.getString("captcha_output"));
                }
                if (object.has("pass_token"))
                {
                    params.put(HttpsParam.GEE_TEST_PASS_TOKEN, object.getString("pass_token"));
                }
                if (object.has("gen_time"))
                {
                    params.put(HttpsParam.GEE_TEST_GEN_TIME, object.getString("gen_time"));
                }

            } catch (JSONException e)
            {
                // Malformed JSON is only logged, so the exception does not reach the caller, and
                // if the parse itself fails no entry is added.
                e.printStackTrace();
            }
        }
    }
}
