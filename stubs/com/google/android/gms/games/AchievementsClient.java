// Stand-in for the Play Games Services v2 SDK's achievements client (not on Maven Central):
// unlock and increment are recorded in maps kept for the process (achievement id -> unlocked,
// achievement id -> steps) and logged; getAchievementsIntent answers a plain Intent naming the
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

    /** Steps reached and unlocked state per achievement id; both guarded by sSteps. */
    private static final Map<String, Integer> sSteps = new HashMap<>();
    private static final Map<String, Boolean> sUnlocked = new HashMap<>();

    private final Activity mActivity;

    AchievementsClient(Activity activity) {
        mActivity = activity;
    }

    public void unlock(String id) {
        synchronized (sSteps) {
            sUnlocked.put(id, true);
        }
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
