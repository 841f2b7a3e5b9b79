/*
 * Plugin contract: a string of parameters goes in, and a string result comes back directly or
 * later through Callback.
 */
package com.kr.sdk.plugin;

public interface IKRPlugin {

    /**
     * 调用插件（同步）
     */
    String call(String params);

    /**
     * 调用插件（异步）
     */
    void callAsync(String params, Callback callback);

    /**
     * 回调接口（用于异步返回结果）
     */
    interface Callback {
        void onResult(String result);
    }
}
