package com.kr.sdk.bean.cpresponse;

/**
 * Game, package and channel ids of this build, returned by getConfigInfo. Fields default to
 * empty, and the setters ignore null.
 */
public class CpGetConfigInfoResponse {
    private String gameId = "";
    private String pkgId = "";
    private String channelId = "";
    private String channelName = "";
    private String channelOp = "";

    public void setGameId(String gameId) {
        if (gameId == null) return;
        this.gameId = gameId;
    }

    public void setPkgId(String pkgId) {
        if (pkgId == null) return;
        this.pkgId = pkgId;
    }

    public void setChannelId(String channelId) {
        if (channelId == null) return;
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        if (channelName == null) return;
        this.channelName = channelName;
    }

    public void setChannelOp(String channelOp) {
        if (channelOp == null) return;
        this.channelOp = channelOp;
    }
}
