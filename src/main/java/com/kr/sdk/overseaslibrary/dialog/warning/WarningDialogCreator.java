/*
 * Builds the SDK's fixed warning dialogs, each a WarningDialog configured with resource-named
 * texts and a button listener that decides what each choice does. Every entry point goes through
 * showSafe, which drops the request when ContextUtil reports the activity dead and otherwise
 * builds and shows the dialog on the UI thread via ThreadManager. Several buttons share one exit
 * sequence: ViewStack.removeAll(), then either the registered global exit callback or, when none
 * is registered, System.exit(0), which ends the process.
 */
package com.kr.sdk.overseaslibrary.dialog.warning;

import android.content.Context;

import androidx.core.util.Consumer;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.dialog.ViewStack;
import com.kr.libcommon.manager.GameFocusManagerV2;
import com.kr.libcommon.tools.ContextUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libnetwork.ApiService;
import com.kr.sdk.internal.SdkGlobalCallbackHelper;
import com.kr.sdk.overseaslibrary.SDKInit;
import com.kr.sdk.tools.KuroLoginManger;

public class WarningDialogCreator {

    private WarningDialogCreator() {

    }

    public static void showAgreementRejectTipsDialog(Context context, String message) {
        // The positive button only closes the tip; the negative button runs the shared exit
        // sequence.
        showSafe(context, () -> new WarningDialog(context)
                .setTitleResId("kr_agreement_reject_dialog_title")
                .setMessageText(message)
                .setNegativeBtnResId("kr_agreement_reject_dialog_negative_btn")
                .setPositiveBtnResId("kr_agreement_reject_dialog_positive_btn")
                .setOnBtnClickListener(new WarningDialog.OnBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick(KuroBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeBtnClick(KuroBaseDialog dialog) {
                        ViewStack.removeAll();
                        // When a global callback is registered it is notified instead of ending
                        // the process; System.exit(0) runs only when none is registered.
                        if (SdkGlobalCallbackHelper.hasCallback()) {
                            SdkGlobalCallbackHelper.callbackExitGameSuccess();
                        } else {
                            System.exit(0);
                        }
                    }
                })
                .show());
    }

    /**
     * The consumer is optional; when given, it runs after logout and dismiss, always with null
     * because its type is Void.
     */
    public static void showProtocolAgeRejectTipsDialog(Context context, String message, Consumer<Void> negativeBtnClickListener) {
        showSafe(context, () -> new WarningDialog(context)
                .setTitleResId("kr_agreement_reject_dialog_title")
                .setMessageText(message)
                .setNegativeBtnResId("kr_protocol_age_refuse")
                .setPositiveBtnResId("kr_agreement_reject_dialog_positive_btn")
                .setOnBtnClickListener(new WarningDialog.OnBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick(KuroBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeBtnClick(KuroBaseDialog dialog) {
                        // Logs out before dismissing and before the caller's consumer runs, so the
                        // consumer already sees the logged-out state.
                        KuroLoginManger.logout();
                        dialog.dismiss();

                        if (negativeBtnClickListener != null) {
                            negativeBtnClickListener.accept(null);
                        }
                    }
                })
                .show());
    }

    /**
     * Only a confirm button is shown; hideNegativeBtn also leaves the negative button unwired, so
     * the empty onNegativeBtnClick is never reached.
     */
    public static void showAccountBindFailedDialog(Context context, String message) {
        showSafe(context, () -> new WarningDialog(context)
                .setTitleResId("kr_tips")
                .setMessageText(message)
                .hideNegativeBtn()
                .setPositiveBtnResId("kr_confirm")
                .setOnBtnClickListener(new WarningDialog.OnBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick(KuroBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeBtnClick(KuroBaseDialog dialog) { }
                })
                .show()
        );
    }

    public static void showInitErrorDialog(Context context, String msg, boolean isSwitchHost) {

        showSafe(context, new Runnable() {
            @Override
            public void run() {
                new WarningDialog(context)
                        .setTitleResId("kr_init_erro_tips")
                        .setMessageText(msg)
                        .setNegativeBtnResId("kr_init_erro_bt_exit")
                        .setPositiveBtnResId("kr_init_erro_bt_try_again")
                        .setOnBtnClickListener(new WarningDialog.OnBtnClickListener() {
                            @Override
                            public void onPositiveBtnClick(KuroBaseDialog dialog) {
                                // With isSwitchHost set, the retry calls ApiService.switchHost()
                                // first, so the following SDK initialization runs after the
                                // switch; the dialog is dismissed only once init has been started
                                // again.
                                if (isSwitchHost) {
                                    ApiService.switchHost();
                                }
                                SDKInit.getInstance().init(false);
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeBtnClick(KuroBaseDialog dialog) {
                                ViewStack.removeAll();
                                if (SdkGlobalCallbackHelper.hasCallback()) {
                                    SdkGlobalCallbackHelper.callbackExitGameSuccess();
                                } else {
                                    System.exit(0);
                                }
                            }
                        })
                        .show();
            }
        });
    }

    public static void showUSAgeRestrictionDialog(Context context, String message) {
        showSafe(context, () -> new WarningDialog(context)
                .setTitleResId("kr_tips")
                .setMessageText(message)
                .hideNegativeBtn()
                .setPositiveBtnResId("kr_init_erro_bt_exit")
                .setOnBtnClickListener(new WarningDialog.OnBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick(KuroBaseDialog dialog) {
                        // The only visible button: it decreases the "Login" business count in
                        // GameFocusManagerV2, then runs the shared exit sequence.
                        GameFocusManagerV2.getInstance().decreaseBizCount("Login");
                        ViewStack.removeAll();
                        if (SdkGlobalCallbackHelper.hasCallback()) {
                            SdkGlobalCallbackHelper.callbackExitGameSuccess();
                        } else {
                            System.exit(0);
                        }
                    }

                    @Override
                    public void onNegativeBtnClick(KuroBaseDialog dialog) { }
                })
                .show());

    }

    /**
     * Shorthand with no fallback, so a dead activity means the dialog is silently skipped.
     */
    private static void showSafe(Context context, Runnable runnable) {
        showSafe(context, runnable, null);
    }

    private static void showSafe(Context context, Runnable runnable, Runnable actionWhenActivityDead) {
        // If the context is reported dead, only the optional fallback runs and nothing is posted;
        // otherwise the whole runnable, including the WarningDialog constructor, runs through
        // ThreadManager.runOnUiThread.
        if (ContextUtil.checkActivityDead(context)) {
            if (actionWhenActivityDead != null) {
                actionWhenActivityDead.run();
            }
            return;
        }
        ThreadManager.runOnUiThread(runnable);
    }
}
