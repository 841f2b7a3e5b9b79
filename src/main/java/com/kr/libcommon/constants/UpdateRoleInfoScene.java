/*
 * Integer scene codes for role info updates: create 0, login 1, level-up 2.
 */
package com.kr.libcommon.constants;

public interface UpdateRoleInfoScene {

    int CREATE = 0;
    int LOGIN = 1;
    int LEVEL_UP = 2;
}
