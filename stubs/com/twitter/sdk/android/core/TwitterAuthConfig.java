// Stand-in for Twitter Kit's TwitterAuthConfig (the kit is not on the class path here): the
// consumer key the app was configured with (the stand-in signs nothing, so the secret is not kept).
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    private final String mConsumerKey;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        mConsumerKey = consumerKey;
    }

    public String getConsumerKey() {
        return mConsumerKey;
    }
}
