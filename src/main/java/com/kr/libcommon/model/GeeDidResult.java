/*
 * Response carrying a code, a message and a data object holding localId.
 */
package com.kr.libcommon.model;

public class GeeDidResult {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String localId;
    }
}
