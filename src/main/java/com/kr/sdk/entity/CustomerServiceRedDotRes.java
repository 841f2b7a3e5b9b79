/*
 * Adds an unread-count payload and a trace ID to the fields inherited from BaseResult.
 */
package com.kr.sdk.entity;

public class CustomerServiceRedDotRes extends BaseResult {
    private Data mData;
    /**
     * 追踪ID
     */
    private String mTraceId;

    /**
     * Returns mData, a field of this class, not the public data field inherited from BaseResult;
     * the two are separate, and setting one leaves the other unchanged.
     */
    public Data getData() {
        return mData;
    }

    public void setData(Data mData) {
        this.mData = mData;
    }

    public String getTraceId() {
        return mTraceId;
    }

    public void setTraceId(String mTraceId) {
        this.mTraceId = mTraceId;
    }

    public static class Data {
        /**
         * 总未读数
         */
        private int mUnreadCount;
        /**
         * 客服是否处于离线状态
         */
        private boolean mOffline;

        public int getUnreadCount() {
            return mUnreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            this.mUnreadCount = unreadCount;
        }

        public boolean isOffline() {
            return mOffline;
        }

        public void setOffline(boolean offline) {
            this.mOffline = offline;
        }
    }
}
