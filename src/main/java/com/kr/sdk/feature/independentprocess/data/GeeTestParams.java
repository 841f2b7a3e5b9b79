package com.kr.sdk.feature.independentprocess.data;

/**
 * Parameters handed to the captcha task in the independent process, as JSON. what is echoed back
 * in the GeeTestResult so the receiver can tell which request the result belongs to; 0 unless set.
 */
public class GeeTestParams
{
    private int what;

    public int getWhat()
    {
        return what;
    }

    public void setWhat(int what)
    {
        this.what = what;
    }
}
