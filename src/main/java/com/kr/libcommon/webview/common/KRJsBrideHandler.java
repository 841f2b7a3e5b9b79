/*
 * Lets the shared bridge dispatcher query and change the hosting UI without knowing its concrete
 * type.
 */
package com.kr.libcommon.webview.common;

public interface KRJsBrideHandler {
    void showTransparentCloseButton(boolean enabled);
    boolean isUiInvalid();
    boolean isTransparentMode();
}
