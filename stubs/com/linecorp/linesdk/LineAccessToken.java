// Stand-in for the LINE SDK's access token (the SDK is not on the class path here).
package com.linecorp.linesdk;

public class LineAccessToken {
    private final String mTokenString;

    public LineAccessToken(String tokenString) {
        mTokenString = tokenString;
    }

    public String getTokenString() {
        return mTokenString;
    }
}
