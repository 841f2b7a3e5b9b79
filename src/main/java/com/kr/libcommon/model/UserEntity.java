/*
 * Process-wide static user fields shared by every instance; id defaults to 0 and the strings to
 * null.
 */
package com.kr.libcommon.model;

public class UserEntity {
    public static long id;
    public static String username ;
    public static String code ;
    public static String toekn ;
}
