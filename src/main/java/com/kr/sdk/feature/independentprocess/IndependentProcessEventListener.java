/*
 * Callback that receives a task's result as the broadcast's params string.
 */
package com.kr.sdk.feature.independentprocess;

public interface IndependentProcessEventListener
{
    void onIndependentProcessResult(String params);
}
