/*
 * Stores two flags in shared preferences: whether the user is in Europe, and whether they agreed
 * to the European privacy terms. It turns those flags into consent settings for AppsFlyer and
 * Firebase Analytics. Both flags default to false, so a user never marked as European is treated
 * as non-GDPR. The two consent methods read the flags only when they are called. A flag change
 * therefore reaches neither SDK until they run again.
 */
package com.kr.sdk.tools;

import android.app.Activity;

import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.SpUtils;

import java.util.EnumMap;
import java.util.Map;

public class EuropePrivacyHelper {
    private static final String TAG = "EuropePrivacyHelper";

    private EuropePrivacyHelper() {
    }

    public static boolean isEuropeUser() {
        return SpUtils.getBoolean("IS_EUROPE_USER", false);
    }

    public static void updateIsEuropeUser(boolean isEuropeUser) {
        LogUtil.d(TAG, "updateIsEuropeUser:" + isEuropeUser);
        SpUtils.putValue("IS_EUROPE_USER", isEuropeUser);
    }

    public static boolean isEuropePrivacyAgree() {
        return SpUtils.getBoolean("IS_AGREE_EUROPE_PRIVACY", false);
    }

    public static void updateEuropePrivacyAgree(boolean isAgree) {
        LogUtil.d(TAG, "updateEuropePrivacyAgree:" + isAgree);
        SpUtils.putValue("IS_AGREE_EUROPE_PRIVACY", isAgree);
    }

    public static void updateAppsFlyerConsent() {
        LogUtil.d(TAG, "updateEuropePrivacyAgree");
        AppsFlyerConsent afConsent;
        if (isEuropeUser()) {
            boolean isAgree = isEuropePrivacyAgree();
            // The single agreement flag is passed as both the data-usage and the
            // ad-personalization consent.
            afConsent = AppsFlyerConsent.forGDPRUser(isAgree, isAgree);
            CpLogger.i(TAG, "AppsFlyerConsent.forGDPRUser, isAgreeEuropePrivacy:" + isAgree);
        } else {
            afConsent = AppsFlyerConsent.forNonGDPRUser();
            CpLogger.i(TAG, "AppsFlyerConsent.forNonGDPRUser");
        }
        AppsFlyerLib.getInstance().setConsentData(afConsent);
    }

    public static void updateFirebaseConsent() {
        LogUtil.d(TAG, "updateFirebaseConsent");
        Activity activity = KRSDKManager.getInstance().getGameActivity();
        // Firebase needs a Context, so without a game activity the whole update is skipped and any
        // earlier consent stays as it was.
        if (activity == null) {
            return;
        }

        FirebaseAnalytics.ConsentStatus status = FirebaseAnalytics.ConsentStatus.GRANTED;
        boolean isEuro = isEuropeUser();
        boolean isEuropePrivacyAgreed = isEuropePrivacyAgree();
        // Consent is denied only for a European user who has not agreed. Non-European users get
        // GRANTED whatever the agreement flag holds.
        if (isEuro && !isEuropePrivacyAgreed) {
            status = FirebaseAnalytics.ConsentStatus.DENIED;
        }
        CpLogger.i(TAG, "FirebaseAnalytics.ConsentStatus:" + status);
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentSettings =
                new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        // The same status goes to all four consent types, so analytics and ads consent always move
        // together.
        consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, status);
        consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE, status);
        consentSettings.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, status);
        consentSettings.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, status);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.setConsent(consentSettings);
    }
}
