package com.kr.libcommon.permissions;

import java.util.List;

/**
 * 权限授权提示回调
 */
public interface PermissionCallBack {
    /**
     * 权限点击授权成功，如有其他权限则继续判断其他权限
     */
    void AuthorizationSuccess(List<String> odList, boolean allTrue);
}
