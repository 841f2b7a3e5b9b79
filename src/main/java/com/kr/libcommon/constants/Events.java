/*
 * String event identifiers for QR scanning and announcement initialization and opening.
 */
package com.kr.libcommon.constants;

public class Events {

    public static final String SDK_QRCODE = "20000";
    public static final String SDK_ANNOUNCEMENT_INIT = "20001";
    public static final String SDK_ANNOUNCEMENT_OPEN = "20002";
}
