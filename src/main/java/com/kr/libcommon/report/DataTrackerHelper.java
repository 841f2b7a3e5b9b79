/*
 * Returns a device id, preferring ThinkingData's, then KuroData's, and finally an empty string.
 * TextUtils.isEmpty treats null and "" alike, so a null from either source also falls through.
 */
package com.kr.libcommon.report;

import android.text.TextUtils;

import com.kr.libcommon.report.krdata.KuroDataEngine;
import com.kr.libcommon.report.thinkingdata.ThinkingDataHelper;

public class DataTrackerHelper {

    public static String getSsDid(){
        String id = ThinkingDataHelper.getInstance().getSsDid();
        if(!TextUtils.isEmpty(id)){
            return  id;
        }
        id = KuroDataEngine.getInstance().getDid();
        if(!TextUtils.isEmpty(id)){
            return  id;
        }
        return "";
    }
}
