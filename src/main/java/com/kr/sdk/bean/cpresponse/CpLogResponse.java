package com.kr.sdk.bean.cpresponse;

/**
 * One SDK log line for the game: {"level":..,"msg":".."}. Not a result, so it has no state.
 */
public class CpLogResponse {
    private int level;
    private String msg = "";

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMsg(String msg) {
        if (msg == null) return;
        this.msg = msg;
    }
}
