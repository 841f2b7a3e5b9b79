/*
 * Keeps a single static WebRealNameCloseListener; each set replaces the last, passing null clears
 * it, and the getter returns null until set.
 */
package com.kr.sdk.overseaslibrary.listener;

public class WebRealNameCloseListenerHelper {

    private WebRealNameCloseListenerHelper() {

    }

    private static WebRealNameCloseListener sWebRealNameCloseListener;

    public static void setWebRealNameCloseListener(WebRealNameCloseListener listener) {
        sWebRealNameCloseListener = listener;
    }

    public static WebRealNameCloseListener getWebRealNameCloseListener() {
        return sWebRealNameCloseListener;
    }

    public interface WebRealNameCloseListener {
        void onSwitchAccount();

        void onWebRealNameClose();
    }
}
