/*
 * Logout result carrying only the state integer given to BaseCpResponse.
 */
package com.kr.sdk.bean.cpresponse;

public class CpLogoutResponse extends BaseCpResponse {

    public CpLogoutResponse(int state) {
        super(state);
    }
}
