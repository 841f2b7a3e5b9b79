/*
 * Logs errors to Android's log under the tag "Downloader".
 */
package com.eltetix.paralleldownloader;

import android.util.Log;

public class XLog {
    public static void Error(String message) {
        Log.e("Downloader", message);
    }
}
