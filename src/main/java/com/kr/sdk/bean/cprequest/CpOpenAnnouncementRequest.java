package com.kr.sdk.bean.cprequest;

/**
 * Request to open the announcement page. screenOrientation uses the same values as the web view
 * request ("landscape", "sensorLandscape", ...); extend and type are passed on as given.
 */
public class CpOpenAnnouncementRequest {
    private String roleId;
    private String language;
    private String extend;
    private String screenOrientation;
    private String type;

    public String getRoleId() {
        return roleId;
    }

    public String getLanguage() {
        return language;
    }

    public String getExtend() {
        return extend;
    }

    public String getScreenOrientation() {
        return screenOrientation;
    }

    public String getType() {
        return type;
    }
}
