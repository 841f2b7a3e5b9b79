/*
 * Delivers a platform string on success or an error message string on failure.
 */
package com.kr.libcommon.listener;

public interface IGetSharePlatformListener {
    void onSuccess(String platform);

    void onError(String msg);
}
