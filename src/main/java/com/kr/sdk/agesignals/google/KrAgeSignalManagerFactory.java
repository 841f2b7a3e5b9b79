/*
 * Supplies the AgeSignalsManager used for age checks: an instance stored through set wins;
 * otherwise get builds a new one from the Play library on every call, without caching it.
 */
package com.kr.sdk.agesignals.google;

import android.content.Context;

import com.google.android.play.agesignals.AgeSignalsManager;
import com.google.android.play.agesignals.AgeSignalsManagerFactory;
import com.kr.libcommon.tools.CpLogger;

/*
* 获得 ageSignalsManager，已设置的优先返回
* */
public class KrAgeSignalManagerFactory {
    public final static String TAG = KrAgeSignalManagerFactory.class.getName();

    private static AgeSignalsManager ageSignalsManager;

    private KrAgeSignalManagerFactory(){

    }

    /**
     * On a creation error the Throwable is logged and the stored field is returned, which is null
     * on this path because the check above found it null.
     */
    public static AgeSignalsManager get(Context context) {
        if (ageSignalsManager != null) {
            return ageSignalsManager;
        }

        try {
            return AgeSignalsManagerFactory.create(context);
        } catch (Throwable e) {
            CpLogger.e(TAG, "createAgeSignalsManager error: " + e.getMessage());
        }
        return ageSignalsManager;
    }

    /**
     * Passing null removes the override, so later get calls go back to creating a manager from the
     * Play library.
     */
    public static void set(AgeSignalsManager ageSignalsManager) {
        CpLogger.e(TAG, " demo set fakeAgeSignalsManager ");
        KrAgeSignalManagerFactory.ageSignalsManager = ageSignalsManager;
    }
}
