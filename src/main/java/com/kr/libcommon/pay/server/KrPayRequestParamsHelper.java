/*
 * Builds the signed request body and the common headers for the payment server calls.
 * generateParams merges the device and app fields from getPublicParams into the caller's map and
 * turns it into JSON. markDataFlag and changeArray then Base64-encode that JSON and swap fixed
 * character pairs. markSign and markSignFlag sign pcode, data and timestamp with the product key.
 * The returned map holds only pcode, data (when encoding succeeds), timestamp and sign, and no
 * state is kept between calls.
 */
package com.kr.libcommon.pay.server;

import android.text.TextUtils;
import android.util.Base64;

import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.marketing.AppFlyersHelper;
import com.kr.libcommon.tools.AdvertisingIdClient;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.ConfigManager;
import com.kr.libcommon.tools.DeviceUtil;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.PixUtils;
import com.kr.libcommon.tools.SignUtil;
import com.kr.libcommon.tools.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KrPayRequestParamsHelper {
    /**
     * Removed from the sorted key list before signing, so a map that already carries a sign entry
     * doesn't sign over it.
     */
    private static final String K_SIGN = "sign";
    private static final String CHAR_CODE = "UTF-8";

    /**
     * 获取请求头参数
     */
    public static Map<String, String> generateHeaders() {
        // A new map is built on each call, so the headers show the config and language current at
        // call time.
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("kuro_gid", ConfigManager.GetInstance().getGameID());
        headersMap.put("kuro_app_id", ConfigManager.GetInstance().getPackageID());
        headersMap.put("kuro_version", CommonUtils.getAppVersionName());
        headersMap.put("kuro_sdk_version", CommonManager.getInstance().getVERSION_NAME());
        headersMap.put("kuro_lang", MultiLanguageUtil.getInstance().getLanguage());
        return headersMap;
    }

    /**
     * Generate request parameters, and add some public to requestParams
     * @return HashMap
     */
    public static HashMap<String, Object> generateParams(Map<String, Object> requestParams) {
        HashMap<String, Object> reqParams = new HashMap<>();

        // add pcode to reqParams
        String pcode = ConfigManager.GetInstance().getGameID();
        reqParams.put("pcode", pcode);

        // add public params to requestParams
        HashMap<String, Object> publicParams = KrPayRequestParamsHelper.getPublicParams();
        // This writes into the caller's map, which comes back holding the public fields too; a
        // caller key with the same name as a public field is overwritten by the public value.
        requestParams.putAll(publicParams);

        // add data to reqParams
        String data = "";
        // If encoding throws, for example on a null key, the error is only logged: no data entry
        // is added, yet the signature below is still computed with data as an empty string.
        try {
            data = markDataFlag(requestParams);

            reqParams.put("data", data);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        // add timestamp to reqParams
        String ts = getTimestamp();
        reqParams.put("timestamp", ts);

        // add sign to reqParams
        String productKey = ConfigManager.GetInstance().getProductKey();
        String sign = markSign(productKey, "pcode", pcode, "data", data, "timestamp", ts);
        reqParams.put("sign", sign);

        return reqParams;
    }

    /**
     * 使用base64编码 并交换4组字符的位置
     */
    public static String markDataFlag(Map<String, Object> orgData) throws Exception {
        // A null key aborts with NullPointerException before any encoding; generateParams catches
        // it.
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : orgData.entrySet()) {
            String key = entry.getKey();
            if (key == null) {
                throw new NullPointerException("key == null");
            }
            json.put(key, entry.getValue());
        }
        // NO_WRAP keeps the Base64 on one line, so the position-based swaps below address fixed
        // characters.
        String base64Data = Base64.encodeToString(json.toString().getBytes(CHAR_CODE), Base64.NO_WRAP);
        LogUtil.i("markDataFlag and json to base64 is"+base64Data);
        //编码之后的base64交换4组字符的位置
        if(base64Data.length() > 42){
            char[] base64DataArray = base64Data.toCharArray();
            int[] array = new int[] {1, 33, 10, 42, 18, 50, 19, 51};
            base64DataArray = changeArray(base64DataArray, array);
             base64Data = new String(base64DataArray);
        }
        return base64Data;
    }
    /**
     * 置换base64 下标index的字符
     * index 中每两个下标为一组，交换这两个位置的字符
     */
    private static char[] changeArray(char[] base64Array, int... index) {
        // Starting at 1 and stepping by 2 makes index[i-1] and index[i] one pair, and an odd
        // trailing index is ignored. For the pair {1, 33}, the characters at positions 1 and 33
        // exchange. The array is changed in place and also returned.
        for (int i=1; i<index.length; i+=2) {
            char temp = base64Array[index[i-1]];
            base64Array[index[i-1]] = base64Array[index[i]];
            base64Array[index[i]] = temp;
        }
        return base64Array;
    }

    /**
     * 获取包含SDK公共参数的Map
     */
    private static HashMap<String, Object> getPublicParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productId", ConfigManager.GetInstance().getPackageID());
        params.put("channelId", ConfigManager.GetInstance().getChannelID());
        params.put("dn", DeviceUtil.getDeviceID());
        params.put("pk", AppGlobals.getApplication().getPackageName());
        params.put("vc", CommonUtils.getAppVersionCode());
        params.put("vn", CommonUtils.getAppVersionName());
        params.put("svn", CommonManager.getInstance().getVERSION_NAME());
        params.put("plat", 0);
        params.put("ov", DeviceUtil.getVersionRelease());
        params.put("om", DeviceUtil.getPhoneModel());
        params.put("osh", PixUtils.getScreenHeight());
        params.put("osw", PixUtils.getScreenWidth());
        params.put("aid", DeviceUtil.getDeviceID());
        params.put("afStatus", AppFlyersHelper.getAfStatus());
        params.put("afData", AppFlyersHelper.getAfData());
        params.put("jyDid",SpUtils.getString("SP_KEY_GEE_GUARD_DID",""));
        String adid = AdvertisingIdClient.getGoogleAdid();
        // adid is left out entirely, rather than sent empty, when no advertising ID is available.
        if(!TextUtils.isEmpty(adid)) {
            params.put("adid", adid);
        }
        return params;
    }


    /**
     * Reads paramsArray as alternating key and value entries. A pair whose key or value is null is
     * skipped, a trailing key without a value is ignored, and a repeated key keeps its last value.
     */
    public static String markSign(String productKey, String... paramsArray) {
        HashMap<String, String> paramsMap = new HashMap<>();
        for (int i=1; i<paramsArray.length; i+=2) {
            if (paramsArray[i] == null || paramsArray[i-1] == null) {
                continue;
            }
            paramsMap.put(paramsArray[i-1], paramsArray[i]);
        }
        return markSignFlag(productKey, paramsMap);
    }

    /**
     * For pcode=G, data=D, timestamp=T the signed text is "data=D&pcode=G&timestamp=T&" plus
     * productKey. Note the trailing '&' before the key.
     */
    private static String markSignFlag(String productKey, Map<String, String> paramsMap) {
        // Sorting the keys makes the text independent of HashMap order. Empty keys are skipped,
        // and the text goes to SignUtil with the MD5 type name.
        String ENCRYPT_TYPE = "MD5";
        ArrayList<String> keys = new ArrayList<>(paramsMap.keySet());
        keys.remove(K_SIGN);
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (int i=0; i<keys.size(); i++) {
            String key = keys.get(i);
            String value = paramsMap.get(key);
            if (key != null && key.length() > 0) {
                builder.append(key).append("=").append(value).append('&');
            }
        }
        builder.append(productKey);
        String sign = SignUtil.encrypt(ENCRYPT_TYPE, builder.toString());
        return sign;
    }

    public static String getTimestamp() {
        // Whole seconds since the epoch; integer division drops the milliseconds, so 1234567 ms
        // gives "1234".
        return String.valueOf(System.currentTimeMillis()/1000);
    }
}
