package com.kr.sdk.bean.cpresponse;

/**
 * Whether the announcements hold something unread: {"showUnreadMsg":true}.
 */
public class CpAnnouncementUnreadMsgResponse {
    private boolean showUnreadMsg;

    public void setShowUnreadMsg(boolean showUnreadMsg) {
        this.showUnreadMsg = showUnreadMsg;
    }
}
