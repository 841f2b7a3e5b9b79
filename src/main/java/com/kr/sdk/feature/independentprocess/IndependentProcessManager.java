/*
 * Dispatches a task by name to its handler. Only TASK_SHOW_GEE_TEST is handled, by a new
 * GeeTestTask that is given the activity and the params string; any other name is logged and then
 * ignored.
 */
package com.kr.sdk.feature.independentprocess;

import android.app.Activity;
import android.text.TextUtils;

import com.kr.libcommon.tools.LogUtil;
import com.kr.sdk.feature.independentprocess.task.GeeTestTask;

public class IndependentProcessManager
{
    public static final String TASK_SHOW_GEE_TEST = "TASK_SHOW_GEE_TEST";

    private static final String TAG = "IndependentProcess";

    private static final class InstanceHolder
    {
        private final static IndependentProcessManager sInstance =
                new IndependentProcessManager();
    }

    public static IndependentProcessManager getInstance()
    {
        return InstanceHolder.sInstance;
    }


    private IndependentProcessManager()
    {
    }


    public void executeTask(Activity activity, String taskName, String params)
    {
        LogUtil.openLog("executeTask:" + taskName);
        // TextUtils.equals accepts a null taskName, which simply matches nothing.
        if (TextUtils.equals(taskName, TASK_SHOW_GEE_TEST))
        {
            GeeTestTask task = new GeeTestTask();
            task.execute(activity, params);
        }
    }
}
