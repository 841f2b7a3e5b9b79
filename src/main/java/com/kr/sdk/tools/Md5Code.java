package com.kr.sdk.tools;

import com.kr.libcommon.tools.SignUtil;

/**
 * Hashes passwords before they leave the device.
 */
public class Md5Code {

    private Md5Code() {
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of the password as 32 lowercase hex characters, for
     * example "123456" gives "e10adc3949ba59abbe56e057f20f883e".
     */
    public static String encodePassword(String password) {
        return SignUtil.encrypt("MD5", password);
    }
}
