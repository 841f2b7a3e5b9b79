/*
 * Adds the shared request fields (flag 1, login id, platform, redirect uri, response type, SDK
 * version) to a caller's map for H5 pages.
 */
package com.kr.sdk.newwork;

import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CommonUtils;

import java.util.Map;

public class H5ParamGen
{

    private H5ParamGen()
    {
    }

    public static Map<String, Object> addPublicParams(Map<String, Object> map)
    {
        // A null map is returned as null, and existing values under these keys are overwritten,
        // unlike in packHttpParams.
        if (map != null)
        {
            map.put(HttpsParam.K_E, 1);
            map.put(HttpsParam.LOGIN_ID, CommonUtils.getLoginId());
            map.put(HttpsParam.K_PLATFORM, HttpsParam.DEF_PLATFORM);
            map.put(HttpsParam.K_REDIRECT_URI, HttpsParam.DEF_REDIRECT_URI);
            map.put(HttpsParam.K_RESPONSE_TYPE, HttpsParam.DEF_RESPONSE_TYPE);
            map.put(HttpsParam.K_VERSION, CommonManager.getInstance().getVERSION_NAME());
        }
        return map;
    }
}
