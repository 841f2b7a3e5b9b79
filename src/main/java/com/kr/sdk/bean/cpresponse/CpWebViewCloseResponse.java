package com.kr.sdk.bean.cpresponse;

/**
 * Sent when a web page is closed: {"identifier":".."}.
 */
public class CpWebViewCloseResponse {
    private String identifier = "";

    public void setIdentifier(String identifier) {
        if (identifier == null) return;
        this.identifier = identifier;
    }
}
