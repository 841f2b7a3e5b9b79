/*
 * Holds the outcome of one captcha run, which GeeTestTask serializes to JSON and broadcasts: the
 * captcha data or an error JSON, the caller's what value, and whether the web view was shown.
 */
package com.kr.sdk.feature.independentprocess.data;

import android.text.TextUtils;

public class GeeTestResult
{
    private  String result;
    private int what;
    private String errorJson;
    private boolean isWebViewShow;

    public String getResult()
    {
        return result;
    }

    public void setResult(String result)
    {
        this.result = result;
    }

    public int getWhat()
    {
        return what;
    }

    public void setWhat(int what)
    {
        this.what = what;
    }

    public String getErrorJson()
    {
        return errorJson;
    }

    public void setErrorJson(String errorJson)
    {
        this.errorJson = errorJson;
    }

    public boolean isSuccess()
    {
        // Success needs no error and a non-empty result. A web-view-shown notice sets neither, so
        // it gives false.
        return TextUtils.isEmpty(errorJson) && !TextUtils.isEmpty(result);
    }

    public boolean isWebViewShow()
    {
        return isWebViewShow;
    }

    public void setWebViewShow(boolean webViewShow)
    {
        isWebViewShow = webViewShow;
    }
}
