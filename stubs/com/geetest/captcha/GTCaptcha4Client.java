// Stand-in for the GeeTest captcha (v4) SDK's client (an outside service that cannot be reached
// here): verifyWithCaptcha shows nothing and answers the success listener on the main thread with
// a result JSON built from the captcha id, the time and a counter (lot_number, captcha_output,
// pass_token, gen_time, captcha_id). Without a captcha id it answers the failure listener instead.
package com.geetest.captcha;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicInteger;

public class GTCaptcha4Client {
    private static final String TAG = "GTCaptcha4Client";
    private static final AtomicInteger sVerifyCounter = new AtomicInteger();

    public interface OnSuccessListener {
        void onSuccess(boolean status, String response);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    public interface OnWebViewShowListener {
        void onWebViewShow();
    }

    public interface OnDialogShowListener {
        void actionBeforeDialogShow(Dialog dialog);

        void actionAfterDialogShow(Dialog dialog);

        void onDialogFocusChanged(Dialog dialog, boolean hasFocus);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mCaptchaId;
    private GTCaptcha4Config mConfig;
    private OnSuccessListener mOnSuccessListener;
    private OnFailureListener mOnFailureListener;

    private GTCaptcha4Client() {
    }

    public static GTCaptcha4Client getClient(Activity activity) {
        return new GTCaptcha4Client();
    }

    public GTCaptcha4Client init(String captchaId, GTCaptcha4Config config) {
        mCaptchaId = captchaId;
        mConfig = config;
        return this;
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        mOnSuccessListener = listener;
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        mOnFailureListener = listener;
        return this;
    }

    /**
     * Not kept: the stand-in shows no web view.
     */
    public GTCaptcha4Client addOnWebViewShowListener(OnWebViewShowListener listener) {
        return this;
    }

    public void verifyWithCaptcha() {
        final OnSuccessListener onSuccess = mOnSuccessListener;
        final OnFailureListener onFailure = mOnFailureListener;
        Log.i(TAG, "verifyWithCaptcha captchaId: " + mCaptchaId
                + " language: " + (mConfig == null ? null : mConfig.language));
        try {
            if (mCaptchaId == null || mCaptchaId.isEmpty()) {
                final String error = new JSONObject()
                        .put("code", "-1")
                        .put("msg", "captcha id is empty")
                        .toString();
                if (onFailure != null) {
                    mMainHandler.post(() -> onFailure.onFailure(error));
                }
                return;
            }
            final String response = buildResult(mCaptchaId);
            if (onSuccess != null) {
                mMainHandler.post(() -> onSuccess.onSuccess(true, response));
            }
        } catch (JSONException e) {
            Log.e(TAG, "verifyWithCaptcha: " + e.getMessage());
        }
    }

    public void destroy() {
        mOnSuccessListener = null;
        mOnFailureListener = null;
    }

    private static String buildResult(String captchaId) throws JSONException {
        long genTime = System.currentTimeMillis() / 1000;
        String lotNumber = sha256Hex(captchaId + ":" + genTime + ":" + sVerifyCounter.incrementAndGet()).substring(0, 32);
        String captchaOutput = Base64.encodeToString(
                (captchaId + ":" + lotNumber).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
        String passToken = sha256Hex(lotNumber + ":" + captchaOutput);
        return new JSONObject()
                .put("captcha_id", captchaId)
                .put("lot_number", lotNumber)
                .put("captcha_output", captchaOutput)
                .put("pass_token", passToken)
                .put("gen_time", String.valueOf(genTime))
                .toString();
    }

    private static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
