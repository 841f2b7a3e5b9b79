/*
 * Order description for a purchase: product id, name and description, the caller's order id,
 * price, callback URL, currency, extra parameters and role info. Values are stored and returned
 * unchanged except currency, whose getter turns null into an empty string. toString prints the raw
 * field, so an unset currency shows as null there.
 */
package com.kr.libcommon.model;

public class OrderInfo {

    //	支付产品id
    private String productId;
    //	商品名称
    private String goodsName;
    //	商品描述
    private String goodsDesc;
    //CP订单号
    private String cpOrderId;
    //	商品金额
    private double price;
    //	回调地址
    private String callbackUrl;
    //	货币代码
    private String currency;
    //	额外参数
    private String extraParams;
    //	游戏的角色信息
    private RoleInfo roleInfo;


    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * Stored as a double, so decimal amounts may not be exact; 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getExtraParams() {
        return extraParams;
    }

    /**
     * Null maps to "" so callers can concatenate or compare without a null check; an explicit
     * empty string is returned as is.
     */
    public String getCurrency() {
        return currency == null ? "" : currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    @Override
    public String toString() {
        // Prints the raw currency field rather than getCurrency(), so the two can differ when
        // currency is null.
        return "OrderInfo{" +
                "productId='" + productId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", goodsDesc='" + goodsDesc + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", price=" + price +
                ", callbackUrl='" + callbackUrl + '\'' +
                ", currency='" + currency + '\'' +
                ", extraParams='" + extraParams + '\'' +
                ", roleInfo=" + roleInfo +
                '}';
    }
}
