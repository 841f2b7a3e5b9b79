// Stand-in for the Play Games Services v2 SDK (not on Maven Central): initialize records that the
// SDK was set up for the application.
package com.google.android.gms.games;

import android.content.Context;
import android.util.Log;

public class PlayGamesSdk {
    private static final String TAG = "PlayGamesSdk";

    public static void initialize(Context context) {
        Log.i(TAG, "initialize " + context.getApplicationContext().getPackageName());
    }
}
