package com.kr.krplugin.android.pgs;

/**
 * Result of a Play Games plugin call, returned to the game as JSON: {"msg":"..","success":true}.
 * msg is empty on success and holds the reason on failure.
 */
public class KRPluginPGSResponse {
    private final boolean success;
    private final String msg;

    public KRPluginPGSResponse(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
