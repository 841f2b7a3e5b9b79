/*
 * Email and password login dialog that also offers third-party quick logins, registration and
 * password recovery. initView binds the views and calls refreshUI, which reads the init result
 * from SDKHttpApi to show or hide the register button and to build a one-row grid of login-method
 * codes. Clicks on the dialog buttons and on grid items are throttled under the same
 * FastClickChecker key. The login button sends the email and the encoded password with an empty
 * captcha result. While the dialog is attached it listens for "TASK_SHOW_GEE_TEST" results from an
 * independent process, and a successful captcha result triggers a second email login that carries
 * it. The register and forgot-password buttons open a web page and register a listener that writes
 * an email returned from that page back into the email field.
 */
package com.kr.sdk.overseaslibrary.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.dialog.KuroBaseDialog;
import com.kr.libcommon.dialog.ViewStack;
import com.kr.libcommon.manager.GameFocusManagerV2;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.ConfigManager;
import com.kr.libcommon.tools.ContextUtil;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.DeviceUtil;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.FastClickChecker;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.OpenKrWebViewUtil;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libcommon.tools.ToastUitl;
import com.kr.libcommon.track.SlideCaptchaScene;
import com.kr.libcommon.view.EditTextWithDel;
import com.kr.sdk.constans.Constants;
import com.kr.sdk.entity.InitResult;
import com.kr.sdk.feature.independentprocess.IndependentProcessEventListener;
import com.kr.sdk.feature.independentprocess.IndependentProcessEventManager;
import com.kr.sdk.feature.independentprocess.data.GeeTestResult;
import com.kr.sdk.feature.preamblecode.view.PreambleCodeDialog;
import com.kr.sdk.newwork.H5ParamGen;
import com.kr.sdk.newwork.SDKHttpApi;
import com.kr.sdk.overseaslibrary.SDKInit;
import com.kr.sdk.overseaslibrary.adapter.EmailLoginDialogFastLoginAdapter;
import com.kr.sdk.overseaslibrary.listener.EmailReturnFromWebListenerHelper;
import com.kr.sdk.tools.KRSDKManager;
import com.kr.sdk.tools.KuroLoginManger;
import com.kr.sdk.tools.Md5Code;
import com.kr.sdk.video.VideoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuroLoginDialog extends KuroBaseDialog implements View.OnClickListener, IndependentProcessEventListener {

    /**
     * Reports the show event first. Any exception while building, stacking or showing the dialog
     * is logged and not rethrown, so the caller cannot tell whether the dialog appeared.
     */
    public static void showKuroLoginDialog(Context context) {
        EventsReportedUtil.getInstance().account_show();
        try {
            KuroLoginDialog kuroLoginDialog = new KuroLoginDialog(context);
            kuroLoginDialog.addStack();
            kuroLoginDialog.show();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Sent as the "follow" query parameter of the email web page. The register value also selects
     * the register web-view opener in openWebView.
     */
    private static final String FOLLOW_REGISTER = "register";//注册流程
    private static final String FOLLOW_RETRIEVE = "retrieve";//找回密码流程
    /**
     * Applied to the password field through setMaxLength.
     */
    private static final int MAX_COUNT_PASSWORD = 30;

    private int iv_close;
    private int btn_login;
    private View mBackBtn;

    private ImageView mIvClose;
    private EditTextWithDel mEditTextEmail;
    private EditTextWithDel mEditTextPsw;

    private View mForgotPswBtn;
    private View mRegisterBtn;
    private TextView mBtnLogin;
    private InitResult.DataBean.ThirdLoginBean mThirdLoginBean;
    /**
     * When six or more quick-login types are enabled, only the first four are kept and the "more"
     * cell is appended. For example, seven enabled types give five cells (four types plus "more"),
     * while five enabled types show all five and no "more" cell.
     */
    private static final int COUNT_SHOW_MORE_BTN = 6;
    private static final int COUNT_SHOW_THIRD_LOGIN_TYPE = 4;
    /**
     * Marker code for the "more" cell. onHandleFastLoginItemClick does not report it as a login
     * method, and its fallback branch opens KuroFastLoginDialog.
     */
    public static final int TYPE_FLAG_MORE_BTN = 99999;
    private RecyclerView mFastLoginRlv;
    /**
     * Resolved from the constructor's context and passed to the third-party login calls and to
     * KuroFastLoginDialog.
     */
    private Activity mActivity;
    /**
     * Kept so that onDetachedFromWindow clears the shared email-return listener only if this
     * dialog registered one.
     */
    private EmailReturnFromWebListenerHelper.EmailReturnFromWebListener mEmailReturnFromWebListener;
    private Context mContext;

    public KuroLoginDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "kr_DialogTheme"));
        this.mContext = context;
        mActivity = ContextUtil.getActivityFromContext(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourcesUtil.getLayoutId(getContext(), "kuro_dialog_login");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        iv_close = ResourcesUtil.getIdId(getContext(), "iv_close");
        btn_login = ResourcesUtil.getIdId(getContext(), "btn_login");

        mIvClose = findViewById(iv_close);
        // The email and password values are later read with getText() as Strings, both for
        // validation in onClick and for the request in doEmailLogin.
        mEditTextEmail = (EditTextWithDel) findViewByIdRes("editEmail");
        mEditTextPsw = (EditTextWithDel) findViewByIdRes("editPsw");
        mBtnLogin = findViewById(btn_login);

        String emailHint = ResourcesUtil.getString(getContext(), "kr_email_login_enter_email");
        mEditTextEmail.setHint(emailHint);
        mEditTextEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        String pswHint = ResourcesUtil.getString(getContext(), "kr_email_login_enter_password");
        mEditTextPsw.setHint(pswHint);
        mEditTextPsw.setPswEditing(true);
        mEditTextPsw.setMaxLength(MAX_COUNT_PASSWORD);

        mForgotPswBtn = findViewByIdRes("forgotPswBtn");
        mRegisterBtn = findViewByIdRes("registerBtn");
        mBackBtn = findViewByIdRes("iv_goback");
        mFastLoginRlv = (RecyclerView) findViewByIdRes("fastLoginRlv");
        // The back button is given a listener only when the ViewStack has a previous entry;
        // onClick still reads its id for comparison either way.
        if (ViewStack.canGoBack(this)) {
            mBackBtn.setVisibility(View.VISIBLE);
            mBackBtn.setOnClickListener(this);
        } else {
            mBackBtn.setVisibility(View.GONE);
        }

        mIvClose.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mForgotPswBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        // Called last, because refreshUI changes mRegisterBtn and mFastLoginRlv, which must
        // already be found.
        refreshUI();
    }

    @Override
    protected void initData() {

    }

    private void refreshUI() {
        // If the init result, its data or thirdLogin is missing, the method returns early. The
        // register button then keeps its layout visibility and the quick-login grid is never set
        // up.
        if (SDKHttpApi.getInstance().getInitResult() == null
                || SDKHttpApi.getInstance().getInitResult().data == null) {
            return;
        }
        mThirdLoginBean = SDKHttpApi.getInstance().getInitResult().data.thirdLogin;
        if (mThirdLoginBean == null) {
            return;
        }
        // A missing emailReg entry leaves the register button as laid out; only an explicit flag
        // shows or hides it.
        if (mThirdLoginBean.emailReg != null) {
            mRegisterBtn.setVisibility(mThirdLoginBean.emailReg.enabled == InitResult.ENABLE ? View.VISIBLE : View.GONE);
        }
        initFastLoginList();
    }

    @Override
    public void onClick(View v) {
        // onHandleFastLoginItemClick checks the same key, so the dialog buttons and the grid items
        // share a single throttle.
        if (FastClickChecker.isFast("KEY_BTN_EMAIL_LOGIN_DIALOG")) {
            return;
        }
        if (v.getId() == iv_close) {
            VideoUtils.playVideo(mContext, ResourcesUtil.getRawId(getContext(), "video_b"));
            closeDialog();
            KuroLoginManger.onLoginCancel();
        } else if (v.getId() == mBackBtn.getId()) {
            ViewStack.showPrevious(new ViewStack.ShowPreviousCallback() {
                @Override
                public void onCallback(boolean isHorizontalAnimation) {
                    if (isHorizontalAnimation) {
                        return;
                    }
                    GameFocusManagerV2.getInstance().decreaseBizCount("Login");
                }
            });
        } else if (v.getId() == btn_login) {
            // The click is reported before validation, so it is counted even when a field is
            // empty. An empty email returns silently, while an empty password shows the password
            // hint as a toast.
            EventsReportedUtil.getInstance().login_method_click("13");//邮箱登录点击
            String email = mEditTextEmail.getText();
            if (TextUtils.isEmpty(email)) {
                return;
            }
            String psw = mEditTextPsw.getText();
            if (TextUtils.isEmpty(psw)) {
                ToastUitl.showShort(ResourcesUtil.getString(getContext(), "kr_email_login_enter_password"));
                return;
            }
            VideoUtils.playVideo(mContext, ResourcesUtil.getRawId(getContext(),"video_g"));
            // The first attempt carries an empty captcha result. If the captcha is then solved,
            // onIndependentProcessResult calls doEmailLogin again with the real result.
            doEmailLogin("");

        } else if (v == mForgotPswBtn) {//忘记密码
            onForgotPswBtn();
        } else if (v == mRegisterBtn) {//注册
            onRegisterBtnClick();
        }
    }

    private void doEmailLogin(String geeTestResult) {
        // The field values are read at call time, so a captcha retry sends whatever the fields
        // contain at that moment. Only the encoded form of the password is passed on.
        KuroLoginManger.emailLogin(mEditTextEmail.getText(), Md5Code.encodePassword(mEditTextPsw.getText()), geeTestResult);
    }

    private void onRegisterBtnClick() {
        EventsReportedUtil.getInstance().registerEmailClick();//register email
        openWebView(ResourcesUtil.getString(getContext(), "kr_title_register_now"), FOLLOW_REGISTER);
    }

    private void onForgotPswBtn() {
        EventsReportedUtil.getInstance().forgetPasswordClick();
        openWebView(ResourcesUtil.getString(getContext(), "kr_title_forgot_password"), FOLLOW_RETRIEVE);
    }

    /**
     * 打开Web页
     *
     * @param title  标题
     * @param follow follow值
     */
    private void openWebView(String title, String follow) {
        // Returns without feedback when no client URL config or no email system URL is available,
        // so nothing opens.
        InitResult.DataBean.ClientUrl clientUrl = SDKInit.getInstance().getClientUrl();
        if (clientUrl == null) {
            return;
        }
        String weburl = clientUrl.emailSystemUrl;
        if (TextUtils.isEmpty(weburl)) {
            return;
        }
        // The page may call back on another thread, so the field update is posted to the UI
        // thread. After the returned email is filled in, focus moves to the password field.
        mEmailReturnFromWebListener = email -> ThreadManager.runOnUiThread(() -> {
            mEditTextEmail.setText(email);
            mEditTextPsw.requestFocus();
        });
        EmailReturnFromWebListenerHelper.setEmailReturnFromWebListener(mEmailReturnFromWebListener);
        HashMap<String, Object> params = new HashMap<>();
        params.put("follow", follow);
        params.put("clientId", ConfigManager.GetInstance().getProductKey());
        params.put("productId", ConfigManager.GetInstance().getPackageID());
        params.put("projectId", ConfigManager.GetInstance().getGameID());
        params.put("channelId", ConfigManager.GetInstance().getChannelID());
        params.put("isSDK", 1);
        params.put("lang", MultiLanguageUtil.getInstance().getLanguage());
        params.put("did", DeviceUtil.getDeviceID());
        // Common H5 parameters are merged into the same map before it is encoded. "?" is then
        // appended to the base URL unconditionally.
        H5ParamGen.addPublicParams(params);
        String paramsStr = CommonUtils.paramsToUrl(params);
        StringBuilder urlStr = new StringBuilder(weburl);
        urlStr.append("?").append(paramsStr);
        if (TextUtils.equals(follow, FOLLOW_REGISTER)) {
            // The register flow gets an error handler that logs the stack trace and returns true.
            // The forgot-password flow uses the plain SDK web view with no handler.
            OpenKrWebViewUtil.openRegisterKrWebView(getContext(), 0, 0, title, urlStr.toString(), "", e -> {
                CpLogger.e(TAG, Log.getStackTraceString(e));
                return true;
            });
        } else {
            OpenKrWebViewUtil.openNormalSdkKrWebView(getContext(), urlStr.toString(), title);
        }
    }

    /**
     * On ACTION_DOWN, the soft keyboard is hidden when the touch falls outside the focused
     * EditText, and normal dispatch then continues. For all other actions, the event goes to the
     * window first and falls back to onTouchEvent only if no view consumed it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //按下时判断是否需要隐藏键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前获得焦点的View
            View view = getCurrentFocus();
            //调用方法判断是否需要隐藏键盘
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        //必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断是否隐藏键盘
     *
     * @param v     点击事件后的View
     * @param event 事件
     * @return 是否隐藏键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // The touch point is compared with the field's window position. For example, a field at
        // left 100, top 200, sized 300×60 spans x 100–400 and y 200–260: a touch at (150, 230)
        // keeps the keyboard, while one at (150, 270) hides it. The comparisons are strict, so a
        // touch exactly on an edge counts as outside. A null or non-EditText focus never hides the
        // keyboard.
        if (v != null && (v instanceof EditText)) {
            //获取被focuse到的View的左上点的位置
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            //判断点击位置是否在EditText里面，如果不是，隐藏键盘
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }

    }

    /**
     * 快速登录初始化列表
     */
    public void initFastLoginList() {
        if (mThirdLoginBean == null) {
            return;
        }
        // The numeric codes are matched in onHandleFastLoginItemClick against Constants.UserType
        // values and reported as the login method. Their insertion order sets the cell order, with
        // guest last here, unlike the label order in KuroFastLoginDialog.
        List<Integer> loginType = new ArrayList<>();
        if (mThirdLoginBean.preambleCodeLogin != null && mThirdLoginBean.preambleCodeLogin.enabled == InitResult.ENABLE) {
            loginType.add(21);
        }
        if (mThirdLoginBean.googleLogin != null && mThirdLoginBean.googleLogin.enabled == InitResult.ENABLE) {
            loginType.add(18);//google
        }
        if (mThirdLoginBean.fbLogin != null && mThirdLoginBean.fbLogin.enabled == InitResult.ENABLE) {
            loginType.add(16);//facebook
        }
        if (mThirdLoginBean.twitterLogin != null && mThirdLoginBean.twitterLogin.enabled == InitResult.ENABLE) {
            loginType.add(17);//twitter
        }
        if (mThirdLoginBean.lineLogin != null && mThirdLoginBean.lineLogin.enabled == InitResult.ENABLE) {
            loginType.add(14);//line
        }
        if (mThirdLoginBean.naverLogin != null && mThirdLoginBean.naverLogin.enabled == InitResult.ENABLE) {
            loginType.add(20);//naver
        }
        if (mThirdLoginBean.pgsLogin != null && mThirdLoginBean.pgsLogin.enabled == InitResult.ENABLE) {
            loginType.add(50);//pgs
        }
        if (mThirdLoginBean.tourist != null && mThirdLoginBean.tourist.enabled == InitResult.ENABLE) {
            loginType.add(3);//guest
        }

        if (loginType.size() >= COUNT_SHOW_MORE_BTN) {
            // subList returns a view backed by the original ArrayList, so adding the marker
            // through it inserts at index 4. The resulting list holds the first four codes
            // followed by 99999.
            loginType = loginType.subList(0, COUNT_SHOW_THIRD_LOGIN_TYPE);
            loginType.add(TYPE_FLAG_MORE_BTN);
        }

        if (loginType.isEmpty()) {
            mFastLoginRlv.setVisibility(View.GONE);
            return;
        }
        EmailLoginDialogFastLoginAdapter emailLoginDialogFastLoginAdapter = new EmailLoginDialogFastLoginAdapter(loginType);
        emailLoginDialogFastLoginAdapter.setOnItemClickListener(this::onHandleFastLoginItemClick);
        mFastLoginRlv.setVisibility(View.VISIBLE);
        // The span count equals the number of cells, so all entries sit in one row.
        mFastLoginRlv.setLayoutManager(new GridLayoutManager(getContext(), loginType.size()));
        mFastLoginRlv.setAdapter(emailLoginDialogFastLoginAdapter);
    }

    /**
     * This method shares the throttle key with onClick. After any branch, including the "more"
     * cell and any unmatched code that falls through to KuroFastLoginDialog, the "video_f" clip is
     * played.
     */
    private void onHandleFastLoginItemClick(int type) {
        if (FastClickChecker.isFast("KEY_BTN_EMAIL_LOGIN_DIALOG")) {
            return;
        }
        if (type != TYPE_FLAG_MORE_BTN) {
            EventsReportedUtil.getInstance().login_method_click(String.valueOf(type));
        }
        if (type == Constants.UserType.USER_TYPE_GOOGLE) {//google登录
            onGoogleLoginClick();
        } else if (type == Constants.UserType.USER_TYPE_TWITTER) {
            KuroLoginManger.twitterLogin(mActivity, true);
        } else if (type == Constants.UserType.USER_TYPE_FACEBOOK) {
            KuroLoginManger.facebookLogin(mActivity, true);
        } else if (type == Constants.UserType.USER_TYPE_GUEST) {
            KuroLoginManger.guestLogin(false);
        } else if (type == Constants.UserType.USER_TYPE_LINE) {
            KuroLoginManger.lineLogin(mActivity, true);
        } else if (type == Constants.UserType.USER_TYPE_NAVER) {
            KuroLoginManger.naverLogin(true);
        } else if (type == Constants.UserType.USER_TYPE_PGS) {//pgs
            onPGSLoginClick();
        } else if (type == Constants.UserType.USER_TYPE_PREAMBLE_CODE) {
            EventsReportedUtil.getInstance().preamble_code_click();//Transfer
            PreambleCodeDialog.show(getContext());
        } else {
            KuroFastLoginDialog.showKuroFastLoginDialog(mActivity);
        }
        VideoUtils.playVideo(mContext, ResourcesUtil.getRawId(getContext(),"video_f"));
    }

    private void onGoogleLoginClick() {
        // Google and Play Games login start only when googleAvailableCheck returns true; otherwise
        // the click does nothing beyond the event report and the video.
        boolean googleAvailableCheck = KuroLoginManger.googleAvailableCheck(mActivity);
        if (googleAvailableCheck) {
            KuroLoginManger.googleLogin(mActivity, true);
        }
    }

    private void onPGSLoginClick() {
        boolean googleAvailableCheck = KuroLoginManger.googleAvailableCheck(mActivity);
        if (googleAvailableCheck) {
            KuroLoginManger.pgsLogin();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Registration is tied to the window lifetime and is undone in onDetachedFromWindow, so
        // captcha results are delivered only while the dialog is attached.
        IndependentProcessEventManager.getInstance().register("TASK_SHOW_GEE_TEST", this);
    }

    @Override
    public void onDetachedFromWindow() {
        // The shared email-return listener is cleared only if this dialog registered one through
        // openWebView.
        if (mEmailReturnFromWebListener != null) {
            EmailReturnFromWebListenerHelper.setEmailReturnFromWebListener(null);
        }
        IndependentProcessEventManager.getInstance().unregister("TASK_SHOW_GEE_TEST", this);
    }

    @Override
    public void onIndependentProcessResult(String resultJson) {
        // A success result stores the captcha result in KRSDKManager and resends the email login
        // with it. A "web view shown" result only reports the display and waits for the next
        // result. Any other result reports the failure with its error JSON and closes the loading
        // indicator.
        GeeTestResult geeTestResult = JSON.parseObject(resultJson, GeeTestResult.class);
        if (geeTestResult.isSuccess()) {
            EventsReportedUtil.getInstance().slideCaptchaPass(SlideCaptchaScene.EMAIL_LOGIN);
            String result = geeTestResult.getResult();
            KRSDKManager.getInstance().setGeeTestResult(result);
            doEmailLogin(result);
            return;
        }
        if (geeTestResult.isWebViewShow()) {
            EventsReportedUtil.getInstance().slideCaptchaShow(SlideCaptchaScene.EMAIL_LOGIN);
            return;
        }
        EventsReportedUtil.getInstance().slideCaptchaShowFail(geeTestResult.getErrorJson());
        KuroLoginManger.closeLoading();
    }
}
