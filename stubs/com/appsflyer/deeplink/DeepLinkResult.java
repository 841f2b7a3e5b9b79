// Stand-in for the AppsFlyer SDK's deep link result (an outside service that cannot be reached
// here): made from a link the app was opened with. A link with a deep_link_value parameter is
// FOUND, no link or one without it NOT_FOUND, and a link whose query cannot be read an ERROR.
package com.appsflyer.deeplink;

import android.net.Uri;

public class DeepLinkResult {
    public enum Status {
        FOUND,
        NOT_FOUND,
        ERROR
    }

    public enum Error {
        UNEXPECTED
    }

    private final Status mStatus;
    private final DeepLink mDeepLink;
    private final Error mError;

    private DeepLinkResult(Status status, DeepLink deepLink, Error error) {
        mStatus = status;
        mDeepLink = deepLink;
        mError = error;
    }

    public static DeepLinkResult fromUri(Uri uri) {
        if (uri == null) {
            return new DeepLinkResult(Status.NOT_FOUND, null, null);
        }
        String value;
        try {
            value = uri.getQueryParameter("deep_link_value");
        } catch (RuntimeException e) {
            return new DeepLinkResult(Status.ERROR, null, Error.UNEXPECTED);
        }
        if (value == null) {
            return new DeepLinkResult(Status.NOT_FOUND, null, null);
        }
        return new DeepLinkResult(Status.FOUND, new DeepLink(uri.toString(), value), null);
    }

    public Status getStatus() {
        return mStatus;
    }

    public DeepLink getDeepLink() {
        return mDeepLink;
    }

    public Error getError() {
        return mError;
    }

    @Override
    public String toString() {
        return "DeepLinkResult{status=" + mStatus + ", deepLink=" + mDeepLink + ", error=" + mError + "}";
    }
}
