/*
 * Mutable settings bean for opening a web page: the URL to load, a title, the screen orientation
 * and several display flags. Each flag and the title get a default at declaration, so a caller
 * sets only what differs. Every setter stores its argument as given and does nothing else.
 */
package com.kr.sdk.bean.cprequest;

public class CpOpenWebViewRequest {
    /**
     * Starts empty, while url and identifier have no initializer and read null until set.
     */
    private String title = "";
    private String url;
    private String screenOrientation = "sensor"; // 屏幕方向，默认sensor
    private boolean transparent = false; // 是否透明背景，默认false
    private boolean hardwareAccelerated = true; //是否需要硬件加速，默认true
    private boolean hideTitleBar = true; // 是否隐藏标题栏，默认true
    /**
     * Not used by any code in this class; it is carried along for whoever reads the request.
     */
    private String identifier;
    /**
     * By default the refresh button is shown and the close button is not forced visible on a
     * transparent page.
     */
    private boolean refreshButtonShowed = true;
    private boolean transparentCloseButtonAlwaysShowed = false;
    /**
     * False by default, so unless set the page is not shown inside a dialog.
     */
    private boolean showInDialog = false;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public boolean isHardwareAccelerated() {
        return hardwareAccelerated;
    }

    public void setHardwareAccelerated(boolean hardwareAccelerated) {
        this.hardwareAccelerated = hardwareAccelerated;
    }

    public boolean isHideTitleBar() {
        return hideTitleBar;
    }

    public void setHideTitleBar(boolean hideTitleBar) {
        this.hideTitleBar = hideTitleBar;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean isRefreshButtonShowed() {
        return refreshButtonShowed;
    }

    public void setRefreshButtonShowed(boolean refreshButtonShowed) {
        this.refreshButtonShowed = refreshButtonShowed;
    }

    public boolean isTransparentCloseButtonAlwaysShowed() {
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
