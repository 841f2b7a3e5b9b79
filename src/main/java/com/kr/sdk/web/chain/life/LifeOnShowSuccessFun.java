/*
 * Reports that a WebView was shown: for a two-part key starting with FUN_WEB_SHOW_SUCCESS it sends
 * a success event chosen by intent type, with normal and SDK-normal pages sharing one call and the
 * real-name type using its own.
 */
package com.kr.sdk.web.chain.life;

import android.util.Pair;

import com.kr.libcommon.announcement.AnnouncementManager;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.sdk.web.chain.base.WebBaseChain;

import java.util.Objects;

public class LifeOnShowSuccessFun extends WebBaseChain<Pair<String, String>, String> {
    public static final String FUN_WEB_SHOW_SUCCESS = "FUN_WEB_SHOW_SUCCESS";

    @Override
    protected String process(Pair<String, String> pair) {
        String intentTypeKey = pair.first;
        String webResult = pair.second;
        String[] lifeFuncArray = intentTypeKey.split(",");
        if (lifeFuncArray.length != 2) {
            return null;
        }

        // 如果传入过来的key不是想要的key,跳出
        if (!Objects.equals(lifeFuncArray[0], FUN_WEB_SHOW_SUCCESS)) {
            return null;
        }

        if (Objects.equals(lifeFuncArray[1], "INTENT_TYPE_NORMAL") || Objects.equals(lifeFuncArray[1], "INTENT_TYPE_SDK_NORMAL")) {
            EventsReportedUtil.getInstance().gameOpenWebViewSucc("6", "0");
        } else if (Objects.equals(lifeFuncArray[1], "INTENT_TYPE_ANNOUNCEMENT")) {
            EventsReportedUtil.getInstance().gameOpenWebViewSucc("1", "0");
            // The announcement case returns whatever AnnouncementManager gives instead of SUCCESS;
            // if that is null, BaseChain.start goes on to the next link with the same pair.
            return AnnouncementManager.getInstance().webOnPageShowSuccess();
        } else if (Objects.equals(lifeFuncArray[1], "INTENT_TYPE_PERSONAL")) {
            EventsReportedUtil.getInstance().gameOpenWebViewSucc("2", "0");
        } else if (Objects.equals(lifeFuncArray[1], "INTENT_TYPE_AGREEMENT")) {
            EventsReportedUtil.getInstance().gameOpenWebViewSucc("4", "0");
        } else if (Objects.equals(lifeFuncArray[1], "INTENT_TYPE_REAL_NAME_BIZSIREN")) {
            EventsReportedUtil.getInstance().tripartite_age_show();
        }

        // Every other case, including unlisted intent types that report nothing, returns success.
        return RETURN_SUCCESS;
    }
}
