// Stand-in for the Facebook Android SDK's access token (an outside service that cannot be reached
// here): the token the stand-in LoginManager built from the application id.
package com.facebook;

public final class AccessToken {
    private static volatile AccessToken sCurrentAccessToken;

    private final String mToken;
    private final String mApplicationId;
    private final String mUserId;

    public AccessToken(String token, String applicationId, String userId) {
        mToken = token;
        mApplicationId = applicationId;
        mUserId = userId;
    }

    /**
     * Null until a login succeeds, and again after LoginManager.logOut.
     */
    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    @Override
    public String toString() {
        return "AccessToken{applicationId=" + mApplicationId + ", userId=" + mUserId + "}";
    }
}
