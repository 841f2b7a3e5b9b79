/*
 * Logs in with a preamble code and password, and retries once a slide captcha is passed. login
 * encodes the password and calls doLogin with an empty captcha result. doLogin keeps the code and
 * encoded password so the captcha result handler can resend them. While the view is attached, the
 * presenter listens for TASK_SHOW_GEE_TEST results from the independent process event manager, so
 * onAttachedToWindow must run before a captcha result can arrive.
 */
package com.kr.sdk.feature.preamblecode.presenter;

import com.alibaba.fastjson.JSON;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.track.SlideCaptchaScene;
import com.kr.sdk.feature.independentprocess.IndependentProcessEventListener;
import com.kr.sdk.feature.independentprocess.IndependentProcessEventManager;
import com.kr.sdk.feature.independentprocess.data.GeeTestResult;
import com.kr.sdk.feature.preamblecode.PreambleCodeContract;
import com.kr.sdk.newwork.SDKHttpApi;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.tools.KuroLoginManger;
import com.kr.sdk.tools.Md5Code;

public class PreambleCodePresenter implements PreambleCodeContract.Presenter, IndependentProcessEventListener {
    private final PreambleCodeContract.View mView;

    private String mPreambleCode;
    private String mEncryptPassword;

    public PreambleCodePresenter(PreambleCodeContract.View view) {
        mView = view;
    }

    @Override
    public void login(String preambleCode, String password) {
        String encryptPassword = Md5Code.encodePassword(password);
        doLogin(preambleCode, encryptPassword, "");
    }

    /**
     * Each call overwrites the stored code and password, so a captcha retry uses the latest
     * attempt. Both outcomes close the view's loading, and only an error goes on to the login
     * failure listener.
     */
    private void doLogin(String preambleCode, String encryptPassword, String geeResult) {
        mPreambleCode = preambleCode;
        mEncryptPassword = encryptPassword;
        SDKHttpApi.preambleCodeLogin(preambleCode, encryptPassword, geeResult, new SDKHttpApi.CallBack() {
            @Override
            public void onSuccess(Object o) {
                if (mView != null) {
                    mView.closeLoading();
                }
            }

            @Override
            public void onError(String msg) {
                if (mView != null) {
                    mView.closeLoading();
                }
                KuroLoginManger.ILoginListenerOnFail(msg);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        IndependentProcessEventManager.getInstance().register("TASK_SHOW_GEE_TEST", this);
    }

    @Override
    public void onDetachedFromWindow() {
        IndependentProcessEventManager.getInstance().unregister("TASK_SHOW_GEE_TEST", this);
    }

    @Override
    public void onIndependentProcessResult(String data) {
        // A passed captcha is recorded, stored in KRSDKManager and resent with the saved
        // credentials. A shown web view is only reported. Any other result reports the error JSON
        // and closes loading.
        GeeTestResult geeTestResult = JSON.parseObject(data, GeeTestResult.class);
        if (geeTestResult.isSuccess()) {
            EventsReportedUtil.getInstance().slideCaptchaPass(SlideCaptchaScene.PREAMBLE_CODE_LOGIN);
            String result = geeTestResult.getResult();
            KRSDKManager.getInstance().setGeeTestResult(result);
            doLogin(mPreambleCode, mEncryptPassword, result);
        } else if (geeTestResult.isWebViewShow()) {
            EventsReportedUtil.getInstance().slideCaptchaShow(SlideCaptchaScene.PREAMBLE_CODE_LOGIN);
        } else {
            if (mView != null) {
                EventsReportedUtil.getInstance().slideCaptchaShowFail(geeTestResult.getErrorJson());
                mView.closeLoading();
            }
        }
    }
}
