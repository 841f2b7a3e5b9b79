package com.kr.libcommon.misc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app as a whole goes to the foreground or the background by counting the
 * activities that are started. The first start after none reports foreground; the last stop
 * reports background, unless the activity only stops to be re-created (configuration change).
 */
public class ForegroundCallback implements Application.ActivityLifecycleCallbacks {

    public interface OnAppStatusListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private final OnAppStatusListener mListener;
    private int mStartedCount = 0;
    private boolean mChangingConfigurations = false;

    public ForegroundCallback(OnAppStatusListener listener) {
        mListener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (mStartedCount == 1 && !mChangingConfigurations && mListener != null) {
            mListener.onBecameForeground();
        }
        mChangingConfigurations = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedCount > 0) {
            mStartedCount--;
        }
        mChangingConfigurations = activity.isChangingConfigurations();
        if (mStartedCount == 0 && !mChangingConfigurations && mListener != null) {
            mListener.onBecameBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
