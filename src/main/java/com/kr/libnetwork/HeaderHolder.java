/*
 * Keeps one process-wide map of common headers that every Request merges into its own headers
 * before sending; initPublicHeader fills it once from the app config and version name.
 */
package com.kr.libnetwork;

import android.text.TextUtils;

import com.kr.libcommon.model.ConfingInfo;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class HeaderHolder {

    public final static String PROJECT_ID = "Kr-ProjectId";
    public final static String PRODUCT_ID = "Kr-ProductId";
    public final static String CHANNEL_ID = "Kr-ChannelId";
    public final static String VERSION = "Kr-Version";

    private static final Map<String, String> sHeaders = new HashMap<>();

    private HeaderHolder() {}

    /**
     * 设置请求头
     * @param key
     * @param value
     */
    public static void addHeader(String key, String value) {
        if(TextUtils.isEmpty(key)) return;
        // Only the key is checked, so a null or empty value is still stored and replaces an
        // earlier value.
        sHeaders.put(key, value);
    }

    /**
     * 获取公共请求头
     * @return
     */
    public static Map<String, String> getHeaders() {
        // Returns the live map itself, not a copy, so later changes reach requests built
        // afterwards.
        return sHeaders;
    }

    public static void initPublicHeader() {
        // Acts as a once-only guard: after the first call the project id key exists even if its
        // value was null, so later calls change nothing.
        if (sHeaders.containsKey(HeaderHolder.PROJECT_ID)) return;
        ConfingInfo info = CommonUtils.getConfig();
        HeaderHolder.addHeader(HeaderHolder.PROJECT_ID, info.getKr_game_id() );
        HeaderHolder.addHeader(HeaderHolder.PRODUCT_ID, info.getKr_pkg_id() );
        HeaderHolder.addHeader(HeaderHolder.CHANNEL_ID, info.getKr_channel_id() );
        HeaderHolder.addHeader(HeaderHolder.VERSION, CommonManager.getInstance().getVERSION_NAME() );
    }
}
