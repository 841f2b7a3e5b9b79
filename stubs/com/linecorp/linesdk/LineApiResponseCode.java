// Stand-in for the LINE SDK's response codes (the SDK is not on the class path here).
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    INTERNAL_ERROR
}
