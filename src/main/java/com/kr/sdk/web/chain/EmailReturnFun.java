/*
 * Delivers an email verification result from the web page to the registered listener. When the
 * first element equals "EmailReturnFun", the second element is passed on unchanged as the status.
 */
package com.kr.sdk.web.chain;

import android.text.TextUtils;
import android.util.Pair;

import com.kr.sdk.overseaslibrary.listener.EmailReturnFromWebListenerHelper;
import com.kr.sdk.web.chain.base.WebBaseChain;

public class EmailReturnFun extends WebBaseChain<Pair<String, String>, String> {
    public static final String NAME = "EmailReturnFun";

    @Override
    protected String process(Pair<String, String> procPair) {
        String funName = procPair.first;
        String status = procPair.second;

        if (TextUtils.equals(funName, NAME)) {
            EmailReturnFromWebListenerHelper.EmailReturnFromWebListener emailReturnFromWebListener = EmailReturnFromWebListenerHelper.getEmailReturnFromWebListener();
            // With no listener registered the status is dropped, yet SUCCESS is still returned.
            if (emailReturnFromWebListener != null) {
                emailReturnFromWebListener.onResult(status);
            }
        } else {
            return null;
        }

        return "SUCCESS";
    }
}
