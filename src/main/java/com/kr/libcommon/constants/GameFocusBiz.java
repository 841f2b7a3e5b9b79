/*
 * String names for SDK business flows; each constant's value equals its own field name.
 */
package com.kr.libcommon.constants;

public interface GameFocusBiz {
    String Login = "Login";
    String WebViewDialog = "WebViewDialog";
    String ExitGame = "ExitGame";
    String RealNameNative = "RealNameNative";
    String Pay = "Pay";
    String BindDevice = "BindDevice";
}
