// Stand-in for the TikTok open SDK's share response (the SDK talks to the TikTok app, which is not
// here): the error code (0 = success) and message that come back to the app.
package com.tiktok.open.sdk.share;

public class ShareResponse {
    private final int mErrorCode;
    private final String mErrorMsg;

    ShareResponse(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
