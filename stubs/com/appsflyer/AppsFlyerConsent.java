// Stand-in for the AppsFlyer SDK's consent data (an outside service that cannot be reached here).
package com.appsflyer;

public class AppsFlyerConsent {
    private final boolean mIsUserSubjectToGDPR;
    private final boolean mHasConsentForDataUsage;
    private final boolean mHasConsentForAdsPersonalization;

    private AppsFlyerConsent(boolean isUserSubjectToGDPR, boolean hasConsentForDataUsage,
            boolean hasConsentForAdsPersonalization) {
        mIsUserSubjectToGDPR = isUserSubjectToGDPR;
        mHasConsentForDataUsage = hasConsentForDataUsage;
        mHasConsentForAdsPersonalization = hasConsentForAdsPersonalization;
    }

    public static AppsFlyerConsent forGDPRUser(boolean hasConsentForDataUsage, boolean hasConsentForAdsPersonalization) {
        return new AppsFlyerConsent(true, hasConsentForDataUsage, hasConsentForAdsPersonalization);
    }

    public static AppsFlyerConsent forNonGDPRUser() {
        return new AppsFlyerConsent(false, false, false);
    }

    @Override
    public String toString() {
        return "AppsFlyerConsent{gdpr=" + mIsUserSubjectToGDPR + ", dataUsage=" + mHasConsentForDataUsage
                + ", adsPersonalization=" + mHasConsentForAdsPersonalization + "}";
    }
}
