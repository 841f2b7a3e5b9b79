/*
 * Runs a captcha check for an activity and reports each outcome back as a broadcast. execute
 * parses the params JSON into GeeTestParams, gets a client from GeeTestSdk and starts verification
 * with three listeners. Each listener builds a GeeTestResult and sends it through
 * sendBroadReceiveResult. Success and failure also call releaseGeeTest, which releases the SDK and
 * finishes the activity; the web-view notice leaves the run going.
 */
package com.kr.sdk.feature.independentprocess.task;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.geetest.captcha.GTCaptcha4Client;
import com.kr.libcommon.tools.CpLogger;
import com.kr.sdk.feature.geetest.GeeTestSdk;
import com.kr.sdk.feature.independentprocess.IndependentProcessBroadcastReceiver;
import com.kr.sdk.feature.independentprocess.IndependentProcessManager;
import com.kr.sdk.feature.independentprocess.data.GeeTestParams;
import com.kr.sdk.feature.independentprocess.data.GeeTestResult;

public class GeeTestTask extends BaseTask
{
    private static final String TAG = "GeeTestTask";

    @Override
    public void execute(Activity activity, String params)
    {
        try
        {
            GeeTestParams geeTestParams = JSON.parseObject(params)
                    .toJavaObject(GeeTestParams.class);
            GTCaptcha4Client gt4Client =
                    GeeTestSdk.getInstance().getGtCaptcha4Client(activity);
            if (gt4Client != null)
            {
                gt4Client
                        .addOnSuccessListener((_success, _data) ->
                        {
                            // A callback with _success false sends nothing and leaves the activity
                            // and the SDK as they are.
                            if (!_success)
                            {
                                return;
                            }
                            GeeTestResult result = new GeeTestResult();
                            result.setResult(_data);
                            // The what value is copied from the request params, so the result
                            // carries it back.
                            result.setWhat(geeTestParams.getWhat());
                            sendBroadReceiveResult(activity, result);
                            releaseGeeTest(activity);
                        })
                        .addOnWebViewShowListener(() ->
                        {
                            GeeTestResult result = new GeeTestResult();
                            result.setWebViewShow(true);
                            sendBroadReceiveResult(activity, result);
                        })
                        .addOnFailureListener(_data ->
                        {
                            GeeTestResult result = new GeeTestResult();
                            result.setWhat(geeTestParams.getWhat());
                            result.setErrorJson(_data);
                            sendBroadReceiveResult(activity, result);
                            releaseGeeTest(activity);
                        })
                        .verifyWithCaptcha();
            }
            else
            {
                // Without a client nothing can be shown, so the activity is closed and no result
                // is broadcast.
                activity.finish();
            }
        }
        catch (Exception e)
        {
            // Any exception while parsing the params or setting up the client is logged and closes
            // the activity, again without a broadcast.
            CpLogger.e(TAG, e.getMessage());
            activity.finish();
        }
    }

    private void sendBroadReceiveResult(Activity activity, GeeTestResult result)
    {
        Intent intent = new Intent(IndependentProcessBroadcastReceiver.ACTION);
        // Setting the package limits delivery to receivers in this same app.
        intent.setPackage(activity.getPackageName());
        intent.putExtra(IndependentProcessBroadcastReceiver.EXTRA_TASK_NAME,
                IndependentProcessManager.TASK_SHOW_GEE_TEST);
        intent.putExtra(IndependentProcessBroadcastReceiver.EXTRA_PARAMS,
                JSON.toJSONString(result));
        activity.sendBroadcast(intent);
    }

    private void releaseGeeTest(Activity activity)
    {
        // Release and finish are posted to the UI thread; runOnUiThread runs them at once if the
        // caller is already on it.
        activity.runOnUiThread(() ->
        {
            GeeTestSdk.getInstance().release();
            activity.finish();
        });
    }
}
