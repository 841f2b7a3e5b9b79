package com.kr.sdk.entity;

/**
 * Reply of every login call (email, guest, transfer code, auto, third party, real-name login):
 * code, msg, the server time and the account in data. Also serialised back whole when the account
 * is saved locally, so the fields kept there (data.autoToken, timestamp) have getters too.
 */
public class LoginAccountResult {

    /**
     * 0 is success; 41000 asks for a captcha, 71001 for real-name registration, 10001 and 20000
     * mean the auto-login account is gone. Null when the reply has no code.
     */
    private Integer code;
    private String msg;
    /**
     * Server time of the login, kept as the account's last login time.
     */
    private long timestamp;
    private DataDTO data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * 1 when the account was created by this login. Read directly as well as through the
         * getter.
         */
        public int firstLgn;
        /**
         * Numeric account id (puid), above 0 for a real account.
         */
        private int id;
        private String cuid;
        private String username;
        /**
         * One-time authorization code, exchanged for the access token.
         */
        private String code;
        /**
         * 3 guest, 13 email, 14 Line, 16 Facebook, 17 Twitter, 18 Google, 20 Naver, 21 transfer
         * code, 50 Play Games.
         */
        private int loginType;
        private String email;
        private String thirdNickName;
        /**
         * Token for the next auto login, stored with the local account.
         */
        private String autoToken;
        /**
         * Set when the account still needs a real-name step: the page to open and its key, or the
         * method ("SDK" or "bizsiren").
         */
        private String realNameUrl;
        private String realNameKey;
        private String realNameMethod;
        /**
         * True when the device-binding step must run after login.
         */
        private boolean bindDevSwitch;

        public int getFirstLgn() {
            return firstLgn;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCuid() {
            return cuid;
        }

        public void setCuid(String cuid) {
            this.cuid = cuid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getLoginType() {
            return loginType;
        }

        public void setLoginType(int loginType) {
            this.loginType = loginType;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getThirdNickName() {
            return thirdNickName;
        }

        public void setThirdNickName(String thirdNickName) {
            this.thirdNickName = thirdNickName;
        }

        public String getAutoToken() {
            return autoToken;
        }

        public void setAutoToken(String autoToken) {
            this.autoToken = autoToken;
        }

        public String getRealNameUrl() {
            return realNameUrl;
        }

        public void setRealNameUrl(String realNameUrl) {
            this.realNameUrl = realNameUrl;
        }

        public String getRealNameKey() {
            return realNameKey;
        }

        public void setRealNameKey(String realNameKey) {
            this.realNameKey = realNameKey;
        }

        public String getRealNameMethod() {
            return realNameMethod;
        }

        public void setRealNameMethod(String realNameMethod) {
            this.realNameMethod = realNameMethod;
        }

        public boolean isBindDevSwitch() {
            return bindDevSwitch;
        }

        public void setBindDevSwitch(boolean bindDevSwitch) {
            this.bindDevSwitch = bindDevSwitch;
        }
    }
}
