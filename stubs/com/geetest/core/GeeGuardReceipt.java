// Stand-in for the GeeGuard device-check SDK's receipt: the device id and the token that the
// project's server calls carry.
package com.geetest.core;

public class GeeGuardReceipt {
    public final String geeID;
    public final String geeToken;

    GeeGuardReceipt(String geeID, String geeToken) {
        this.geeID = geeID;
        this.geeToken = geeToken;
    }
}
