/*
 * Parcelable carrier for a web view's language, token and two user ids, so the values can be
 * written into a Parcel and rebuilt from it. writeToParcel writes the fields in the fixed order
 * language, token, puid, cuid. Both the Parcel constructor used by CREATOR and readFromParcel read
 * them back in that same order. Adding or reordering a field means changing all three together.
 */
package com.kr.libcommon.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * webview配置参数
 */
public class KRWebViewConfig implements Parcelable {

    /**
     * Android looks up this static CREATOR field to rebuild instances; it delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<KRWebViewConfig> CREATOR = new Creator<KRWebViewConfig>() {
        @Override
        public KRWebViewConfig createFromParcel(Parcel source) {
            return new KRWebViewConfig(source);
        }

        @Override
        public KRWebViewConfig[] newArray(int size) {
            return new KRWebViewConfig[size];
        }
    };

    //当前语言
    private String language;

    private String token;

    //登录用户id
    private int puid;

    //扮演用户id
    private int cuid;


    public String getLanguage() {
        return language;
    }

    public String getToken() {
        return token;
    }

    public int getPuid() {
        return puid;
    }

    public int getCuid() {
        return cuid;
    }


    public KRWebViewConfig(String language, String token, int puid, int cuid) {
        this.language = language;
        this.token = token;
        this.puid = puid;
        this.cuid = cuid;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.language);
        dest.writeString(this.token);
        dest.writeInt(this.puid);
        dest.writeInt(this.cuid);
    }

    public void readFromParcel(Parcel source) {
        this.language = source.readString();
        this.token = source.readString();
        this.puid = source.readInt();
        this.cuid = source.readInt();
    }

    /**
     * The no-argument constructor leaves both strings null and both ids 0.
     */
    public KRWebViewConfig() {
    }

    protected KRWebViewConfig(Parcel in) {
        this.language = in.readString();
        this.token = in.readString();
        this.puid = in.readInt();
        this.cuid = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
