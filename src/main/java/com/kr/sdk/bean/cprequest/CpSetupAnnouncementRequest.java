package com.kr.sdk.bean.cprequest;

import java.util.List;

/**
 * Announcement setup sent by the game: role, server, language and the CDN prefixes the
 * announcement list is loaded from.
 */
public class CpSetupAnnouncementRequest {
    private String roleId;
    private String serverId;
    private String language;
    private List<String> cdn;

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getLanguage() {
        return language;
    }

    public List<String> getCdn() {
        return cdn;
    }
}
