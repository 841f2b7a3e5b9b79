package com.kr.sdk.bean.cprequest;

/**
 * Font setting sent by the game: {"fontPath":"...","fontName":"..."}. A path starting with "/" is
 * absolute, anything else is relative.
 */
public class CpSetFontPathRequest {
    private String fontPath;
    private String fontName;

    public String getFontPath() {
        return fontPath;
    }

    public String getFontName() {
        return fontName;
    }
}
