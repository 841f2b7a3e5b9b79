package com.kr.sdk.bean.cpresponse;

/**
 * Logged-in user returned by getUserInfo, with the same keys as the login result data. String
 * fields default to empty and their setters ignore null, except setAccountChannelId.
 */
public class CpGetUserInfoResponse {
    private String cuid = "";
    private String userName = "";
    private String accessToken = "";
    private boolean isFirstLogin;
    private String loginType = "";
    private String accountChannelId = "";

    public void setCuid(String cuid) {
        if (cuid == null) return;
        this.cuid = cuid;
    }

    public void setUserName(String userName) {
        if (userName == null) return;
        this.userName = userName;
    }

    public void setAccessToken(String accessToken) {
        if (accessToken == null) return;
        this.accessToken = accessToken;
    }

    public void setIsFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    public void setLoginType(String loginType) {
        if (loginType == null) return;
        this.loginType = loginType;
    }

    public void setAccountChannelId(String accountChannelId) {
        this.accountChannelId = accountChannelId;
    }
}
