/*
 * Internal callback contract that reports share results for each channel, with error codes for
 * failures.
 */
package com.kr.libcommon.listener.internal;

// 分享功能内部回调
public interface IShareInternalListener {
    public static final int ERROR_CODE_UNKNOWN = -1;
    public static final int ERROR_CODE_NOT_INSTALL = 102;//未安装

    void onSuccess(int channel);
    void onError(int channel, int code, String message);
}
