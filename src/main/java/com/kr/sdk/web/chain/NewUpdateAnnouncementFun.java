/*
 * For FUN_WEB_UPDATE_ANNOUNCEMENT_CONTENT_WITH_REDIDS, parses a JSON-style array of red ids from
 * the second element, passes them to AnnouncementManager and returns SUCCESS. Any other name
 * returns null.
 */
package com.kr.sdk.web.chain;

import android.text.TextUtils;
import android.util.Pair;

import com.kr.libcommon.announcement.AnnouncementManager;
import com.kr.sdk.web.chain.base.WebBaseChain;

public class NewUpdateAnnouncementFun extends WebBaseChain<Pair<String, String>, String> {
    public static final String FUN_WEB_UPDATE_ANNOUNCEMENT_CONTENT_WITH_REDIDS = "FUN_WEB_UPDATE_ANNOUNCEMENT_CONTENT_WITH_REDIDS";

    @Override
    protected String process(Pair<String, String> procPair) {
        String funName = procPair.first;
        String params = procPair.second;

        if (TextUtils.equals(funName, FUN_WEB_UPDATE_ANNOUNCEMENT_CONTENT_WITH_REDIDS)) {
            // Strips brackets and quotes, then splits on commas, so ["a","b"] becomes a,b and then
            // {a, b}. Spaces are kept, and "[]" yields one empty id.
            params = params.replace("[", "");
            params = params.replace("]", "");
            params = params.replace("\"", "");
            String[] redIds = params.split(",");
            AnnouncementManager.getInstance().updateAnnouncementContentWithRedIds(redIds);
        } else {
            return null;
        }

        return "SUCCESS";
    }
}
