// Stand-in for Twitter Kit's TwitterAuthClient (the kit is not on the class path here): no real
// sign-in. authorize starts the stand-in TwitterLoginActivity for result (request code 140); that
// screen answers at once with a token built from the consumer key. onActivityResult then answers
// the pending callback with the session read from the result.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static final String TAG = "TwitterAuthClient";
    private static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> mPendingCallback;

    public TwitterAuthClient() {
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterAuthConfig authConfig = Twitter.getAuthConfig();
        if (authConfig == null) {
            callback.failure(new TwitterException("Twitter must be initialized with an auth config before authorize"));
            return;
        }
        if (mPendingCallback != null) {
            callback.failure(new TwitterException("Authorize already in progress"));
            return;
        }
        mPendingCallback = callback;
        Intent intent = new Intent(activity, TwitterLoginActivity.class);
        intent.putExtra(TwitterLoginActivity.EXTRA_CONSUMER_KEY, authConfig.getConsumerKey());
        Log.i(TAG, "authorize consumerKey: " + authConfig.getConsumerKey());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Drops the pending authorization; its callback is not answered.
     */
    public void cancelAuthorize() {
        mPendingCallback = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || mPendingCallback == null) {
            return;
        }
        Callback<TwitterSession> callback = mPendingCallback;
        mPendingCallback = null;
        if (resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra(TwitterLoginActivity.EXTRA_TOKEN) != null) {
            TwitterSession session = new TwitterSession(
                    data.getLongExtra(TwitterLoginActivity.EXTRA_USER_ID, 0),
                    data.getStringExtra(TwitterLoginActivity.EXTRA_SCREEN_NAME));
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterException("Authorize failed, resultCode: " + resultCode));
        }
    }
}
