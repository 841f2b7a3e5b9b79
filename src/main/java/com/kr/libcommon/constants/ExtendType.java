/*
 * String result codes for a kick-offline operation: "1" success, "-1" failure.
 */
package com.kr.libcommon.constants;

public class ExtendType {

    /**
     * 踢下线成功
     */
    public static final String KICK_SUCCESS = "1";

    /**
     * 踢下线失败
     */
    public static final String KICK_FAILED = "-1";
}
