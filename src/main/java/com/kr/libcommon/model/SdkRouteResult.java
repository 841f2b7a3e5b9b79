/*
 * Holds online configuration routes: lists of config service and data report addresses, plus a
 * single CDN address and a single privacy address. The lists are stored and returned by reference,
 * so a caller that modifies a returned list changes the one held here. All fields are null until
 * set.
 */
package com.kr.libcommon.model;

import java.util.List;

/**
 * 线上配置地址信息模型
 */
public class SdkRouteResult {
    // 线上配置服务地址
    private List<String> sdkUrl;
    // 数据上报地址
    private List<String> dataUrl;
    // CDN地址
    private String cdnUrl;
    // 隐私地址
    private String personalUrl;

    public List<String> getSdkUrl() {
        return sdkUrl;
    }

    public void setSdkUrl(List<String> sdkUrl) {
        this.sdkUrl = sdkUrl;
    }

    public List<String> getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(List<String> dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getPersonalUrl() {
        return personalUrl;
    }

    public void setPersonalUrl(String personalUrl) {
        this.personalUrl = personalUrl;
    }
}
