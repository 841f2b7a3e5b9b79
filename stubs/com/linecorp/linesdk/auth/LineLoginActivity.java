// Stand-in for the LINE login screen (the LINE SDK and app are not available here): shows nothing
// and finishes at once with RESULT_OK and an access token for one LINE user, whose id is derived
// from the channel id it was started with (the same app always gets the same user):
// "line-access-token-<userId>-<n>" (n counts the logins). Needs an <activity> entry in the manifest
// on a device.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class LineLoginActivity extends Activity {
    static final String EXTRA_CHANNEL_ID = "channel_id";
    static final String EXTRA_SCOPES = "scopes";
    static final String EXTRA_ACCESS_TOKEN = "access_token";

    private static final String TAG = "LineLoginActivity";
    private static final AtomicInteger sLoginCounter = new AtomicInteger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channelId = getIntent().getStringExtra(EXTRA_CHANNEL_ID);
        if (channelId == null || channelId.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Log.i(TAG, "login channel " + channelId + " scopes " + getIntent().getStringArrayListExtra(EXTRA_SCOPES));
        Intent data = new Intent();
        long userId = 1000000000L + (channelId.hashCode() & 0x7fffffffL);
        data.putExtra(EXTRA_ACCESS_TOKEN, "line-access-token-" + userId + "-" + sLoginCounter.incrementAndGet());
        setResult(RESULT_OK, data);
        finish();
    }
}
