// Stand-in for Twitter Kit's TwitterSession (the kit is not on the class path here): the signed-in
// user of one stand-in authorization.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final long mUserId;
    private final String mUserName;

    public TwitterSession(long userId, String userName) {
        mUserId = userId;
        mUserName = userName;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }
}
