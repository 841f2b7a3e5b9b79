// Stand-in for the Naver login SDK's error codes (the SDK is not on the class path here).
package com.navercorp.nid.oauth;

public enum NidOAuthErrorCode {
    NONE("none"),
    NOT_INITIALIZED("not_initialized"),
    NO_APP_FOR_AUTHENTICATION("no_app_for_authentication"),
    CLIENT_USER_CANCEL("user_cancel");

    private final String mCode;

    NidOAuthErrorCode(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
