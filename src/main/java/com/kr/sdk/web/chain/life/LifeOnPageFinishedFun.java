/*
 * Claims the page-finished life event for any two-part key whose first part is
 * FUN_WEB_ON_PAGE_FINISHED, returning success without side effects; parseResult splits a web
 * result on its own.
 */
package com.kr.sdk.web.chain.life;

import android.text.TextUtils;
import android.util.Pair;

import com.kr.sdk.web.chain.base.WebBaseChain;

import java.util.Objects;

public class LifeOnPageFinishedFun extends WebBaseChain<Pair<String, String>, String> {
    public static final String FUN_WEB_ON_PAGE_FINISHED = "FUN_WEB_ON_PAGE_FINISHED";

    public static String[] parseResult(String webResult) {
        // Null or empty input returns null; otherwise "a,b" yields {"a", "b"} and a string without
        // commas yields a one-element array.
        if (TextUtils.isEmpty(webResult)) {
            return null;
        }

        return webResult.split(",");
    }

    @Override
    protected String process(Pair<String, String> pair) {
        String intentTypeKey = pair.first;
        String webResult = pair.second;
        String[] lifeFuncArray = intentTypeKey.split(",");
        if (lifeFuncArray.length != 2) {
            return null;
        }

        if (!Objects.equals(lifeFuncArray[0], FUN_WEB_ON_PAGE_FINISHED)) {
            return null;
        }

        return RETURN_SUCCESS;
    }
}
