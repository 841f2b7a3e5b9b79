/*
 * Asks the server for share-platform settings and turns them into a JSON string listing the
 * platforms the client may offer. A response counts only when its body code is 0. After that, each
 * platform is kept only if it is enabled, has a non-empty icon URL and, for some platforms, has
 * the app keys it needs in the local config. The output has the form
 * {"data":[{"platform":…,"iconUrl":…}]}, with entries in a fixed order: Twitter, Facebook,
 * Instagram, TikTok, then kakaostory.
 */
package com.kr.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kr.libcommon.constants.KrSharePlatform;
import com.kr.libcommon.listener.IGetSharePlatformListener;
import com.kr.libcommon.model.ConfingInfo;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.ConfigManager;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libnetwork.ApiResponse;
import com.kr.libnetwork.ApiService;
import com.kr.libnetwork.JsonCallback;
import com.kr.share.model.GetSharePlatformRes;

import java.util.HashMap;

public class SharePlatformLoader {

    private static final String TAG = "SharePlatformLoader";
    private static final String PATH_GET_SHARE_PLATFORM = "/sdkcom/v2/sys/conf/share.lg";//SDK中获取分享平台数据

    /**
     * Keys of each item in the output array.
     */
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_ICON_URL = "iconUrl";

    /**
     * With a null listener nothing is sent at all. The caller's params map is changed in place:
     * access_token and gameId are added and replace any existing values under those keys.
     */
    public static void getSharePlatform(String accessToken, HashMap<String, Object> params, IGetSharePlatformListener listener) {
        if (listener == null) {
            return;
        }

        params.put("access_token", accessToken);
        params.put("gameId", ConfigManager.GetInstance().getGameID());

        ApiService.post(PATH_GET_SHARE_PLATFORM)
                .addParam(params).addHeader("Kr-Ver", "1.8.0")
                .execute(new JsonCallback<GetSharePlatformRes>() {
                    @Override
                    public void onSuccess(ApiResponse<GetSharePlatformRes> response) {
                        // A transport success still counts as an error when the body, its code, or
                        // a code of 0 is missing. The message is built from the transport status
                        // and message, e.g. "status:200 msg:…", not from the body.
                        if (response.body == null || response.body.getCode() == null || response.body.getCode() != 0) {
                            listener.onError("status:" + response.status + " msg:" + response.message);
                        } else {
                            onGetSharePlatformSuccess(response.body, listener);
                        }
                    }

                    @Override
                    public void onError(ApiResponse<GetSharePlatformRes> response) {
                        // Transport failures both notify the listener and log. Business-code
                        // failures in onSuccess only notify.
                        listener.onError("status:" + response.status + " msg:" + response.message);
                        LogUtil.openLog("getSharePlatform error:" + response.message);
                    }
                });
    }

    private static void onGetSharePlatformSuccess(GetSharePlatformRes response, IGetSharePlatformListener listener) {
        // A missing data object is reported as "Data is null." rather than as an empty list.
        if (response == null || response.getData() == null) {
            listener.onError("Data is null.");
            return;
        }

        GetSharePlatformRes.Data data = response.getData();
        // The local config is needed to check app keys; without it the listener gets only an
        // error.
        ConfingInfo config = CommonUtils.getConfig();
        if (config == null) {
            listener.onError("Config is null.");
        } else {
            JSONObject result = new JSONObject();
            JSONArray sharePlatformArray = new JSONArray();
            // The array is attached to result before it is filled. Because result holds the same
            // reference, every later add appears in the output.
            result.put("data", sharePlatformArray);

            GetSharePlatformRes.Data.X x = data.getX();
            // Twitter needs both an app key and a secret. An enabled entry with an icon but an
            // empty secret is left out.
            if (x != null && x.getEnabled() && !TextUtils.isEmpty(x.getIconUrl())
                    && !TextUtils.isEmpty(config.getKrTwitterAppKey())
                    && !TextUtils.isEmpty(config.getKrTwitterAppSecret())) {
                JSONObject item = new JSONObject();
                sharePlatformArray.add(item);

                item.put(KEY_PLATFORM, KrSharePlatform.TWITTER);
                item.put(KEY_ICON_URL, x.getIconUrl());
            }

            GetSharePlatformRes.Data.Facebook facebook = data.getFacebook();
            if (facebook != null && facebook.getEnabled()
                    && !TextUtils.isEmpty(facebook.getIconUrl())) {
                JSONObject item = new JSONObject();
                sharePlatformArray.add(item);

                item.put(KEY_PLATFORM, KrSharePlatform.FACEBOOK);
                item.put(KEY_ICON_URL, facebook.getIconUrl());
            }

            GetSharePlatformRes.Data.Ins ins = data.getIns();
            if (ins != null && ins.getEnabled()
                    && !TextUtils.isEmpty(ins.getIconUrl())) {
                JSONObject item = new JSONObject();
                sharePlatformArray.add(item);

                item.put(KEY_PLATFORM, KrSharePlatform.INSTAGRAM);
                item.put(KEY_ICON_URL, ins.getIconUrl());
            }

            GetSharePlatformRes.Data.Tiktok tiktok = data.getTiktok();
            // TikTok is listed only when a TikTok app key is configured, besides being enabled and
            // having an icon.
            if (tiktok != null && tiktok.getEnabled()
                    && !TextUtils.isEmpty(tiktok.getIconUrl())
                    && !TextUtils.isEmpty(config.getKrTikTokAppKey())) {
                JSONObject item = new JSONObject();
                sharePlatformArray.add(item);

                item.put(KEY_PLATFORM, KrSharePlatform.TIKTOK);
                item.put(KEY_ICON_URL, tiktok.getIconUrl());
            }

            GetSharePlatformRes.Data.Kakaostory kakaostory = data.getKakaostory();
            // kakaostory needs the native app key. Its entry uses the literal platform value 5
            // instead of a KrSharePlatform constant.
            if (kakaostory != null && kakaostory.getEnabled()
                    && !TextUtils.isEmpty(kakaostory.getIconUrl())
                    && !TextUtils.isEmpty(config.getKrKaKaoNativeAppKey())) {
                JSONObject item = new JSONObject();
                sharePlatformArray.add(item);

                item.put(KEY_PLATFORM, 5);
                item.put(KEY_ICON_URL, kakaostory.getIconUrl());
            }

            // When no platform passes, the output is {"data":[]} and onSuccess is still called,
            // not onError.
            String jsonString = result.toJSONString();
            LogUtil.d(TAG, "getSharePlatform result:" + jsonString);
            listener.onSuccess(jsonString);
        }
    }
}
