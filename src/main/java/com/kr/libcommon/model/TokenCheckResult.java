/*
 * Token check response; expireSec arrives as a string, not a number.
 */
package com.kr.libcommon.model;

public class TokenCheckResult {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String expireSec;
    }
}
