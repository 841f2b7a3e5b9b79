/*
 * Takes a broadcast carrying a task name and a JSON params string, and passes both to the shared
 * event manager, which calls the listeners registered under that task name.
 */
package com.kr.sdk.feature.independentprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IndependentProcessBroadcastReceiver extends BroadcastReceiver
{
    public static final String ACTION = "com.kr.independentprocess.RESULT";

    public static final String EXTRA_TASK_NAME = "extra_task_name";

    public static final String EXTRA_PARAMS = "extra_params";


    @Override
    public void onReceive(Context context, Intent intent)
    {
        String taskName = intent.getStringExtra(EXTRA_TASK_NAME);
        String params = intent.getStringExtra(EXTRA_PARAMS);
        IndependentProcessEventManager.getInstance().notice(taskName, params);
    }
}
