/*
 * Serves the AIDL interface's callFunction by wrapping the two incoming strings into a pair and
 * running that pair through a fixed chain of handler links, built once for each binder instance.
 * The links shown in this package treat the pair's first element as the function name, except
 * BindAccountFun, which splits the second element around the first. Any Throwable raised while the
 * chain runs is logged and turned into the string FAIL.
 */
package com.kr.sdk.web.aidl;

import android.util.Log;
import android.util.Pair;

import com.kr.libcommon.IWebAidlInterface;
import com.kr.libcommon.tools.CpLogger;
import com.kr.sdk.web.chain.BindAccountFun;
import com.kr.sdk.web.chain.BizsirenSuccessFun;
import com.kr.sdk.web.chain.CancelAccountFun;
import com.kr.sdk.web.chain.EmailReturnFun;
import com.kr.sdk.web.chain.EuropePrivacyAgreeFun;
import com.kr.sdk.web.chain.EventsReportFun;
import com.kr.sdk.web.chain.NewUpdateAnnouncementFun;
import com.kr.sdk.web.chain.RealNameCloseFun;
import com.kr.sdk.web.chain.SwitchAccountFun;
import com.kr.sdk.web.chain.WebHeartFun;
import com.kr.sdk.web.chain.WebLogFun;
import com.kr.sdk.web.chain.WebLogoutFun;
import com.kr.sdk.web.chain.base.BaseChain;
import com.kr.sdk.web.chain.base.Chain;
import com.kr.sdk.web.chain.life.LifeOnDismissFun;
import com.kr.sdk.web.chain.life.LifeOnLoadUrlFun;
import com.kr.sdk.web.chain.life.LifeOnPageFinishedFun;
import com.kr.sdk.web.chain.life.LifeOnShowFailFun;
import com.kr.sdk.web.chain.life.LifeOnShowSuccessFun;

public class WebViewBinder extends IWebAidlInterface.Stub {

    public static String TAG = "WebViewBinder";
    /**
     * The raw cast to BaseChain lets start accept the pair, and the links are handed to
     * Chain.chain in the order listed.
     */
    private final BaseChain<Pair<String, String>, String> chain = (BaseChain) Chain.chain(
            new LifeOnLoadUrlFun(),
            new LifeOnDismissFun(),
            new LifeOnPageFinishedFun(),
            new LifeOnShowFailFun(),
            new LifeOnShowSuccessFun(),
            new NewUpdateAnnouncementFun(),
            new WebLogoutFun(),
            new BindAccountFun(),       // 绑定账号
            new WebHeartFun(),
            new CancelAccountFun(),     // 注销账号
            new EuropePrivacyAgreeFun(), // 欧盟隐私政策同意
            new EmailReturnFun(),       // 邮箱验证结果
            new SwitchAccountFun(),     // 切换账号
            new RealNameCloseFun(),
            new BizsirenSuccessFun(),
            new EventsReportFun(),      // 事件上报
            new WebLogFun()             // WEB 日志上报
    );

    @Override
    public String callFunction(String funName, String procName) {
        try {
            // Whatever the chain returns, including null, goes back to the remote caller
            // unchanged.
            return chain.start(new Pair<>(funName, procName));
        } catch (Throwable t) {
            CpLogger.e(TAG, Log.getStackTraceString(t));
        }
        return "FAIL";
    }
}
