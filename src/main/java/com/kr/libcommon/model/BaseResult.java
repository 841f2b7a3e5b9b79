/*
 * Response envelope with a nullable boxed code, a message and an empty data object.
 */
package com.kr.libcommon.model;

public class BaseResult {

    public Integer code;
    public String msg;
    public DataBean data;

    public static class DataBean {
    }
}
