package com.kr.sdk.bean.cprequest;

import com.kr.libcommon.model.RoleInfo;

/**
 * Purchase sent by the game. price is text (a JSON number is read as its text too) and is parsed
 * to a number by the caller; the role travels as a nested "roleInfo" object.
 */
public class CpPayRequest {
    private String productId;
    private String cpOrderId;
    private String price;
    private String currency;
    private String productName;
    private String productDesc;
    private String callbackUrl;
    private String extraParams;
    private RoleInfo roleInfo;

    public String getProductId() {
        return productId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }
}
