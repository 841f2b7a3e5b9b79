// Stand-in for Twitter Kit's TwitterConfig (the kit is not on the class path here): the auth
// config and debug flag given to Twitter.initialize.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    final TwitterAuthConfig twitterAuthConfig;
    final boolean debug;

    private TwitterConfig(Builder builder) {
        twitterAuthConfig = builder.mTwitterAuthConfig;
        debug = builder.mDebug;
    }

    public static class Builder {
        private TwitterAuthConfig mTwitterAuthConfig;
        private boolean mDebug;

        public Builder(Context context) {
        }

        public Builder twitterAuthConfig(TwitterAuthConfig twitterAuthConfig) {
            mTwitterAuthConfig = twitterAuthConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(this);
        }
    }
}
