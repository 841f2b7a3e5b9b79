/*
 * Fetches a GeeGuard receipt in a task started through CommonManager's newThread and hands the
 * receipt's token to the caller's callback. The app id comes from the shared config. If the config
 * or the id is missing, the task returns silently and the callback is never invoked. Any throwable
 * from the fetch is reported as an SDK error event and logged, so it does not propagate.
 */
package com.kr.libcommon.misc.geeguard;

import android.content.Context;
import android.text.TextUtils;

import com.geetest.core.GeeGuard;
import com.geetest.core.GeeGuardReceipt;
import com.kr.libcommon.constants.KrConst;
import com.kr.libcommon.model.ConfingInfo;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.LogUtil;

import java.util.UUID;

public class GeeGuardHelper {

    private static final String TAG = "GeeGuardHelper";

    public static final String SP_KEY_GEE_GUARD_DID = "SP_KEY_GEE_GUARD_DID";

    public interface UserIdType {
        int EMAIL = 1;
    }

    public interface FetchCallback {
        void onFetched(String geeToken);
    }

    /**
     * The callback is invoked from inside the submitted task, so callers should not assume it runs
     * on their own thread; it fires only when a non-null receipt comes back.
     */
    public static void fetchReceipt(Context context, FetchCallback callback) {
        CommonManager.getInstance().newThread(() -> {
            ConfingInfo configInfo = CommonUtils.getConfig();
            if (configInfo == null) {
                return;
            }
            String geeGuardAppId = configInfo.getKrGeeGuardAppId();
            if (TextUtils.isEmpty(geeGuardAppId)) {
                return;
            }
            EventsReportedUtil.getInstance().get_jydid();
            try {
                // A fresh random UUID is passed as the third argument on every call, so no two
                // fetches share it.
                GeeGuardReceipt geeGuardReceipt = GeeGuard.fetchReceipt(context, geeGuardAppId, UUID.randomUUID().toString());
                if (geeGuardReceipt != null) {
                    if (callback != null) {
                        callback.onFetched(geeGuardReceipt.geeToken);
                    }
                    LogUtil.d(TAG, "geeID: " + geeGuardReceipt.geeID);
                    LogUtil.d(TAG, "geeToken: " + geeGuardReceipt.geeToken);
                }
            } catch (Throwable t) {
                EventsReportedUtil.getInstance().sdk_error(KrConst.SdkErrorCode.GEE_GUARD_CRASH, t.getMessage());
                LogUtil.e(t);
            }
        });
    }
}
