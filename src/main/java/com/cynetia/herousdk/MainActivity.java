package com.cynetia.herousdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kr.sdk.KUROSDK;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity's entry activity. Each override calls super first and then passes the same event to
 * KUROSDK, so the SDK sees the same lifecycle order as the activity.
 */
public class MainActivity extends UnityPlayerActivity {
    private static MainActivity mainActivity;

    /***************************************************************************/
    // android生命周期
    /***************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        // Runs before KUROSDK.onCreate so that KuroSdkAndroid already holds this activity when SDK
        // callbacks start.
        KuroSdkAndroid.Init(this);
        KUROSDK.onCreate(this, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        KUROSDK.onStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        KUROSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        KUROSDK.onResume(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KUROSDK.onNewIntent(this, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that results of activities started by the SDK reach it.
        KUROSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        KUROSDK.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KUROSDK.onDestroy(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        KUROSDK.onRestart(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        KUROSDK.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        KUROSDK.onSaveInstanceState(this, outState);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that permission requests made by the SDK get their answers.
        KUROSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        KUROSDK.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate. The activity is built on the context returned by KUROSDK instead
        // of on newBase.
        super.attachBaseContext(KUROSDK.attachBaseContext(newBase));
    }
}
