/*
 * Plain holder of five values with a getter and a setter each and no checks. Nothing is filled in
 * until a setter runs, so the strings start as null and channelId starts at 0.
 */
package com.kr.libcommon.model;

/**
 * Identity of this package from kr_sdk_config.json, plus the pay channel name.
 */
public class ChannelInfo {

    private String gameId;
    private String pkgId;
    /**
     * channelId is a plain int, so an id that was never set reads as 0 and cannot be told apart
     * from a real 0.
     */
    private int channelId;
    private String channelName;
    private String channelOp;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getPkgId() {
        return pkgId;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelOp() {
        return channelOp;
    }

    public void setChannelOp(String channelOp) {
        this.channelOp = channelOp;
    }
}
