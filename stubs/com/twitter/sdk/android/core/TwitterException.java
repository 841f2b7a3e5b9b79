// Stand-in for Twitter Kit's TwitterException (the kit is not on the class path here).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
