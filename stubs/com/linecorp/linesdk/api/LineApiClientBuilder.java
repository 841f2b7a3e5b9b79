// Stand-in for the LINE SDK's API client builder (the SDK is not on the class path here): the
// stand-in makes no LINE API calls, so build only logs the channel it was given.
package com.linecorp.linesdk.api;

import android.content.Context;
import android.util.Log;

public class LineApiClientBuilder {
    private static final String TAG = "LineApiClientBuilder";

    private final String mChannelId;

    public LineApiClientBuilder(Context context, String channelId) {
        mChannelId = channelId;
    }

    public void build() {
        Log.i(TAG, "LINE API client for channel " + mChannelId);
    }
}
