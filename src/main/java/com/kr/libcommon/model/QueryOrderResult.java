package com.kr.libcommon.model;

/**
 * Answer of /sdkpay/api/v1/query/order.lg; only the envelope is read.
 */
public class QueryOrderResult {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
