/*
 * When the first element is FUN_CANCEL_ACCOUNT, schedules deletion of the locally stored user
 * record on a worker thread. It returns SUCCESS at once, before the deletion has run.
 */
package com.kr.sdk.web.chain;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.sdk.overseaslibrary.persistence.SdkUserTable;
import com.kr.sdk.web.chain.base.WebBaseChain;

public class CancelAccountFun extends WebBaseChain<Pair<String, String>, String> {
    public static final String NAME = "FUN_CANCEL_ACCOUNT";

    @Override
    protected String process(Pair<String, String> procPair) {
        if (!TextUtils.equals(procPair.first, NAME)) return null;

        ThreadManager.runOnWorkThread(() -> {
            //注销数据库删除 记录
            Activity activity = CommonManager.getInstance().getGameActivity();
            // With no game activity there is no context for opening the table, so nothing is
            // deleted.
            if (activity != null) {
                SdkUserTable.getInstance(activity).deleteUser();
            }
        });

        return "SUCCESS";
    }
}
