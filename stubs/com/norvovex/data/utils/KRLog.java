// Stand-in for the data SDK's logger (the data SDK is not part of this tree): writes to
// android.util.Log.
package com.norvovex.data.utils;

import android.util.Log;

public class KRLog {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
