/*
 * Describes how a web page is to be shown and moves that description between Android components as
 * a Parcelable. It holds header visibility and orientation as ints, plus title, url, identifier
 * and extra parameters as a JSON string. It also holds a login flag and three display flags:
 * refresh button, transparent close button and dialog display. The shorter constructors fill in
 * defaults and delegate to the ten-argument one. writeToParcel and the Parcel constructor must
 * list the fields in the same order, two ints then four strings then four flag bytes, since the
 * parcel carries no field names.
 */
package com.kr.libcommon.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WebView info
 */
public class WebViewInfo implements Parcelable {

    /**
     * WebView Base Head View Visibility
     * headVisibility
     */
    private int headVisibility;
    /**
     * Screen landscape/Screen portrait
     * orientation
     */
    private int orientation;

    /**
     * Title
     * webViewTitle
     */
    private String webViewTitle = "";
    /**
     * Link
     * url
     */
    private String url;

    /**
     * identifier
     */
    private String identifier;

    /**
     * Other parameters
     * otherParamsJson
     */
    private String otherParamsJson;

    /**
     * Is logged in
     * isLogined
     */
    private boolean isLogined = false;

    /**
     * refreshButtonShowed
     */
    private boolean refreshButtonShowed;

    /**
     * transparentCloseButtonAlwaysShowed
     */
    private boolean transparentCloseButtonAlwaysShowed = false;

    /**
     * showInDialog
     */
    private boolean showInDialog = false;

    /**
     * Passes "" as the identifier. For example, new WebViewInfo(v, o, "t", "u", "{}", true) ends
     * with identifier "", refreshButtonShowed true, and transparentCloseButtonAlwaysShowed and
     * showInDialog false.
     */
    public WebViewInfo(int headVisibility, int orientation, String webViewTitle, String url, String otherParamsJson, boolean isLogined) {
        this(headVisibility, orientation, webViewTitle, url, "", otherParamsJson, isLogined);
    }

    /**
     * Supplies the display defaults: refresh button shown, transparent close button not always
     * shown, and no dialog. Every constructor assigns all ten fields, so the initial values
     * written on the field declarations are always overwritten and these arguments are the real
     * defaults.
     */
    public WebViewInfo(int headVisibility, int orientation, String webViewTitle, String url, String identifier, String otherParamsJson, boolean isLogined) {
        this(headVisibility, orientation, webViewTitle, url, identifier, otherParamsJson, isLogined, true, false, false);
    }

    /**
     * Stores every argument as given, so a null title, url, identifier or JSON string stays null
     * and is written to the parcel as null.
     */
    public WebViewInfo(int headVisibility, int orientation, String webViewTitle, String url, String identifier, String otherParamsJson, boolean isLogined, boolean refreshButtonShowed, boolean transparentCloseButtonAlwaysShowed, boolean showInDialog) {
        this.headVisibility = headVisibility;
        this.orientation = orientation;
        this.webViewTitle = webViewTitle;
        this.url = url;
        this.identifier = identifier;
        this.otherParamsJson = otherParamsJson;
        this.isLogined = isLogined;
        this.refreshButtonShowed = refreshButtonShowed;
        this.transparentCloseButtonAlwaysShowed = transparentCloseButtonAlwaysShowed;
        this.showInDialog = showInDialog;
    }

    /**
     * Reads fields positionally in the same order writeToParcel writes them. Each flag is one
     * byte, and any nonzero byte counts as true.
     */
    protected WebViewInfo(Parcel in) {
        headVisibility = in.readInt();
        orientation = in.readInt();
        webViewTitle = in.readString();
        url = in.readString();
        identifier = in.readString();
        otherParamsJson = in.readString();
        isLogined = in.readByte() != 0;
        refreshButtonShowed = in.readByte() != 0;
        transparentCloseButtonAlwaysShowed = in.readByte() != 0;
        showInDialog = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(headVisibility);
        dest.writeInt(orientation);
        dest.writeString(webViewTitle);
        dest.writeString(url);
        dest.writeString(identifier);
        dest.writeString(otherParamsJson);
        // Each boolean is encoded as one byte, 1 for true and 0 for false, which the Parcel
        // constructor decodes with != 0.
        dest.writeByte((byte) (isLogined ? 1 : 0));
        dest.writeByte((byte) (refreshButtonShowed ? 1 : 0));
        dest.writeByte((byte) (transparentCloseButtonAlwaysShowed ? 1 : 0));
        dest.writeByte((byte) (showInDialog ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero means no field is a file descriptor.
        return 0;
    }

    /**
     * The platform uses this to rebuild instances and arrays from a parcel. It delegates to the
     * Parcel constructor, so it follows the same field order.
     */
    public static final Creator<WebViewInfo> CREATOR = new Creator<WebViewInfo>() {
        @Override
        public WebViewInfo createFromParcel(Parcel in) {
            return new WebViewInfo(in);
        }

        @Override
        public WebViewInfo[] newArray(int size) {
            return new WebViewInfo[size];
        }
    };

    public int getHeadVisibility() {
        return headVisibility;
    }

    public void setHeadVisibility(int headVisibility) {
        this.headVisibility = headVisibility;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getWebViewTitle() {
        return webViewTitle;
    }

    public void setWebViewTitle(String webViewTitle) {
        this.webViewTitle = webViewTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getOtherParamsJson() {
        return otherParamsJson;
    }

    public void setOtherParamsJson(String otherParamsJson) {
        this.otherParamsJson = otherParamsJson;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean logined) {
        isLogined = logined;
    }

    public boolean getRefreshButtonShowed() {
        return refreshButtonShowed;
    }

    public void setRefreshButtonShowed(boolean refreshButtonShowed) {
        this.refreshButtonShowed = refreshButtonShowed;
    }

    public boolean getTransparentCloseButtonAlwaysShowed() {
        return transparentCloseButtonAlwaysShowed;
    }

    public void setTransparentCloseButtonAlwaysShowed(boolean transparentCloseButtonAlwaysShowed) {
        this.transparentCloseButtonAlwaysShowed = transparentCloseButtonAlwaysShowed;
    }

    public boolean isShowInDialog() {
        return showInDialog;
    }

    public void setShowInDialog(boolean showInDialog) {
        this.showInDialog = showInDialog;
    }
}
