/*
 * Runs one Google Play age-signals check and reports the outcome through an IAgeSignals callback.
 * The manager comes from KrAgeSignalManagerFactory, the request is sent through it, and the
 * listeners on the returned Task decide the result. Every outcome except a confirmed young age
 * ends in onPass, including missing context, missing manager, a thrown request, a null task,
 * cancellation and failure. Each failure path also reports an event through EventsReportedUtil
 * before calling back. A restricted result first shows a warning dialog and then calls
 * onRestricted.
 */
package com.kr.sdk.agesignals.google;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.agesignals.AgeSignalsException;
import com.google.android.play.agesignals.AgeSignalsManager;
import com.google.android.play.agesignals.AgeSignalsRequest;
import com.google.android.play.agesignals.AgeSignalsResult;
import com.kr.libcommon.agesignal.IAgeSignals;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.sdk.overseaslibrary.dialog.warning.WarningDialogCreator;
import com.kr.sdk.tools.KRSDKManager;

/*
* 使用 google play 的年龄验证 sdk
* */
public class KrAgeSignalsImp implements IAgeSignals {
    private final static String TAG = KrAgeSignalsImp.class.getName();

    @Override
    public void checkAgeSignals(AgeSignalsCallback ageSignalsCallback) {
        CpLogger.i(TAG, "Google checkAgeSignals");

        Context context = KRSDKManager.getInstance().getGameActivity();
        // The game activity stands in as the Context; without one nothing is requested, no begin
        // event is sent, and the user passes.
        if (context == null) {
            CpLogger.e(TAG,"AppGlobals.getApplication() is null");
            if (ageSignalsCallback != null) {
                ageSignalsCallback.onPass();
            }
            return;
        }

        // The begin event is sent before the manager lookup, so a missing manager still reports
        // both begin and fail.
        EventsReportedUtil.getInstance().getAgeSignalsBegin();
        AgeSignalsManager ageSignalsManager = KrAgeSignalManagerFactory.get(context);

        if (ageSignalsManager == null) {
            CpLogger.e(TAG,"checkAgeSignals ageSignalsManager is null");
            EventsReportedUtil.getInstance().getAgeSignalsFail("-1","checkAgeSignals ageSignalsManager is null");

            if (ageSignalsCallback != null) {
                ageSignalsCallback.onPass();
            }
            return;
        }

        // request age signals
        Task<AgeSignalsResult> ageSignalsResultTask;
        // Any Throwable from building or sending the request is caught, so a missing or broken
        // Play library ends in a pass instead of a crash.
        try {
            ageSignalsResultTask = ageSignalsManager.checkAgeSignals(AgeSignalsRequest.builder().build());
        } catch (Throwable throwable) {
            // Uses a fixed message when the Throwable has none, so the failure event always
            // carries text.
            String exceptionMsg = (throwable.getMessage() == null ) ? "checkAgeSignals request failed" : throwable.getMessage();
            CpLogger.e(TAG,"checkAgeSignals request failed: " + exceptionMsg);
            EventsReportedUtil.getInstance().getAgeSignalsFail("-1",exceptionMsg);

            if (ageSignalsCallback != null) {
                ageSignalsCallback.onPass();
            }
            return;
        }

        // This branch reports an empty code string rather than the "-1" used by the other failure
        // reports.
        if (ageSignalsResultTask == null) {
            CpLogger.e(TAG,"checkAgeSignals task is null");
            EventsReportedUtil.getInstance().getAgeSignalsFail("","checkAgeSignals task is null");

            if (ageSignalsCallback != null) {
                ageSignalsCallback.onPass();
            }
            return;
        }

        // handle age signals result
        ageSignalsResultTask.addOnSuccessListener(ageSignalsResult -> {
            CpLogger.i(TAG,"checkAgeSignals OnSuccess: " + ageSignalsResult.toString());

            // ageLower is reported as text, for example 10 becomes "10", or "" when the result has
            // no lower bound.
            Integer ageLower = ageSignalsResult.ageLower();
            String age = (ageLower == null) ? "" : String.valueOf(ageLower);
            EventsReportedUtil.getInstance().getAgeSignalsSucc(age);

            // userStatus 为 null 时直接放行
            Integer userStatus = ageSignalsResult.userStatus();
            // The success event has already been sent at this point, so a null status still counts
            // as a successful check that then passes.
            if (userStatus == null) {
                CpLogger.w(TAG, "checkAgeSignals ageSignalsResult.userStatus() is null ");
                if (ageSignalsCallback != null) {
                    ageSignalsCallback.onPass();
                }
                return;
            }

            // 状态为 1、2、3 且年龄下限在 0 到 12 之间时限制
            boolean shouldRestricted = (userStatus == 1
                    || userStatus == 2
                    || userStatus == 3) &&
                    (ageLower != null) && (ageLower < 13) && (ageLower >= 0);

            // Worked cases: status 2 with ageLower 10 is restricted; status 2 with ageLower 13,
            // status 0 with ageLower 5, or any status with a null ageLower all pass. The dialog is
            // shown before the callback runs and is shown even when the callback is null.
            if (shouldRestricted) {
                // 弹窗提示关闭
                showRestrictedDialog(context);
            }

            if (ageSignalsCallback != null) {
                if (shouldRestricted) {
                    ageSignalsCallback.onRestricted();
                } else {
                    ageSignalsCallback.onPass();
                }
            }
        }).addOnCanceledListener(() -> {
            CpLogger.w(TAG, "checkAgeSignals OnCanceled");
            EventsReportedUtil.getInstance().getAgeSignalsFail("-1","checkAgeSignals OnCanceled");

            if (ageSignalsCallback != null) {
                ageSignalsCallback.onPass();
            }
        }).addOnFailureListener(e -> {

            // Play age-signals exceptions report their own status code and status message; any
            // other exception is reported with code "-1" and its message.
            if (e instanceof AgeSignalsException) {
                AgeSignalsException ase = (AgeSignalsException) e;
                int code = ase.getStatusCode();
                String msg = ase.getStatus().getStatusMessage();
                CpLogger.e(TAG,"checkAgeSignals OnFailure: code: " + code + " msg: " + msg);
                EventsReportedUtil.getInstance().getAgeSignalsFail(code+"", msg);
            } else {
                CpLogger.e(TAG,"checkAgeSignals OnFailure: " + e.getMessage());
                EventsReportedUtil.getInstance().getAgeSignalsFail("-1",e.getMessage());
            }

            if (ageSignalsCallback != null) {
                ageSignalsCallback.onPass();
            }
        });
    }

    /**
     * Records the denial event before showing anything, then fills the supplier name into the
     * localized resource string kr_us_age_restriction with String.format; being protected, it can
     * be overridden to change what a restricted user sees.
     */
    protected void showRestrictedDialog(Context context) {
        EventsReportedUtil.getInstance().storeAgeDenied();

        String supplier = "Google";
        String permissionsMsg = String.format(ResourcesUtil.getString(context,"kr_us_age_restriction"), supplier);
        WarningDialogCreator.showUSAgeRestrictionDialog(context,permissionsMsg);
    }


}
