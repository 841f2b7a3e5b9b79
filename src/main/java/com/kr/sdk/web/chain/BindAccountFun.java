/*
 * Acknowledges a bind-account call, looking for the function name inside the second element
 * instead of the first.
 */
package com.kr.sdk.web.chain;

import android.text.TextUtils;
import android.util.Pair;

import com.kr.sdk.web.chain.base.WebBaseChain;

public class BindAccountFun extends WebBaseChain<Pair<String, String>, String> {
    public static final String FUN_WEB_BIND_ACCOUNT = "FUN_WEB_BIND_ACCOUNT";

    @Override
    protected String process(Pair<String, String> procPair) {
        // The first element serves as a regex delimiter. "FUN_WEB_BIND_ACCOUNT#x" split on "#"
        // gives two parts and matches, while "FUN_WEB_BIND_ACCOUNT#" gives only one part because
        // split drops trailing empty strings.
        String[] fun2Proc = procPair.second.split(procPair.first);
        if (fun2Proc.length != 2 || !TextUtils.equals(fun2Proc[0], FUN_WEB_BIND_ACCOUNT)) {
            return null;
        }

        return "SUCCESS";
    }
}
