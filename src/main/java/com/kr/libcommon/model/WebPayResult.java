package com.kr.libcommon.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The two addresses that end a pay page: when the web view loads either one exactly, the page is
 * closed. Passed to the web activity as the extra INTENT_WEB_PAY.
 */
public class WebPayResult implements Parcelable {

    private final String successUrl;
    private final String failedUrl;

    public WebPayResult(String successUrl, String failedUrl) {
        this.successUrl = successUrl;
        this.failedUrl = failedUrl;
    }

    protected WebPayResult(Parcel in) {
        successUrl = in.readString();
        failedUrl = in.readString();
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getFailedUrl() {
        return failedUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(successUrl);
        dest.writeString(failedUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WebPayResult> CREATOR = new Creator<WebPayResult>() {
        @Override
        public WebPayResult createFromParcel(Parcel in) {
            return new WebPayResult(in);
        }

        @Override
        public WebPayResult[] newArray(int size) {
            return new WebPayResult[size];
        }
    };
}
