package com.kr.sdk.bean.cpresponse;

/**
 * Device ids returned by getDeviceInfo: the SDK device id and the GeeGuard device id.
 */
public class CpGetDeviceInfoResponse {
    private String did = "";
    private String jyDid = "";

    public void setDid(String did) {
        if (did == null) return;
        this.did = did;
    }

    public void setJyDid(String jyDid) {
        if (jyDid == null) return;
        this.jyDid = jyDid;
    }
}
