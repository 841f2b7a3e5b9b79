package com.kr.sdk.bean.cprequest;

/**
 * Web view to close, named by the identifier it was opened with: {"identifier":"..."}.
 */
public class CpCloseWebViewRequest {
    private String identifier;

    public String getIdentifier() {
        return identifier;
    }
}
