/*
 * Product query result for the game; toJson in BaseCpResponse serialises the runtime class, giving
 * {"data":{"list":[{"productId":..,"price":..}]},"state":..,"msg":..}.
 */
package com.kr.sdk.bean.cpresponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询商品列表
 */
public class CpQueryProductListResponse extends BaseCpResponse {

    /**
     * Starts as an empty Data, so a result with no products still sends data with an empty list.
     */
    private Data data = new Data();

    public CpQueryProductListResponse(int state) {
        super(state);
    }

    /**
     * Unlike the product setters, setData and setList store null as given; Gson then leaves that
     * key out of the JSON by default.
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * This extra level puts the products under data.list.
     */
    public static class Data {
        private List<Product> list = new ArrayList<>();

        public void setList(List<Product> list) {
            this.list = list;
        }

        /**
         * All fields are text and default to empty; the setters ignore null.
         */
        public static class Product {
            private String productId = "";
            private String productName = "";
            private String productDesc = "";
            private String currency = "";
            /**
             * Price stays text, so "0.99" is sent exactly as set, with no number formatting.
             */
            private String price = "";

            public void setProductId(String productId) {
                if (productId == null) return;
                this.productId = productId;
            }

            public void setProductName(String productName) {
                if (productName == null) return;
                this.productName = productName;
            }

            public void setProductDesc(String productDesc) {
                if (productDesc == null) return;
                this.productDesc = productDesc;
            }

            public void setCurrency(String currency) {
                if (currency == null) return;
                this.currency = currency;
            }

            public void setPrice(String price) {
                if (price == null) return;
                this.price = price;
            }
        }
    }
}
