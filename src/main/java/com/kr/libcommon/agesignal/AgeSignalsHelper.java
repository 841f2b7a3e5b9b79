/*
 * Picks an age-signal implementation at runtime from the application's manifest meta-data and
 * routes age checks to it. init reads the meta-data entry named AgeSignalPlugin, builds a class
 * name from its value and creates that class by reflection. The instance is cached in a static
 * field. checkAgeSignals uses that field, so init must run first; while the field is null, every
 * check reports onPass at once.
 */
package com.kr.libcommon.agesignal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.tools.CpLogger;

public class AgeSignalsHelper {
    private static final String TAG = AgeSignalsHelper.class.getName();
    private static final String META_NAME = "AgeSignalPlugin";
    /**
     * Stays null after any failed load, so a later init can retry and checks fall back to passing.
     */
    private static IAgeSignals ageSignals;

    public static void init() {
        if (ageSignals != null) {
            return;
        }

        Context application = AppGlobals.getApplication();
        if (application == null) {
            CpLogger.e(TAG, "application is null");
            return;
        }
        try {
            Bundle metaBundle = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaBundle == null) {
                CpLogger.e(TAG, "meta is null");
                return;
            }

            // Only the exact key AgeSignalPlugin counts, and the loop stops at the first match;
            // with no match the field keeps its previous value.
            for (String name : metaBundle.keySet()) {
                if (!META_NAME.equals(name)) {
                    continue;
                }

                // getString yields null when the entry is not a String, and String.format then
                // writes the text null into the class name.
                String value = metaBundle.getString(name);
                ageSignals = getAgeSignalsClazz(value);
                break;
            }
        } catch (Throwable throwable) {
            CpLogger.e(TAG, "getAgeSignals failed: " + throwable.getMessage());
        }
    }

    private static IAgeSignals getAgeSignalsClazz(String channel) {
        try {
            // Example: a meta-data value of abc gives com.kr.sdk.agesignals.abc.KrAgeSignalsImp.
            String path = String.format("com.kr.sdk.agesignals.%s.KrAgeSignalsImp", channel);
            // The class needs a no-argument constructor and must implement IAgeSignals; otherwise
            // the exception, including a ClassCastException, is logged and null is returned.
            return (IAgeSignals) Class.forName(path).getDeclaredConstructor().newInstance();
        } catch (Throwable throwable) {
            CpLogger.e(TAG, "Load KrAgeSignalsImp failed: " + throwable.getMessage());
        }
        return null;
    }

    public static void checkAgeSignals(IAgeSignals.AgeSignalsCallback callback) {
        if (ageSignals == null) {
            CpLogger.e(TAG, "ageSignals is null, pass by default");
            // A null callback is allowed here; the fallback then just returns.
            if (callback != null) {
                callback.onPass();
            }
            return;
        }

        ageSignals.checkAgeSignals(callback);
    }
}
