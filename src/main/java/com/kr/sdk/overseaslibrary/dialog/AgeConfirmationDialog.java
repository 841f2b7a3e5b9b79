/*
 * Runs the birthday (age) confirmation step of real-name checking. The static entry point raises
 * the "RealNameNative" focus count and then shows the dialog. The OK button stays disabled until
 * the date picker stores a converted birthday, and OK sends that birthday through
 * SDKHttpApi.sdkRealName. The count is lowered only when that request succeeds or when the user
 * chooses to switch account from the close warning. Choosing to continue from that warning leaves
 * the dialog and the count as they were.
 */
package com.kr.sdk.overseaslibrary.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.manager.GameFocusManagerV2;
import com.kr.libcommon.tools.DateUtil;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.FastClickChecker;
import com.kr.libcommon.tools.PluginUtils;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ToastUitl;
import com.kr.sdk.newwork.SDKHttpApi;
import com.kr.sdk.overseaslibrary.SDKLogin;
import com.kr.sdk.overseaslibrary.dialog.warning.WarningDialog;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.tools.KuroLoginManger;

import java.util.Calendar;

public class AgeConfirmationDialog extends KuroBaseDialog implements View.OnClickListener {
    private TextView chooseBirthdayTv;
    private View closeBtn;
    private TextView titleTv;
    private View btOk;
    private DatePickerDialog datePickerDialog;
    private String birthday;

    /**
     * The count is raised before the dialog exists. Each path that ends this step must lower it
     * with the same "RealNameNative" key, as onClick does on success and on account switch.
     */
    public static void showAgeConfirmationDialog(Context context) {
        GameFocusManagerV2.getInstance().increaseBizCount("RealNameNative");
        AgeConfirmationDialog dialog = new AgeConfirmationDialog(context);
        dialog.addStack();
        dialog.show();
        EventsReportedUtil.getInstance().age_show();
    }

    public AgeConfirmationDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));
    }


    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kr_dialog_age_confirmation");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        titleTv = findViewById(ResourcesUtil.getIdId(getContext(), "titleTv"));
        titleTv.setText(ResourcesUtil.getString(getContext(), "kr_age_confirmation"));

        chooseBirthdayTv = findViewById(ResourcesUtil.getIdId(getContext(), "chooseBirthdayTv"));
        chooseBirthdayTv.setOnClickListener(this);

        closeBtn = findViewById(ResourcesUtil.getIdId(getContext(), "iv_close"));
        closeBtn.setOnClickListener(this);

        btOk = findViewById(ResourcesUtil.getIdId(getContext(), "bt_ok"));
        btOk.setOnClickListener(this);
        // OK starts disabled and only onDateSet enables it, so from this dialog sdkRealName is
        // never reached before birthday has been set.
        btOk.setEnabled(false);

        // The picker is built once here and opens on today's date. Every later tap on the birthday
        // text reuses the same instance.
        setDatePickerDialog();
    }

    @Override
    public void onClick(View v) {
        // 快速点击检测
        if(FastClickChecker.isFast("KEY_BTN_AGE_CONFIRM_DIALOG")) {
            // One FastClickChecker key covers all three buttons, so a second tap on any of them
            // within the checker's window is dropped.
            return;
        }

        if(v == chooseBirthdayTv) {
            datePickerDialog.show();
        } else if(v == closeBtn) {
            // Closing does not dismiss the age dialog. It opens a warning whose negative button
            // switches account and whose positive button returns to this dialog.
            new WarningDialog(getContext())
                    .setTitleResId("kr_tips")
                    .setMessageResId("kr_confirm_birthday_warning")
                    .setNegativeBtnResId("kr_switch_account")
                    .setPositiveBtnResId("kr_continue_confirm")
                    .setOnBtnClickListener(new WarningDialog.OnBtnClickListener() {
                        @Override
                        public void onNegativeBtnClick(KuroBaseDialog dialog) {
                            dialog.dismiss();
                            // The order matters here: the stored last-login PUid is cleared and
                            // the plugin logout runs before the focus count is lowered. The count
                            // is lowered even when there is no game activity, but a fresh login
                            // starts only when one exists.
                            SDKLogin.getInstance().setLastLoginPUid("");
                            Activity activity = KRSDKManager.getInstance().getGameActivity();
                            PluginUtils.getInstance().logout(activity);
                            GameFocusManagerV2.getInstance().decreaseBizCount("RealNameNative");
                            if(activity != null) {
                                SDKLogin.getInstance().login(activity);
                            }
                        }

                        @Override
                        public void onPositiveBtnClick(KuroBaseDialog dialog) {
                            // Continue closes only the warning. The age dialog stays open and
                            // "RealNameNative" stays raised.
                            dialog.dismiss();
                        }
                    }).show();
        } else if(v == btOk) {
            EventsReportedUtil.getInstance().age_show_click();
            // On error only the loading view is removed, so the dialog stays open with the chosen
            // birthday and OK can be pressed again.
            showLoadingView();
            SDKHttpApi.sdkRealName(new SDKHttpApi.CallBack() {
                @Override
                public void onSuccess(Object result) {
                    // On success the dialog is closed and the focus count is lowered before the
                    // login-success tips run.
                    closeDialog();
                    ToastUitl.showShort(ResourcesUtil.getString(getContext(), "kr_confirm_success"));
                    GameFocusManagerV2.getInstance().decreaseBizCount("RealNameNative");
                    KuroLoginManger.showLoginSuccessTips();
                }

                @Override
                public void onError(String msg) {
                    dismissLoadingView();
                    ToastUitl.showShort(msg);
                }
            }, birthday);
        }
    }

    private void setDatePickerDialog() {
        // These values only seed the picker's initial selection. The listener's own parameters
        // shadow them.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(getContext(), DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String inputYear = year + "";
                // Calendar months are zero-based, so the value is shifted by one and then
                // zero-padded. For example, month 2 and dayOfMonth 7 give "03" and "07".
                String inputMonth = (month + 1) + "";
                if(month + 1 < 10) {
                    inputMonth = "0" + inputMonth;
                }
                String inputDay = dayOfMonth + "";
                if(dayOfMonth < 10) {
                    inputDay = "0" + inputDay;
                }
                // The displayed text is year-month-day with two-digit month and day.
                String inputDate = String.format("%s-%s-%s", inputYear, inputMonth, inputDay);
                chooseBirthdayTv.setText(inputDate);
                chooseBirthdayTv.setTextColor(getContext().getResources().getColor(ResourcesUtil.getColorId(getContext(), "kr_text_pay_price")));
                // The request uses the DateUtil conversion of this text, while the label keeps the
                // unconverted form. Enabling OK here is the only place it becomes clickable.
                birthday = DateUtil.convertDateFormat(inputDate);
                btOk.setEnabled(true);
            }
        }, year, month, day);
    }

}
