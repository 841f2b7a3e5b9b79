package com.kr.libcommon.permissions;

import java.util.List;

/**
 * 授权回调，有权限和无权限都会调用
 */
public interface OnPermission {

    /**
     * 有权限
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * 无权限
     */
    void noPermission(List<String> denied, boolean quick);
}
