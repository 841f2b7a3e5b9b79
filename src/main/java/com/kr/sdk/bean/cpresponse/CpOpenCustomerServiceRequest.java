/*
 * Request bean for opening customer service: a scene number, a screen orientation, the player's
 * RoleInfo and a list of key, value and label entries. Every reference field starts non-null and
 * every object setter ignores null. As a result, the getters here never return null.
 */
package com.kr.sdk.bean.cpresponse;

import com.kr.libcommon.model.RoleInfo;

import java.util.ArrayList;
import java.util.List;

public class CpOpenCustomerServiceRequest {
    /**
     * Primitive int, so it reads 0 until setScene is called.
     */
    private int scene;
    private String screenOrientation = "";
    private RoleInfo roleInfo = new RoleInfo();
    /**
     * getExtendsInfo hands back this list object itself, so entries added through it land in the
     * request. setExtendsInfo stores the caller's list reference rather than a copy.
     */
    private List<ExtendsInfo> extendsInfo = new ArrayList<>();

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(String screenOrientation) {
        if (screenOrientation == null)return;
        this.screenOrientation = screenOrientation;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        if (roleInfo == null)return;
        this.roleInfo = roleInfo;
    }

    public List<ExtendsInfo> getExtendsInfo() {
        return extendsInfo;
    }

    public void setExtendsInfo(List<ExtendsInfo> extendsInfo) {
        if (extendsInfo == null)return;
        this.extendsInfo = extendsInfo;
    }

    /**
     * One extra entry; key, value and label each start empty and keep their old value when given
     * null.
     */
    public static class ExtendsInfo {
        private String key = "";
        private String value ="";
        private String label = "";

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            if (key == null)return;
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            if (value == null)return;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            if (label == null)return;
            this.label = label;
        }
    }
}
