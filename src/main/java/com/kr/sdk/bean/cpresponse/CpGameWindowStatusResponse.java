package com.kr.sdk.bean.cpresponse;

/**
 * Game window focus state reported to the game: {"status":..}.
 */
public class CpGameWindowStatusResponse {
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
