/*
 * Common shape of a task that runs against an activity with a params string.
 */
package com.kr.sdk.feature.independentprocess.task;

import android.app.Activity;

public abstract class BaseTask
{
    public abstract void execute(Activity activity, String params);
}
