/*
 * Mutable holder of the order answer: an envelope of code and msg around a nested Data object that
 * carries the order itself. Each field has a plain getter and setter with no checks. Strings and
 * data stay null and numbers stay 0 until set, so callers must check data for null before reading
 * the order.
 */
package com.kr.libcommon.model;

/**
 * Answer of /sdkpay/api/v1/order.lg: the order created for a pay type.
 */
public class OrderResult {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String orderNum;
        private String currency;
        /**
         * orderAmount is a double, so a decimal amount may not be stored exactly; PayTypeResult
         * keeps its price as a BigDecimal instead.
         */
        private double orderAmount;
        private String goodsName;
        /**
         * The product id in the store (Google Play).
         */
        private String channelGoodsId;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(double orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getChannelGoodsId() {
            return channelGoodsId;
        }

        public void setChannelGoodsId(String channelGoodsId) {
            this.channelGoodsId = channelGoodsId;
        }
    }
}
