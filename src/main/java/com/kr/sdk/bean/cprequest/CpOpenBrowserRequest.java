package com.kr.sdk.bean.cprequest;

/**
 * Page to open in the external browser: {"url":"https://..."}.
 */
public class CpOpenBrowserRequest {
    private String url;

    public String getUrl() {
        return url;
    }
}
