/*
 * Receives log lines packed as "id|msg" by CpLoggerCrossProcessSender and hands them to
 * CpLogger.notifyCallback.
 */
package com.kr.sdk.web.chain;

import android.text.TextUtils;
import android.util.Pair;

import com.kr.libcommon.tools.CpLogger;
import com.kr.sdk.web.chain.base.WebBaseChain;

public class WebLogFun extends WebBaseChain<Pair<String, String>, String> {
    public static final String FUN_WEB_LOG = "FUN_WEB_LOG";

    @Override
    protected String process(Pair<String, String> procPair) {
        String funName = procPair.first;
        String params = procPair.second;

        if (!TextUtils.equals(funName, FUN_WEB_LOG)) {
            return null;
        }

        if (params == null) {
            return "FAIL";
        }
        int sep = params.indexOf('|');
        // Rejects a missing separator (-1) and an empty id (0). Malformed input under this name
        // returns FAIL rather than null.
        if (sep <= 0) {
            return "FAIL";
        }

        int id;
        try {
            id = Integer.parseInt(params.substring(0, sep));
        } catch (NumberFormatException e) {
            return "FAIL";
        }

        // Only the first '|' splits the line: "7|a|b" gives id 7 and msg "a|b", and "7|" gives an
        // empty msg.
        String msg = sep + 1 < params.length() ? params.substring(sep + 1) : "";

        CpLogger.notifyCallback(id, msg);

        return "SUCCESS";
    }
}
