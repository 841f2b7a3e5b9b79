package com.kr.libcommon.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.kr.libcommon.global.AppGlobals;

/**
 * Opens the app's private SharedPreferences files by name.
 */
public class SpInstance {

    private static final SpInstance sInstance = new SpInstance();

    private SpInstance() {
    }

    public static SpInstance getInstance() {
        return sInstance;
    }

    public SharedPreferences getSp(String name) {
        return AppGlobals.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
