/*
 * Mutable holder of the pay-type answer: an envelope of code and msg around one Data object. A
 * normal answer fills payTypeList, propInfo and oderToken, and a restricted one fills rows. Every
 * field has a plain getter and setter with no checks, so any part the answer leaves out stays null
 * and callers must check before reading it. Which members are set depends on code, and this class
 * enforces nothing about that.
 */
package com.kr.libcommon.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * Answer of /sdkpay/api/v1/paytype.lg. Code 0: pay types, product and order token. Code 182: the
 * pay is restricted and data.rows holds the table to show.
 */
public class PayTypeResult {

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

        /**
         * rows is an array while payTypeList is a List; either can be null, and an empty one is
         * not the same as a missing one.
         */
        private Rows[] rows;
        private List<PayType> payTypeList;
        private PropInfo propInfo;
        /**
         * The server's spelling of "orderToken"; sent back as orderToken to order.lg.
         */
        private String oderToken;

        public Rows[] getRows() {
            return rows;
        }

        public void setRows(Rows[] rows) {
            this.rows = rows;
        }

        public List<PayType> getPayTypeList() {
            return payTypeList;
        }

        public void setPayTypeList(List<PayType> payTypeList) {
            this.payTypeList = payTypeList;
        }

        public PropInfo getPropInfo() {
            return propInfo;
        }

        public void setPropInfo(PropInfo propInfo) {
            this.propInfo = propInfo;
        }

        public String getOderToken() {
            return oderToken;
        }

        public void setOderToken(String oderToken) {
            this.oderToken = oderToken;
        }

        public static class PayType {

            /**
             * id is an int, so a pay type without an id reads as 0.
             */
            private int id;
            /**
             * "SDK" (store billing) or "WEB" (pay page).
             */
            private String orderType;
            private String payChannel;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOrderType() {
                return orderType;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            public String getPayChannel() {
                return payChannel;
            }

            public void setPayChannel(String payChannel) {
                this.payChannel = payChannel;
            }
        }

        public static class PropInfo {

            private String name;
            /**
             * price is a BigDecimal, so it keeps the exact decimal digits it was given, unlike the
             * double amounts in OrderResult and ProductInfo; it stays null when unset.
             */
            private BigDecimal price;
            private String currencyCode;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public BigDecimal getPrice() {
                return price;
            }

            public void setPrice(BigDecimal price) {
                this.price = price;
            }

            public String getCurrencyCode() {
                return currencyCode;
            }

            public void setCurrencyCode(String currencyCode) {
                this.currencyCode = currencyCode;
            }
        }

        /**
         * One line of the pay-restriction table.
         */
        public static class Rows {

            /**
             * A row holds only these two text cells; both stay null when the answer leaves them
             * out.
             */
            private String column1;
            private String column2;

            public String getColumn1() {
                return column1;
            }

            public void setColumn1(String column1) {
                this.column1 = column1;
            }

            public String getColumn2() {
                return column2;
            }

            public void setColumn2(String column2) {
                this.column2 = column2;
            }
        }
    }
}
