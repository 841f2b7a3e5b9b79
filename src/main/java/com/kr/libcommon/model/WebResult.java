package com.kr.libcommon.model;

/**
 * Why a web page failed to show; sent from the web process to the main process as Gson JSON.
 */
public class WebResult {

    private int errorCode;
    private String msg;

    public WebResult(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}
