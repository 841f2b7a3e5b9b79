// Stand-in for the Play Age Signals API's result (the library is not on the class path here): the
// user's verification status and the lower bound of their age range, either of which may be null.
// Status 0 is a verified adult; 1 to 3 are supervised users.
package com.google.android.play.agesignals;

public class AgeSignalsResult {
    private final Integer mUserStatus;
    private final Integer mAgeLower;

    public AgeSignalsResult(Integer userStatus, Integer ageLower) {
        mUserStatus = userStatus;
        mAgeLower = ageLower;
    }

    public Integer userStatus() {
        return mUserStatus;
    }

    public Integer ageLower() {
        return mAgeLower;
    }

    @Override
    public String toString() {
        return "AgeSignalsResult{userStatus=" + mUserStatus + ", ageLower=" + mAgeLower + "}";
    }
}
