/*
 * Carries two integer values (a login value and a from value) plus a role id and a server id
 * between Android components as a Parcelable. writeToParcel writes two ints and then two strings,
 * and both the Parcel constructor (reached through CREATOR) and readFromParcel read them back in
 * that same order. A new field must therefore go in at the same position in all three places, or
 * every value after it is read into the wrong field.
 */
package com.kr.libcommon.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WebCustomerServiceParams implements Parcelable {


    private int mIsLogin;
    private int mFrom;
    /**
     * The empty-string defaults apply only to the no-argument constructor; the four-argument
     * constructor and either parcel read can leave these fields null.
     */
    private String roleId = "";
    private String serverId = "";

    public WebCustomerServiceParams() {
    }

    protected WebCustomerServiceParams(Parcel in) {
        mIsLogin = in.readInt();
        mFrom = in.readInt();
        roleId = in.readString();
        serverId = in.readString();
    }

    public WebCustomerServiceParams(int isLogin, int from, String roleId, String serverId) {
        this.mIsLogin = isLogin;
        this.mFrom = from;
        this.roleId = roleId;
        this.serverId = serverId;
    }

    public static final Creator<WebCustomerServiceParams> CREATOR = new Creator<WebCustomerServiceParams>() {
        @Override
        public WebCustomerServiceParams createFromParcel(Parcel in) {
            return new WebCustomerServiceParams(in);
        }

        @Override
        public WebCustomerServiceParams[] newArray(int size) {
            return new WebCustomerServiceParams[size];
        }
    };

    public int getmIsLogin() {
        return mIsLogin;
    }

    public void setmIsLogin(int mIsLogin) {
        this.mIsLogin = mIsLogin;
    }

    public int getmFrom() {
        return mFrom;
    }

    public void setmFrom(int mFrom) {
        this.mFrom = mFrom;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Override
    public int describeContents() {
        // Zero means none of the four fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(mIsLogin);
        dest.writeInt(mFrom);
        dest.writeString(roleId);
        dest.writeString(serverId);
    }

    /**
     * Refills this existing instance in place rather than building a new one. The parcel must be
     * positioned at the start of data written by writeToParcel, because the reads are purely
     * positional.
     */
    public void readFromParcel(Parcel in) {
        mIsLogin = in.readInt();
        mFrom = in.readInt();
        roleId = in.readString();
        serverId = in.readString();
    }


}
