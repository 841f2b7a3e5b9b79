package com.kr.libcommon.listener;

/**
 * SDK日志回传接口
 */
public interface ILogCallback {

    /**
     * 日志回传
     * @param level 日志等级
     * @param logStr 日志字符串
     */
    void onLog(int level, String logStr);
}
