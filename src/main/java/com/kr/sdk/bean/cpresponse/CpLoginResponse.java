/*
 * Login result: the callback state goes to BaseCpResponse and the user fields sit in a nested Data
 * bean. Data is created up front and its strings start empty. setData and the setters for cuid,
 * userName, accessToken and loginType ignore null, so those values stay non-null. The first-login
 * flag is a primitive boolean that reads false until set.
 */
package com.kr.sdk.bean.cpresponse;

/**
 * 用户登录
 */
public class CpLoginResponse extends BaseCpResponse {

    /**
     * Built at construction so getData has a Data to return before any setter runs.
     */
    private Data data = new Data();

    public CpLoginResponse(int callbackState) {
        super(callbackState);
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        // A null argument is dropped, leaving the current Data, possibly the initial empty one, in
        // place.
        if (data == null) return;
        this.data = data;
    }

    public static class Data {
        private String cuid = "";
        private String userName = "";
        private String accessToken = "";
        // 是否首次登录
        private boolean isFirstLogin;
        //登录方式
        private String loginType = "";
        //登录的渠道id
        private String accountChannelId = "";

        public String getCuid() {
            return cuid;
        }

        public void setCuid(String cuid) {
            // Null leaves the previous value, so cuid reads either empty or the last non-null
            // value stored.
            if (cuid == null) return;
            this.cuid = cuid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            if (userName == null) return;
            this.userName = userName;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            if (accessToken == null) return;
            this.accessToken = accessToken;
        }

        public boolean isIsFirstLogin() {
            return isFirstLogin;
        }

        public void setIsFirstLogin(boolean firstLogin) {
            isFirstLogin = firstLogin;
        }

        public void setLoginType(String loginType) {
            if (loginType == null) {
                return;
            }
            this.loginType = loginType;
        }

        public String getLoginType() {
            return loginType;
        }

        public void setAccountChannelId(String accountChannelId) {
            this.accountChannelId = accountChannelId;
        }

        public String getAccountChannelId() {
            return accountChannelId;
        }
    }
}
