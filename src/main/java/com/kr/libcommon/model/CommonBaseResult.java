/*
 * Response envelope that adds an error description; data uses BaseResult.DataBean, not the nested
 * DataBean declared here.
 */
package com.kr.libcommon.model;

public class CommonBaseResult {

    public Integer code;

    public String error_description;

    public String msg;

    public BaseResult.DataBean data;

    public static class DataBean {

    }

}
