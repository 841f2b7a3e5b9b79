/*
 * Unchecked exception for a permission missing from the manifest; a null permission produces the
 * generic message with no name.
 */
package com.kr.libcommon.permissions;

/**
 * 清单文件没注册权限抛出异常
 */
final class ManifestRegisterException extends RuntimeException{

    ManifestRegisterException(String permission) {
        // 如果需要申请的权限为空就不定义权限名称
        super((permission == null ? "No permissions are registered in the manifest file" : permission + ": Permissions are not registered in the manifest file"));
    }
}
