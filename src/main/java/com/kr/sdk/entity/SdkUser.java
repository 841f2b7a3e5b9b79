/*
 * Holds a logged-in user's identifiers, login details, token and extra JSON text, and can be
 * stored with Java serialization.
 */
package com.kr.sdk.entity;

import java.io.Serializable;

public class SdkUser implements Serializable {
    /**
     * Serialized data written under a different serialVersionUID fails to load with
     * InvalidClassException, so changing this value breaks reading users stored earlier.
     */
    private static final long serialVersionUID = 2L;

    public int id;
    public String idStr;
    public String cuid;
    public String loginName;
    public String thirdNickName;
    public long lastLoginTime;
    public int loginType = 0;
    public String email;
    public String autoToken;
    public String extensionJson;

    @Override
    public String toString() {
        // Prints all ten instance fields.
        return "SdkUser{" +
                "id=" + id +
                ", idStr='" + idStr + '\'' +
                ", cuid='" + cuid + '\'' +
                ", loginName='" + loginName + '\'' +
                ", thirdNickName='" + thirdNickName + '\'' +
                ", lastLoginTime=" + lastLoginTime +
                ", loginType=" + loginType +
                ", email='" + email + '\'' +
                ", autoToken='" + autoToken + '\'' +
                ", extensionJson='" + extensionJson + '\'' +
                '}';
    }
}
