// Stand-in for the MMKV key-value store (its AAR carries Android-only native code): initialize
// creates and remembers the root directory under the app's files dir, as the real store would.
package com.tencent.mmkv;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class MMKV {
    private static final String TAG = "MMKV";

    private static String sRootDir;

    /**
     * Sets up the store's root directory (files/mmkv) and returns its path.
     */
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        if (!root.exists() && !root.mkdirs()) {
            Log.w(TAG, "cannot create " + root);
        }
        sRootDir = root.getAbsolutePath();
        Log.i(TAG, "initialize root: " + sRootDir);
        return sRootDir;
    }
}
