/*
 * Holds two device identifiers, did and jyDid, each null until set; toString quotes both, so an
 * unset one prints as 'null'.
 */
package com.kr.libcommon.model;

// 包含did和jyDid
public class DeviceInfo {
    private String did;
    private String jyDid;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getJyDid() {
        return jyDid;
    }

    public void setJyDid(String jyDid) {
        this.jyDid = jyDid;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "did='" + did + '\'' +
                ", jyDid='" + jyDid + '\'' +
                '}';
    }
}
