package com.kr.libcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * An activity that closes itself as soon as it is created. Starting it over the game makes the
 * game activity pause and resume once, so an SDK initialised just before (Play Games) sees a
 * resumed activity. Declare it with a translucent, no-animation theme so nothing shows.
 */
public class LoadingActivity extends Activity {

    public static void fakeShow(Activity activity) {
        activity.startActivity(new Intent(activity, LoadingActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        overridePendingTransition(0, 0);
    }
}
