/*
 * When the first element is FUN_BIZSIREN_SUCCESS, shows the login success tips and returns
 * SUCCESS. The second element is ignored, and any other name yields null.
 */
package com.kr.sdk.web.chain;

import android.text.TextUtils;
import android.util.Pair;

import com.kr.sdk.tools.KuroLoginManger;
import com.kr.sdk.web.chain.base.WebBaseChain;

public class BizsirenSuccessFun extends WebBaseChain<Pair<String, String>, String> {
    public static final String FUN_BIZSIREN_SUCCESS = "FUN_BIZSIREN_SUCCESS";

    @Override
    protected String process(Pair<String, String> procPair) {

        if (TextUtils.equals(procPair.first, FUN_BIZSIREN_SUCCESS)) {
            KuroLoginManger.showLoginSuccessTips();
        } else {
            return null;
        }

        return "SUCCESS";
    }
}
