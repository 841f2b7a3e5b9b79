package com.kr.sdk.bean.cprequest;

/**
 * Game language sent by the game: {"language":"en"}.
 */
public class CpSetLanguageRequest {
    private String language;

    public String getLanguage() {
        return language;
    }
}
