/*
 * Parameter holder for a customer service request: login state, source scene, landscape flag, role
 * info and an extension string. The IsLogin and From annotations constrain which int values the
 * setters accept, but only through compile-time checks. With SOURCE retention, nothing validates
 * the values at run time.
 */
package com.kr.libcommon.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CustomerServiceParams {
    /**
     * SOURCE retention discards the annotation after compilation, so it only guides static checks
     * on callers of setIsLogin.
     */
    @IntDef({IsLogin.YES, IsLogin.NO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface IsLogin {
        int YES = 1;
        int NO = 0;
    }

    /**
     * Codes 1 to 3 are game-side scenes and 4 to 8 are SDK-side scenes; 0 marks an unknown source
     * and is also the default value of mFrom.
     */
    @IntDef({From.UNKNOWN, From.GAME_LOGIN, From.GAME_SETTING, From.GAME_PAY,
            From.SDK_LOGIN_FORGET_PSW, From.SDK_LOGIN_ACCOUNT_EXCEPTION,
            From.SDK_REAL_NAME, From.SDK_PARENT_REAL_NAME, From.SDK_PAY_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface From {
        int UNKNOWN = 0;
        int GAME_LOGIN = 1;
        int GAME_SETTING = 2;
        int GAME_PAY = 3;
        int SDK_LOGIN_FORGET_PSW = 4;
        int SDK_LOGIN_ACCOUNT_EXCEPTION = 5;
        int SDK_REAL_NAME = 6;
        int SDK_PARENT_REAL_NAME = 7;
        int SDK_PAY_FAILED = 8;
    }

    /**
     * 是否已经登录
     */
    private int mIsLogin;
    /**
     * 来源场景
     */
    private int mFrom;
    /**
     * 是否横屏
     */
    private boolean mIsLandscape = false;
    /**
     * 角色信息
     */
    private RoleInfo mRoleInfo;
    /**
     * 扩展信息
     */
    private String mExtendsInfo;


    /**
     * Returns the raw int; 0, the field default, equals IsLogin.NO, so an unset object reads as
     * logged out.
     */
    public int getIsLogin() {
        return mIsLogin;
    }

    public void setIsLogin(@IsLogin int isLogin) {
        this.mIsLogin = isLogin;
    }

    public RoleInfo getRoleInfo() {
        return mRoleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.mRoleInfo = roleInfo;
    }

    public int getFrom() {
        return mFrom;
    }

    public void setFrom(@From int from) {
        this.mFrom = from;
    }

    public boolean isLandscape() {
        return mIsLandscape;
    }

    public void setIsLandscape(boolean isLandscape) {
        this.mIsLandscape = isLandscape;
    }

    public String getExtendsInfo() {
        return mExtendsInfo;
    }

    public void setExtendsInfo(String extendsInfo) {
        mExtendsInfo = extendsInfo;
    }

    @Override
    public String toString() {
        // mRoleInfo is concatenated directly, so it prints as null or through RoleInfo's own
        // toString.
        return "CustomerServiceParams{" +
                "mIsLogin=" + mIsLogin +
                ", mFrom=" + mFrom +
                ", mIsLandscape=" + mIsLandscape +
                ", mRoleInfo=" + mRoleInfo +
                ", mExtendsInfo='" + mExtendsInfo + '\'' +
                '}';
    }
}
