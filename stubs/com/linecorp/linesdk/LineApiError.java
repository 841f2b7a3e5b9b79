// Stand-in for the LINE SDK's error data (the SDK is not on the class path here).
package com.linecorp.linesdk;

public class LineApiError {
    private final String mMessage;

    public LineApiError(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return "LineApiError{message='" + mMessage + "'}";
    }
}
