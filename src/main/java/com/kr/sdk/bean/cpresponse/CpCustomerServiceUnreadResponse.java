/*
 * Unread-count payload; cuid starts empty and setCuid skips null, so cuid never becomes null;
 * count defaults to 0.
 */
package com.kr.sdk.bean.cpresponse;

/**
 * Unread customer-service messages of a user: {"cuid":"..","count":3}.
 */
public class CpCustomerServiceUnreadResponse {
    private String cuid = "";
    private int count;

    public void setCuid(String cuid) {
        if (cuid == null) return;
        this.cuid = cuid;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
