/*
 * Holds a response's code, message and data; DataBean declares no fields, so data carries nothing
 * beyond whether it is present.
 */
package com.kr.sdk.entity;

public class BaseResult {

    public DataBean data;

    public Integer code;
    public String msg;


    @Override
    public String toString() {
        return "BaseResult{" +
                "data=" + data +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    public static class DataBean {
    }
}
