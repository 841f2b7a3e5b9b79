/*
 * After the web page reports agreement under FUN_EUROPE_PRIVACY_AGREE, refreshes both consent
 * settings through EuropePrivacyHelper and returns SUCCESS. The second element is unused.
 */
package com.kr.sdk.web.chain;

import android.text.TextUtils;
import android.util.Pair;

import com.kr.sdk.tools.EuropePrivacyHelper;
import com.kr.sdk.web.chain.base.WebBaseChain;

public class EuropePrivacyAgreeFun extends WebBaseChain<Pair<String, String>, String> {
    public static final String NAME = "FUN_EUROPE_PRIVACY_AGREE";

    @Override
    protected String process(Pair<String, String> procPair) {
        String funName = procPair.first;
        if (!TextUtils.equals(funName, NAME)) return null;

        // update consent
        EuropePrivacyHelper.updateAppsFlyerConsent();
        EuropePrivacyHelper.updateFirebaseConsent();

        return "SUCCESS";
    }
}
