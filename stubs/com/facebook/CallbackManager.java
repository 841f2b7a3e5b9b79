// Stand-in for the Facebook Android SDK's CallbackManager (an outside service that cannot be
// reached here): the stand-in login answers the callback registered with it directly, so no
// activity result ever belongs to it.
package com.facebook;

import android.content.Intent;
import android.util.Log;

public class CallbackManager {
    private static final String TAG = "CallbackManager";

    private CallbackManager() {
    }

    /**
     * Returns true when the result was handled; the stand-in starts no activity, so none is.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode + " (not a Facebook request)");
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
