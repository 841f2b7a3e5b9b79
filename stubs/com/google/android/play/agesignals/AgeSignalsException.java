// Stand-in for the Play Age Signals API's failure (the library is not on the class path here): a
// status code with its message. The stand-in manager never fails; a test's own manager may.
package com.google.android.play.agesignals;

import com.google.android.gms.common.api.ApiException;

public class AgeSignalsException extends ApiException {
    private final Status mStatus;

    public AgeSignalsException(int statusCode, String statusMessage) {
        super(statusCode, statusMessage);
        mStatus = new Status(statusMessage);
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * The status of the failed call.
     */
    public static class Status {
        private final String mStatusMessage;

        Status(String statusMessage) {
            mStatusMessage = statusMessage;
        }

        public String getStatusMessage() {
            return mStatusMessage;
        }
    }
}
