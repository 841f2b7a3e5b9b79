/*
 * Activity that passes a task name and parameter string from its intent to
 * IndependentProcessManager through reflection, calling getInstance and then executeTask with this
 * activity and both strings. If the class or either method is missing or the call throws, the
 * error is logged and the activity finishes; on success it stays open.
 */
package com.kr.libcommon.independentprocess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kr.libcommon.tools.LogUtil;

public class IndependentProcessActivity extends Activity {

    private static final String EXTRA_TASK_NAME = "extra_task_name";    // 任务名称
    private static final String EXTRA_PARAMS = "extra_params";    // 任务参数

    public static void start(Context context, String taskName, String params) {
        Intent intent = new Intent(context, IndependentProcessActivity.class);
        intent.putExtra(EXTRA_TASK_NAME, taskName);
        intent.putExtra(EXTRA_PARAMS, params);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order must match executeTask's parameter types Activity, String, String; a missing
        // extra arrives as null.
        Object[] args = {this, getIntent().getStringExtra(EXTRA_TASK_NAME), getIntent().getStringExtra(EXTRA_PARAMS)};
        try {
            // 反射处理
            Class<?> clazz = Class.forName("com.kr.sdk.feature.independentprocess.IndependentProcessManager");
            Object object = clazz.getMethod("getInstance").invoke(null);
            clazz.getMethod("executeTask", Activity.class, String.class, String.class).invoke(object, args);
        } catch (Exception e) {
            LogUtil.e(e);
            finish();
        }
    }
}
