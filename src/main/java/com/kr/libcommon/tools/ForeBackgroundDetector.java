/*
 * Process-wide singleton that passes app foreground and background events on to registered
 * listeners. init hooks a ForegroundCallback into the Application's activity lifecycle, and
 * nothing is dispatched until it has run; after that, each event goes to every registered listener
 * in registration order.
 */
package com.kr.libcommon.tools;

import android.app.Application;

import com.kr.libcommon.misc.ForegroundCallback;

import java.util.ArrayList;
import java.util.List;

public class ForeBackgroundDetector {
    private List<ForegroundCallback.OnAppStatusListener> mForegroundCallbackList = new ArrayList<>();

    private ForeBackgroundDetector() {
    }

    private static class SingletonHolder {
        private static final ForeBackgroundDetector INSTANCE = new ForeBackgroundDetector();
    }

    public static ForeBackgroundDetector getInstance() {
        return ForeBackgroundDetector.SingletonHolder.INSTANCE;
    }

    public void init(Application app) {
        app.registerActivityLifecycleCallbacks(new ForegroundCallback(new ForegroundCallback.OnAppStatusListener() {
            @Override
            public void onBecameForeground() {
                if (!mForegroundCallbackList.isEmpty()) {
                    // Iterates over a copy, so a listener may register or unregister during
                    // dispatch without a ConcurrentModificationException.
                    for (ForegroundCallback.OnAppStatusListener item : new ArrayList<>(mForegroundCallbackList)) {
                        item.onBecameForeground();
                    }
                }
            }

            @Override
            public void onBecameBackground() {
                if (!mForegroundCallbackList.isEmpty()) {
                    for (ForegroundCallback.OnAppStatusListener item : new ArrayList<>(mForegroundCallbackList)) {
                        item.onBecameBackground();
                    }
                }
            }
        }));
    }

    public void registerCallback(ForegroundCallback.OnAppStatusListener listener) {
        // Duplicates, judged by equals, are ignored, so each listener hears an event at most once.
        if (mForegroundCallbackList.contains(listener)) {
            return ;
        }
        mForegroundCallbackList.add(listener);
    }

    public void unregisterCallback(ForegroundCallback.OnAppStatusListener listener) {
        // Removing a listener that was never registered does nothing.
        mForegroundCallbackList.remove(listener);
    }


}
