/*
 * When the client switch from the init result enables it, fetches a GeeGuard receipt and sends it
 * to the server at login. On success it stores the returned local id in shared preferences and
 * passes it to two EventsReportedUtil event methods. Errors are only logged.
 */
package com.kr.sdk.tools;

import android.text.TextUtils;

import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.misc.geeguard.GeeGuardHelper;
import com.kr.libcommon.model.GeeDidResult;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.SpUtils;
import com.kr.sdk.newwork.SDKHttpApi;
import com.kr.sdk.overseaslibrary.SDKInit;

public class GeeGuardReport {
    private static final String TAG = "GeeGuardReport";

    public static void reportWhenLogin() {
        // getInitResult() and its data are dereferenced without checks, so this must run only
        // after SDK init has produced a result.
        boolean swGt = SDKInit.getInstance().getInitResult().data.getClientSwitch().didGt;
        if (!swGt) {
            return;
        }
        GeeGuardHelper.fetchReceipt(AppGlobals.getApplication(), receipt -> {
            SDKHttpApi.getInstance().reportGeeGuardIdWhenLogin(receipt, new SDKHttpApi.CallBack<GeeDidResult>() {
                @Override
                public void onSuccess(GeeDidResult data) {
                    // Nothing is stored or reported unless the response carries a non-empty
                    // localId.
                    if (data != null && data.data != null && !TextUtils.isEmpty(data.data.localId)) {
                        SpUtils.putValue("SP_KEY_GEE_GUARD_DID", data.data.localId);

                        EventsReportedUtil.getInstance().get_jydid_succ(data.data.localId);
                        // first_jydid
                        EventsReportedUtil.getInstance().first_jydid(data.data.localId);
                    }
                }

                @Override
                public void onError(String msg) {
                    LogUtil.d(TAG, "GeeGuardReport.reportWhenLogin error:" + msg);
                }
            });
        });
    }

}
