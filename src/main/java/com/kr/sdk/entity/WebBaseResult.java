/*
 * A code and message pair that Android can pass inside a Parcel, written and read back field by
 * field in a fixed order.
 */
package com.kr.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WebBaseResult implements Parcelable {

    public Integer code;
    public String msg;


    public WebBaseResult(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "WebBaseResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue records the value's type along with the value, so a null code survives the
        // round trip; every read must take code first and msg second to match this order.
        parcel.writeValue(this.code);
        parcel.writeString(this.msg);
    }

    public void readFromParcel(Parcel source) {
        this.code = (Integer) source.readValue(Integer.class.getClassLoader());
        this.msg = source.readString();
    }

    public WebBaseResult() {
    }

    /**
     * CREATOR uses this constructor; it reads the same fields in the same order as readFromParcel.
     */
    protected WebBaseResult(Parcel in) {
        this.code = (Integer) in.readValue(Integer.class.getClassLoader());
        this.msg = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0 ;
    }

    public static final Parcelable.Creator<WebBaseResult> CREATOR = new Parcelable.Creator<WebBaseResult>() {
        @Override
        public WebBaseResult createFromParcel(Parcel source) {return new WebBaseResult(source);
        }

        @Override
        public WebBaseResult[] newArray(int size) {return new WebBaseResult[size];}
    };
}
