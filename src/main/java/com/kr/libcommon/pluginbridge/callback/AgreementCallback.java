/*
 * Host-side notice that the agreement dialog appeared and that the user agreed.
 */
package com.kr.libcommon.pluginbridge.callback;

public interface AgreementCallback {
    void onShow();

    void onAgree();
}
