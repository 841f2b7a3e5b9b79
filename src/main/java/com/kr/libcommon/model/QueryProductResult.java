package com.kr.libcommon.model;

import java.util.List;

/**
 * Answer of /sdkpay/api/v1/prop/query.lg: the catalogue entries for the asked goods ids.
 */
public class QueryProductResult {

    private int code;
    private String msg;
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private String goodsId;
        /**
         * The product id in the store; when set, prices are looked up there.
         */
        private String channelGoodsId;
        private String name;
        private String desc;
        private double price;
        private String currency;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getChannelGoodsId() {
            return channelGoodsId;
        }

        public void setChannelGoodsId(String channelGoodsId) {
            this.channelGoodsId = channelGoodsId;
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
}
