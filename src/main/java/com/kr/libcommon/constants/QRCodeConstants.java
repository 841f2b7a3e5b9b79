/*
 * Request code and result keys for the QR scan flow's decoded text and bitmap.
 */
package com.kr.libcommon.constants;

public class QRCodeConstants {


    public final static int REQUEST_CODE_SCAN = 0;

    public static final String DECODED_CONTENT_KEY = "codedContent";

    public static final String DECODED_BITMAP_KEY  = "codedBitmap";

}
