// Stand-in for the LINE SDK's credential (the SDK is not on the class path here): the access token
// of a login.
package com.linecorp.linesdk;

public class LineCredential {
    private final LineAccessToken mAccessToken;

    public LineCredential(LineAccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return mAccessToken;
    }
}
