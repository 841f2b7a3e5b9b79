package com.kr.libcommon.pop;

import android.content.Context;
import android.content.Intent;

/**
 * Lifecycle state names are plain strings. onActivityResult has an empty default, so implementers
 * override it only when needed.
 */
public interface IActivity {

    String ON_CREATE = "ON_CREATE";
    String ON_START = "ON_START";
    String ON_RESUME = "ON_RESUME";
    String ON_PAUSE = "ON_PAUSE";
    String ON_STOP = "ON_STOP";
    String ON_DESTROY = "ON_DESTROY";
    String ON_NONE = "ON_NONE";

    /**
     * Activity 返回结果
     *
     * @param act         Activity
     * @param requestCode int
     * @param resultCode  int
     * @param data        Intent
     */
    default void onActivityResult(Context act, int requestCode, int resultCode, Intent data) {

    }
}
