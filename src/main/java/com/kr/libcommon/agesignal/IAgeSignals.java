/*
 * Contract for an age check that reports pass or restricted through a callback.
 */
package com.kr.libcommon.agesignal;

public interface IAgeSignals {
    interface AgeSignalsCallback {
        void onPass();
        void onRestricted();
    }

    void checkAgeSignals(AgeSignalsCallback callback);
}
