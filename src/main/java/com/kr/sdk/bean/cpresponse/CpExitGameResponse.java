/*
 * Exit-game result carrying only the callback state passed to BaseCpResponse.
 */
package com.kr.sdk.bean.cpresponse;

public class CpExitGameResponse extends BaseCpResponse {

    public CpExitGameResponse(int callbackState) {
        super(callbackState);
    }
}
