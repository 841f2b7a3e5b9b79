// Stand-in for the Play Games Services v2 SDK's achievements client (not on Maven Central):
// unlock is logged, increment adds to the steps kept for the process per achievement id and logs
// the total; getAchievementsIntent answers a plain Intent naming the
// achievements screen.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class AchievementsClient {
    private static final String TAG = "AchievementsClient";

    /** Steps reached per achievement id. */
    private static final Map<String, Integer> sSteps = new HashMap<>();

    private final Activity mActivity;

    AchievementsClient(Activity activity) {
        mActivity = activity;
    }

    public void unlock(String id) {
        Log.i(TAG, "unlock " + id);
    }

    public void increment(String id, int numSteps) {
        int steps;
        synchronized (sSteps) {
            Integer old = sSteps.get(id);
            steps = (old == null ? 0 : old) + numSteps;
            sSteps.put(id, steps);
        }
        Log.i(TAG, "increment " + id + " by " + numSteps + " -> " + steps);
    }

    public Task<Intent> getAchievementsIntent() {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        intent.putExtra("packageName", mActivity.getPackageName());
        return Tasks.forResult(intent);
    }
}
