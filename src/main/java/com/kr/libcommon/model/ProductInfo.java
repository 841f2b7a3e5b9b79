/*
 * Mutable holder of one product, with a plain getter and setter per field and no checks. Strings
 * start as null and price starts at 0. QueryProductResult.Data extends it to add the store product
 * id.
 */
package com.kr.libcommon.model;

/**
 * A purchasable product as reported to the game (price in the store's currency).
 */
public class ProductInfo {

    private String goodsId;
    private String name;
    private String desc;
    /**
     * price is a double, so a decimal amount may not be stored exactly.
     */
    private double price;
    private String currency;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
