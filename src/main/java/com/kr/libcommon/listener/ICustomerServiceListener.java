/*
 * Reports the unread message count, as an int, for a given user id.
 */
package com.kr.libcommon.listener;

/**
 * description：客服消息监听
 */
public interface ICustomerServiceListener {

    void onUnreadMessageUpdate(String userId, int unreadQuantity);

}
