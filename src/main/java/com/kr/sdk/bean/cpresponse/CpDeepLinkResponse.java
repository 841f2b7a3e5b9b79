package com.kr.sdk.bean.cpresponse;

/**
 * Deep link the app was opened with, and the value carried by it.
 */
public class CpDeepLinkResponse {
    private String deepLinkUrl = "";
    private String deepLinkValue = "";

    public void setDeepLinkUrl(String deepLinkUrl) {
        if (deepLinkUrl == null) return;
        this.deepLinkUrl = deepLinkUrl;
    }

    public void setDeepLinkValue(String deepLinkValue) {
        if (deepLinkValue == null) return;
        this.deepLinkValue = deepLinkValue;
    }
}
