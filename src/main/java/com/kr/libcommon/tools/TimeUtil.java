package com.kr.libcommon.tools;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Time zone text for tracking parameters.
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * The current offset of the default time zone from UTC as "+hh:mm" or "-hh:mm" (daylight
     * saving included), for example "+08:00" or "-03:30".
     */
    public static String getTimezoneForTracker() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }
}
