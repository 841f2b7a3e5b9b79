package com.kr.libcommon.tools;

public class ObjectUtil {

    private ObjectUtil() {

    }

    /**
     * Null becomes an empty string rather than the text "null".
     */
    public static String toBeString(Object obj) {
        // check null
        if (obj == null) {
            return "";
        }

        // return string of object
        return obj.toString();
    }
}
