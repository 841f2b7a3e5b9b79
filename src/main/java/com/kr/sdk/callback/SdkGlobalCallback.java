package com.kr.sdk.callback;

/**
 * Receiver of every SDK event sent to the game. bizType names the event (for example "LOGIN" or
 * "PAY"); responseData is its JSON payload, or an empty string for events without one.
 */
public interface SdkGlobalCallback {

    void onCallback(String bizType, String responseData);
}
