/*
 * Logout callback: a success with no arguments, or a failure carrying a message string.
 */
package com.kr.libcommon.listener;

/**
 * 登出回调接口
 */
public interface ILogoutListener {
    void onSuccess();

    void onFailed(String msg);
}
