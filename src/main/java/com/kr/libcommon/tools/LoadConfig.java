package com.kr.libcommon.tools;

/**
 * Reads which channel plugin this package runs.
 */
public class LoadConfig {

    private LoadConfig() {
    }

    /**
     * The channel code: KR_CHANNEL_ID of kr_sdk_config.json, as CommonUtils.getConfig() reads it
     * (null when the file or key is missing).
     */
    public static String loadConfigJson() {
        return CommonUtils.getConfig().getKr_channel_id();
    }
}
