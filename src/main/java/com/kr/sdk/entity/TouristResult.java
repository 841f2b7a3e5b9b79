/*
 * Holds a code and a message around a user record with cuid, id, username, binding status and
 * login type.
 */
package com.kr.sdk.entity;

public class TouristResult {

    public DataBean data;
    public Integer code;
    public String msg;


    public static class DataBean {

        public String cuid;
        public int bindDevStat;
        public int id;
        public String username;
        public String code;
        public int loginType;

    }
}
