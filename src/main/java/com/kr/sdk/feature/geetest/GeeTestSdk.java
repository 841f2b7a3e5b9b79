/*
 * Wraps the Geetest captcha client as a process-wide singleton that builds one GTCaptcha4Client
 * lazily. The client has a transparent background and the app's current language, with "zh-Hant"
 * mapped to "zh-tw". Its dialogs are made full screen before they appear, and the captcha id comes
 * from the SDK config. Later calls return the cached client, and release destroys it so the next
 * call builds a new one.
 */
package com.kr.sdk.feature.geetest;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.geetest.captcha.GTCaptcha4Client;
import com.geetest.captcha.GTCaptcha4Config;
import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.FullScreenHelper;

import java.util.HashMap;

/**
 * <h1>描述：极验行为验证SDK封装</h1>
 */

public class GeeTestSdk {
    private final static String TAG = "JiYanSDK";
    private GTCaptcha4Client gtCaptcha4Client;
    
    private GeeTestSdk() {
    }
    
    public static GeeTestSdk getInstance() {
        return Holder.jiYanSDK;
    }
    
    public GTCaptcha4Client getGtCaptcha4Client(Activity activity) {
        try {
            // Built only on the first successful call; later calls ignore the activity argument
            // and return the client bound to the first one.
            if (gtCaptcha4Client == null) {
                GTCaptcha4Config.Builder builder = new GTCaptcha4Config.Builder();
                // A zero colour plus "#00000000", whose alpha is zero, makes the captcha
                // background fully transparent.
                builder.setBackgroundColor(0);
                HashMap<String, Object> params = new HashMap<>();
                params.put("bgColor", "#00000000");
                builder.setParams(params);
                String language = MultiLanguageUtil.getInstance().getLanguage();
                //繁体中文传给极验时使用zh-tw
                if (TextUtils.equals(language, "zh-Hant")) {
                    language = "zh-tw";
                }
                builder.setLanguage(language);
                builder.setDialogShowListener(new GTCaptcha4Client.OnDialogShowListener() {
                    @Override
                    public void actionBeforeDialogShow(Dialog dialog) {
                        // The window is switched to full screen before the dialog appears.
                        FullScreenHelper.setFullScreen(dialog.getWindow());
                    }
                    
                    @Override
                    public void actionAfterDialogShow(Dialog dialog) {
                    }
                    
                    @Override
                    public void onDialogFocusChanged(Dialog dialog, boolean hasFocus) {
                    }
                });
                GTCaptcha4Config config = builder.build();
                String captchaId = CommonUtils.getConfig().getKrJiYanCaptchaId();
                gtCaptcha4Client = GTCaptcha4Client.getClient(activity).init(captchaId, config);
            }
        } catch (Exception e) {
            CpLogger.e(TAG, e.getMessage());
        }
        return gtCaptcha4Client;
    }
    
    public void release() {
        try {
            // With no cached client this dereference throws, and the exception is caught and
            // logged, so a second release only logs.
            gtCaptcha4Client.destroy();
            gtCaptcha4Client = null;
        } catch (Exception e) {
            CpLogger.e(TAG, e.getMessage());
        }
    }
    
    /**
     * The JVM initializes Holder on the first getInstance call, which creates the single instance
     * at that point.
     */
    private static final class Holder {
        static final GeeTestSdk jiYanSDK = new GeeTestSdk();
    }
    
}
