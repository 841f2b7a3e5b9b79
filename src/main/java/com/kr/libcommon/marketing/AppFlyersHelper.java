/*
 * Holds two process-wide strings, a status and a data value, read and written through static
 * accessors; both start as empty strings, and a setter may replace them with null.
 */
package com.kr.libcommon.marketing;

public class AppFlyersHelper {

    private static String mAfStatus = "";
    private static String mAfData = "";

    public static String getAfStatus() {
        return mAfStatus;
    }

    public static void setAfStatus(String afStatus) {
        AppFlyersHelper.mAfStatus = afStatus;
    }

    public static String getAfData() {
        return mAfData;
    }

    public static void setAfData(String afData) {
        AppFlyersHelper.mAfData = afData;
    }
}
