/*
 * Shows a banner at the top of an Activity after login, with the user's display name and a
 * login-type avatar. The banner slides down, stays briefly, then slides back up and is removed.
 * The constructor applies the language configuration, adjusts the display density and inflates the
 * view once. show() adds the view to the Activity's WindowManager and starts the entry animation;
 * when it ends, one runnable refreshes the window token every 500 ms and another triggers
 * dismiss(). A static phone-number check sits alongside and shares no state with the banner.
 */
package com.kr.sdk.overseaslibrary.popwindow;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.constants.KrConst;
import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.manager.FontHelper;
import com.kr.libcommon.tools.CommonHttpApi;
import com.kr.libcommon.tools.DensityDpiUtil;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.sdk.entity.SdkUser;
import com.kr.sdk.tools.AvatarHelper;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.tools.UsernameUtil;

import java.util.Locale;

public class LoginSucceedTip {

    /**
     * Delay in milliseconds between the end of the slide-in and the start of dismissal; with
     * ANIMATION_DURATION each slide also takes 1000 ms, so the banner is on screen for about three
     * seconds.
     */
    public static final long LOGIN_SUCCEED_SHOW_INTERVAL = 1 * 1000;
    public static final long ANIMATION_DURATION = 1 * 1000;

    /**
     * The owning Activity supplies the WindowManager, the layout inflation context and the window
     * token that anchor the banner.
     */
    private Activity mContext;

    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;
    private View mViewFloat;

    private View layoutContent;
    private ImageView imgHead;
    private TextView txtTip;
    private Button btnChange;
    private SdkUser sdkUser;

    private PopOnCall popOnCall;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared by the change button, so the later exit animation neither removes the view a second
     * time nor reports onFinish.
     */
    private boolean isChange = true;

    public LoginSucceedTip(Activity context) {
        MultiLanguageUtil.getInstance().setConfiguration(context);
        this.mContext = context;
        setDefaultDensity();
        initView();
    }

    /**
     * Density read at construction and restored by resetDensity; stays ERROR_CODE if the read
     * failed.
     */
    private int mOriginDensity = DensityDpiUtil.ERROR_CODE;

    /**
     * Switches the Activity to the device's default display density only when both readings are
     * valid and the default is not above the current one. For example, current 480 and default 420
     * switches to 420, while default 560 leaves 480 unchanged.
     */
    private void setDefaultDensity() {
        int currentDensity = DensityDpiUtil.getDensityDpi(mContext);
        mOriginDensity = currentDensity;
        if (currentDensity != DensityDpiUtil.ERROR_CODE && currentDensity > 0) {
            int defaultDisplayDensity = DensityDpiUtil.getDefaultDisplayDensity();
            if (defaultDisplayDensity != DensityDpiUtil.ERROR_CODE && defaultDisplayDensity <= currentDensity && currentDensity > 0) {
                DensityDpiUtil.setDefaultDisplay(mContext, defaultDisplayDensity);
            }
        }
    }

    /**
     * Restores only a valid positive recorded density, so a failed read leaves the display
     * untouched.
     */
    private void resetDensity() {
        if (mOriginDensity != DensityDpiUtil.ERROR_CODE && mOriginDensity > 0) {
            DensityDpiUtil.setDefaultDisplay(mContext, mOriginDensity);
        }
    }

    public void show(SdkUser params) {
        this.sdkUser = params;
        try {
            // Unspecified measure specs give layoutContent a measured height before the window
            // lays it out. The slide starts at the negative of that height, so a 120 px banner
            // animates from -120 to 0 and begins fully above the top edge.
            mViewFloat.measure(0, 0);
            mWindowManager.addView(mViewFloat, mLayoutParams);
            ObjectAnimator animator = ObjectAnimator.ofFloat(layoutContent, "translationY", -layoutContent.getMeasuredHeight(), 0);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(ANIMATION_DURATION);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The token refresh starts only once the banner has finished sliding in.
                    mHandler.postDelayed(updateRunnable, 500);
                    mHandler.postDelayed(notifyRunnable, LOGIN_SUCCEED_SHOW_INTERVAL);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } catch (Exception e) {
            // A failure to add or animate is only logged; the name and avatar below are still set
            // on the views.
            LogUtil.d("添加浮标出错");
        }
        String userName = UsernameUtil.getUsernameForShow(params);
        txtTip.setText(userName);
        AvatarHelper.setLoginAvatar(imgHead, params.loginType);
        // Runs on every show, so a language mismatch is reported each time the banner appears.
        checkLanguage();
    }

    private void dismiss() {
        // Posting to the SDK main handler keeps the animation and the view removal on the main
        // thread, whatever thread calls dismiss.
        KRSDKManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stops the self-rescheduling token refresh before the view is removed;
                    // otherwise it would keep posting itself every 500 ms.
                    mHandler.removeCallbacks(updateRunnable);
                    if (mWindowManager != null) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(layoutContent, "translationY", 0, -layoutContent.getMeasuredHeight());
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.setDuration(ANIMATION_DURATION);
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (isChange) {
                                    if (mViewFloat != null) {
                                        try {
                                            mWindowManager.removeView(mViewFloat);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (popOnCall != null) {
                                        popOnCall.onFinish();
                                    }
                                }
                                // Density is restored whether or not the change button already
                                // removed the view.
                                resetDensity();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animator.start();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Posted once after the entry animation and run on the main looper through mHandler.
     */
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Reschedules itself every 500 ms until dismiss removes it; a failed update is printed and the
     * loop continues.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Window win = mContext.getWindow();
                View peekDecorView = win.getDecorView();
                if (peekDecorView != null) {
                    // Using the decor view's token keeps the TYPE_APPLICATION window attached to
                    // this Activity's window.
                    mLayoutParams.token = peekDecorView.getWindowToken();
                }
                mWindowManager.updateViewLayout(mViewFloat, mLayoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.postDelayed(updateRunnable, 500);
        }
    };

    /**
     * The generic return type lets the result be assigned to any View subtype without a cast.
     */
    private <T extends View> T findViewById(View view, int id) {
        return view.findViewById(id);
    }

    private void initView() {
        // 提示
        mViewFloat = View.inflate(mContext, ResourcesUtil.getLayoutId(mContext, "kr_layout_auto_login"), null);
        layoutContent = findViewById(mViewFloat, ResourcesUtil.getIdId(mContext, "layoutContent"));
        imgHead = findViewById(mViewFloat, ResourcesUtil.getIdId(mContext, "imgHead"));
        txtTip = findViewById(mViewFloat, ResourcesUtil.getIdId(mContext, "txtTip"));
        btnChange = findViewById(mViewFloat, ResourcesUtil.getIdId(mContext, "btnChange"));

        FontHelper.applyFont(mViewFloat);
        // The listener is notified and isChange cleared only when a PopOnCall is set. The stored
        // user id is cleared, a switch event is reported and the view is removed at once.
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popOnCall != null) {
                    popOnCall.onClick(v);
                    isChange = false;
                }
                EventsReportedUtil.getInstance().account_switch();
                CommonHttpApi.getInstance().setUser_id("");
                mWindowManager.removeView(mViewFloat);
            }
        });
        mWindowManager = mContext.getWindowManager();
        //初始化LayoutParams
        mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        // Replaces the flags passed to the constructor: the window takes no focus, and touches
        // outside it are not captured.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // On API 28 and later the banner may draw into a short-edge display cutout, so it can
        // reach the very top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        mLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public LoginSucceedTip setPopOnCall(PopOnCall popOnCall) {
        this.popOnCall = popOnCall;
        return this;
    }

    /**
     * onFinish follows the normal slide-out removal; onClick reports a tap on the change button.
     */
    public interface PopOnCall {
        void onFinish();

        void onClick(View view);
    }

    /**
     * Matches exactly eleven digits, the first being 1.
     */
    static final String PHONE_PATTERN = "^1[0-9]{10}$";
    static final String[] PHONECODE_ERROR = new String[]{
            "请输入收到的短信验证码。", "请输入11位有效手机号。"
    };

    /**
     * Returns (true, null) when valid, otherwise false with the second PHONECODE_ERROR message. "
     * 13800000000 " passes after trimming; "1380000000" has ten digits and fails; null fails
     * without throwing.
     */
    public static Pair<Boolean, String> validPhone(String phone) {
        if (phone != null) {
            phone = phone.trim();
        }
        boolean isValid = true;
        String errorCode = null;
        if (phone == null || phone.length() == 0 || !phone.matches(PHONE_PATTERN)) {
            isValid = false;
            errorCode = PHONECODE_ERROR[1];// 验证失败
        }
        return new Pair<Boolean, String>(isValid, errorCode);
    }

    /**
     * Compares the language string from the application's resources with the game's configured
     * language. When they differ, it reports an SDK error carrying both values and the system
     * language; any exception is swallowed so showing the banner is never interrupted.
     */
    private void checkLanguage() {
        try {
            String languageForShowing = ResourcesUtil.getString(AppGlobals.getApplication(), "kr_language_for_checking");
            String languageForGameSet = MultiLanguageUtil.getInstance().getLanguage();
            if (TextUtils.equals(languageForShowing, languageForGameSet)) {
                return;
            }
            // 显示语言与游戏设置语言不一致时上报
            Locale sysLocale = MultiLanguageUtil.getInstance().getSysLocale();
            // Joins language and script with a hyphen, so a locale without a script yields a
            // trailing hyphen.
            String languageForSystem = sysLocale.getLanguage() + "-" + sysLocale.getScript();
            String message = "languageForShowing:" + languageForShowing + ", languageForGameSet:" + languageForGameSet + ", languageForSystem:" + languageForSystem;
            EventsReportedUtil.getInstance().sdk_error(KrConst.SdkErrorCode.LANGUAGE_ERROR, message);
        } catch (Exception e) {

        }
    }
}
