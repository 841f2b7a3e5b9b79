/*
 * Login callback with three outcomes: success with a UserInfo, cancellation, or failure with a
 * message.
 */
package com.kr.libcommon.listener;

import com.kr.libcommon.model.UserInfo;

public interface ILoginListener {

    void onSuccess(UserInfo userInfo);

    /**
     * 登录取消
     */
    void onCancel();

    void onFailed(String msg);

}
