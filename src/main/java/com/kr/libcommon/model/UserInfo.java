/*
 * Plain mutable holder for the logged-in user; values are stored and returned without checks.
 */
package com.kr.libcommon.model;

/**
 * The logged-in SDK user: uid is the account's cuid, token the access token.
 */
public class UserInfo {

    private String uid;
    private String userName;
    private String token;
    private String loginType;
    /**
     * A primitive boolean, so it is false until set and, unlike the String fields, can never be
     * null.
     */
    private boolean firstLogin;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }
}
