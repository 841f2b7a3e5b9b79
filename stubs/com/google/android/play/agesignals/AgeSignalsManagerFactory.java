// Stand-in for the Play Age Signals API's factory (Google Play is not available here): the manager
// it makes answers every check with the answer the host (the device's Play account) has set, a
// verified adult (status 0, age lower bound 18) until setAnswer is called.
package com.google.android.play.agesignals;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AgeSignalsManagerFactory {
    private static final String TAG = "AgeSignalsManager";
    private static final int STATUS_VERIFIED = 0;
    private static final int ADULT_AGE = 18;

    private static volatile AgeSignalsResult sAnswer = new AgeSignalsResult(STATUS_VERIFIED, ADULT_AGE);

    private AgeSignalsManagerFactory() {
    }

    /**
     * The host's part: the user status and age lower bound (either may be null) that later checks answer.
     */
    public static void setAnswer(Integer userStatus, Integer ageLower) {
        sAnswer = new AgeSignalsResult(userStatus, ageLower);
    }

    public static AgeSignalsManager create(Context context) {
        final String packageName = context.getPackageName();
        return new AgeSignalsManager() {
            @Override
            public Task<AgeSignalsResult> checkAgeSignals(AgeSignalsRequest request) {
                AgeSignalsResult answer = sAnswer;
                Log.i(TAG, "checkAgeSignals for " + packageName + " -> " + answer);
                return Tasks.forResult(answer);
            }
        };
    }
}
