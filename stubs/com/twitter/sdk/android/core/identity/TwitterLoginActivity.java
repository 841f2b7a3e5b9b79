// Stand-in for the Twitter sign-in screen (Twitter Kit and the Twitter app are not available
// here): shows nothing and finishes at once with RESULT_OK and a session built from the consumer
// key it was started with: token "twitter-token-<key>-<n>" (n counts the sign-ins), secret
// "twitter-secret-<key>-<n>", a user id derived from the key (the same app always gets the same
// user) and screen name "user<userId>". Needs an <activity> entry in the manifest on a device.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

public class TwitterLoginActivity extends Activity {
    static final String EXTRA_CONSUMER_KEY = "consumer_key";
    static final String EXTRA_TOKEN = "tk";
    static final String EXTRA_TOKEN_SECRET = "ts";
    static final String EXTRA_SCREEN_NAME = "screen_name";
    static final String EXTRA_USER_ID = "user_id";

    private static final AtomicInteger sSignInCounter = new AtomicInteger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String consumerKey = getIntent().getStringExtra(EXTRA_CONSUMER_KEY);
        if (consumerKey == null || consumerKey.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int n = sSignInCounter.incrementAndGet();
        long userId = 1000000000L + (consumerKey.hashCode() & 0x7fffffffL);
        Intent data = new Intent();
        data.putExtra(EXTRA_TOKEN, "twitter-token-" + consumerKey + "-" + n);
        data.putExtra(EXTRA_TOKEN_SECRET, "twitter-secret-" + consumerKey + "-" + n);
        data.putExtra(EXTRA_SCREEN_NAME, "user" + userId);
        data.putExtra(EXTRA_USER_ID, userId);
        setResult(RESULT_OK, data);
        finish();
    }
}
