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

    /** A catalogue entry: the product as reported to the game, plus its store id. */
    public static class Data extends ProductInfo {

        /**
         * The product id in the store; when set, prices are looked up there.
         */
        private String channelGoodsId;

        public String getChannelGoodsId() {
            return channelGoodsId;
        }

        public void setChannelGoodsId(String channelGoodsId) {
            this.channelGoodsId = channelGoodsId;
        }
    }
}
