/*
 * Plain mutable holder for one game role's eight text fields. The setters store whatever they are
 * given, and the getters return it unchanged. toString writes every field out for logging.
 */
package com.kr.libcommon.model;

/**
 * The game's role, as the game reports it (updateRoleInfo, pay, customer service). All values are strings.
 */
public class RoleInfo {

    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String roleLevel;
    private String vipLevel;
    private String partyName;
    private String roleCreateTime;

    public String getRoleId() {
        return roleId;
    }

    /**
     * Stores the argument as given, null or empty included, with no validation; the other setters
     * do the same.
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    /**
     * The level is kept as text, so comparing two levels as numbers means parsing them first,
     * because "10" sorts before "9" as a string.
     */
    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    @Override
    public String toString() {
        // A field never set is printed as null inside the quotes, since string concatenation turns
        // a null reference into the text null.
        return "RoleInfo{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", partyName='" + partyName + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                '}';
    }
}
