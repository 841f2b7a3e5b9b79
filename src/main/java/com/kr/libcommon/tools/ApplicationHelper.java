package com.kr.libcommon.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's live activities through activity lifecycle callbacks. The list is kept in
 * creation order; an activity moves to the end when it resumes and leaves the list when it is
 * destroyed.
 */
public class ApplicationHelper {

    private static final List<SoftReference<Activity>> sActivityRefs = new ArrayList<>();
    private static boolean sRegistered = false;

    private ApplicationHelper() {
    }

    /**
     * Starts tracking. A second call does nothing.
     */
    public static synchronized void registerActivityLifecycleCallbacks(Application application) {
        if (application == null || sRegistered) {
            return;
        }
        sRegistered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToEnd(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToEnd(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                remove(activity);
            }
        });
    }

    /**
     * The most recently created or resumed activity that is still alive, or null.
     */
    public static synchronized Activity getCurrentActivity() {
        for (int i = sActivityRefs.size() - 1; i >= 0; i--) {
            Activity activity = sActivityRefs.get(i).get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * A copy of the references to the live activities, oldest first.
     */
    public static synchronized List<SoftReference<Activity>> getActivityRefList() {
        return new ArrayList<>(sActivityRefs);
    }

    private static synchronized void moveToEnd(Activity activity) {
        remove(activity);
        sActivityRefs.add(new SoftReference<>(activity));
    }

    private static synchronized void remove(Activity activity) {
        for (int i = sActivityRefs.size() - 1; i >= 0; i--) {
            Activity ref = sActivityRefs.get(i).get();
            if (ref == null || ref == activity) {
                sActivityRefs.remove(i);
            }
        }
    }
}
