package com.kr.libcommon.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text conversions.
 */
public class DateUtil {

    private static final String INPUT_FORMAT = "yyyy-MM-dd";
    private static final String OUTPUT_FORMAT = "yyyyMMdd";

    private DateUtil() {
    }

    /**
     * Turns a date picked as "yyyy-MM-dd" into the "yyyyMMdd" form sent to the server, for example
     * "1999-03-05" into "19990305". Text that is not such a date is logged and returned unchanged.
     */
    public static String convertDateFormat(String date) {
        SimpleDateFormat in = new SimpleDateFormat(INPUT_FORMAT, Locale.US);
        in.setLenient(false);
        try {
            return new SimpleDateFormat(OUTPUT_FORMAT, Locale.US).format(in.parse(date));
        } catch (ParseException | NullPointerException e) {
            LogUtil.e(e);
            return date;
        }
    }
}
