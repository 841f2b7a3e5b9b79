// Stand-in for the Play Age Signals API's factory (Google Play is not available here): the manager
// it makes answers every check with a verified adult (status 0, age lower bound 18), so nothing is
// restricted.
package com.google.android.play.agesignals;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AgeSignalsManagerFactory {
    private static final String TAG = "AgeSignalsManager";
    private static final int STATUS_VERIFIED = 0;
    private static final int ADULT_AGE = 18;

    private AgeSignalsManagerFactory() {
    }

    public static AgeSignalsManager create(Context context) {
        final String packageName = context.getPackageName();
        return new AgeSignalsManager() {
            @Override
            public Task<AgeSignalsResult> checkAgeSignals(AgeSignalsRequest request) {
                Log.i(TAG, "checkAgeSignals for " + packageName + " -> verified adult");
                return Tasks.forResult(new AgeSignalsResult(STATUS_VERIFIED, ADULT_AGE));
            }
        };
    }
}
