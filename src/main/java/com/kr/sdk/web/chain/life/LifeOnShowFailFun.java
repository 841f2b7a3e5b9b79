/*
 * Reports failures to show a WebView: for a two-part key starting with FUN_WEB_SHOW_FAIL, the web
 * result is parsed as JSON into a WebResult and its error code and message go to the event
 * reporter. Normal, SDK-normal, announcement, personal and agreement pages share one report call
 * that differs only in its first argument; the real-name type uses its own report.
 */
package com.kr.sdk.web.chain.life;

import android.util.Pair;

import com.google.gson.Gson;
import com.kr.libcommon.model.WebResult;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.sdk.web.chain.base.WebBaseChain;

import java.util.Objects;

public class LifeOnShowFailFun extends WebBaseChain<Pair<String, String>, String> {
    public static final String FUN_WEB_SHOW_FAIL = "FUN_WEB_SHOW_FAIL";

    @Override
    protected String process(Pair<String, String> pair) {
        String intentTypeKey = pair.first;
        String webResult = pair.second;
        String[] lifeFuncArray = intentTypeKey.split(",");

        if (lifeFuncArray.length != 2) {
            return null;
        }

        // 如果传入过来的key不是想要的key,跳出
        if (!Objects.equals(lifeFuncArray[0], FUN_WEB_SHOW_FAIL)) {
            return null;
        }

        if (Objects.equals(lifeFuncArray[1], "INTENT_TYPE_NORMAL") || Objects.equals(lifeFuncArray[1], "INTENT_TYPE_SDK_NORMAL")) {
            // Parsing or reading webRes can throw, for example on malformed JSON; BaseChain.start
            // then logs it and offers the pair to the next link.
            WebResult webRes = new Gson().fromJson(webResult, WebResult.class);
            EventsReportedUtil.getInstance().gameOpenWebViewFail("6", "0",String.valueOf(webRes.getErrorCode()), webRes.getMsg());
        } else if (Objects.equals(lifeFuncArray[1], "INTENT_TYPE_ANNOUNCEMENT")) {
            WebResult webRes = new Gson().fromJson(webResult, WebResult.class);
            EventsReportedUtil.getInstance().gameOpenWebViewFail("1", "0", String.valueOf(webRes.getErrorCode()), webRes.getMsg());
        } else if (Objects.equals(lifeFuncArray[1], "INTENT_TYPE_PERSONAL")) {
            WebResult webRes = new Gson().fromJson(webResult, WebResult.class);
            EventsReportedUtil.getInstance().gameOpenWebViewFail("2", "0", String.valueOf(webRes.getErrorCode()), webRes.getMsg());
        } else if (Objects.equals(lifeFuncArray[1], "INTENT_TYPE_AGREEMENT")) {
            WebResult webRes = new Gson().fromJson(webResult, WebResult.class);
            EventsReportedUtil.getInstance().gameOpenWebViewFail("4", "0", String.valueOf(webRes.getErrorCode()), webRes.getMsg());
        } else if (Objects.equals(lifeFuncArray[1], "INTENT_TYPE_REAL_NAME_BIZSIREN")) {
            WebResult webRes = new Gson().fromJson(webResult, WebResult.class);
            // This path passes the error code as it is, not converted to a string.
            EventsReportedUtil.getInstance().tripartite_age_show_fail(webRes.getErrorCode(), webRes.getMsg());
        }

        // Unlisted intent types report nothing but still return success, so the chain stops here.
        return RETURN_SUCCESS;
    }
}
