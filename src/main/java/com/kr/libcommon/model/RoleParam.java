/*
 * Role data holder: numeric id, name, level, server id and server name, the kind of event as a
 * RoleInfoType, and a pass-through ext_param string. Numeric fields default to 0 and name strings
 * to empty, while roleInfoType and ext_param stay null until set.
 */
package com.kr.libcommon.model;

/**
 * 角色数据
 */
public class RoleParam {

    /**
     * Three event kinds; the enum carries no values, so a consumer can read only its name or
     * ordinal.
     */
    public enum RoleInfoType {
        CREATE_ROLE, //创建角色
        ENTER_GAME, //进入游戏
        ROLE_UPLEVEL;//角色升级
    }

    //角色数据字段
    private int role_id = 0;
    private String role_name = "";
    private int role_level = 0;
    private int role_server_id = 0;
    private String role_server_name = "";
    private RoleInfoType roleInfoType;
    //透传参数
    String ext_param;

    /**
     * ext_param is package-private, so code in the same package can also read or write it without
     * these accessors.
     */
    public String getExt_param() {
        return ext_param;
    }

    public void setExt_param(String ext_param) {
        this.ext_param = ext_param;
    }

    public RoleInfoType getRoleInfoType() {
        return roleInfoType;
    }

    public void setRoleInfoType(RoleInfoType roleInfoType) {
        this.roleInfoType = roleInfoType;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public int getRole_server_id() {
        return role_server_id;
    }

    public void setRole_server_id(int role_server_id) {
        this.role_server_id = role_server_id;
    }

    public String getRole_server_name() {
        return role_server_name;
    }

    public void setRole_server_name(String role_server_name) {
        this.role_server_name = role_server_name;
    }

    @Override
    public String toString() {
        // Omits roleInfoType and ext_param, so two objects that differ only in those print the
        // same.
        return "RoleParam{" +
                "role_id=" + role_id +
                ", role_name='" + role_name + '\'' +
                ", role_level=" + role_level +
                ", role_server_id=" + role_server_id +
                ", role_server_name='" + role_server_name + '\'' +
                '}';
    }
}
