// Stand-in for Twitter Kit's Twitter entry point (the kit is not on the class path here): keeps
// the config given to initialize, which the stand-in TwitterAuthClient reads.
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {
    private static final String TAG = "Twitter";
    private static volatile TwitterConfig sConfig;

    private Twitter() {
    }

    public static void initialize(TwitterConfig config) {
        sConfig = config;
        Log.i(TAG, "initialize consumerKey: "
                + (config.twitterAuthConfig == null ? null : config.twitterAuthConfig.getConsumerKey())
                + " debug: " + config.debug);
    }

    /**
     * The auth config given to initialize, or null before it.
     */
    public static TwitterAuthConfig getAuthConfig() {
        TwitterConfig config = sConfig;
        return config == null ? null : config.twitterAuthConfig;
    }
}
