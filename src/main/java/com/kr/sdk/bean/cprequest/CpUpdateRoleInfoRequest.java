package com.kr.sdk.bean.cprequest;

/**
 * Role report sent by the game. The text fields are strings; roleCreateTime is a number (null when
 * the game leaves it out) and scene says why the report is sent (0 create, 1 login, 2 level up).
 */
public class CpUpdateRoleInfoRequest {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String roleLevel;
    private String vipLevel;
    private String partyName;
    private Long roleCreateTime;
    private int scene;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public Long getRoleCreateTime() {
        return roleCreateTime;
    }

    public int getScene() {
        return scene;
    }
}
