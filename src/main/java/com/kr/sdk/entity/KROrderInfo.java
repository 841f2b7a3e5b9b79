/*
 * Holds an order response: a code, description, success flag and timestamp around a DataBean with
 * a wide set of order and payment fields. All fields are public with no logic, and fields with
 * similar names, such as outTradeNo and out_trade_no, are separate values, not aliases.
 */
package com.kr.sdk.entity;

public class KROrderInfo {
    public String code;
    public String desc;
    public boolean success;
    public float timestamp;
    public DataBean data;

    public static class DataBean {
        public String ordNum;
        /**
         * Starts as an empty string rather than null, so it can be appended to or compared without
         * a null check when no value is set.
         */
        public String attach = "";
        /**
         * Price-like fields mix int types (actualPrice, goodsPrice, orderPrice, money) and String
         * types (price, amount, totalPrice), so comparing them needs a conversion.
         */
        public int actualPrice;
        /**
         * Starts at -1 instead of 0, so code can tell an unset balance apart from a real zero
         * balance.
         */
        public int balance = -1;
        public String sdkOrdNum;
        public String goodsId;
        public String goodsName;
        public int goodsPrice;
        public String ZoneId;
        public int goodsCount;
        public String uid;
        public String accountId;
        public String subject;
        public String gameOrderId;
        public String body;
        public String currency;
        public String isCanChange;
        public long createTime;
        public String appkey;
        public String gameId;
        public String serverId;
        public String serverName;
        public String extension_info;
        public int buyAmount;
        public String notifyUrl;
        public String sign;
        public String signType;
        public String productId;
        public String productName;
        public String productPerPrice;
        public String waresid;
        public String merchantId;
        public String price;
        public String productDesc;
        public String productDes;
        public String callbackUrl;
        public String orderAmount;
        public String exorderno;
        public String extuid;
        public String developerPayload;
        public String obfuscatedExternalAccountId;
        public String obfuscatedExternalProfileId;
        public String dataTimestamp;
        public String vivoSignature;
        public String productBody;
        public String productDetail;
        /**
         * productUnit and productPrice are declared as Object, so they accept any type, and
         * callers must check the runtime type before casting.
         */
        public Object productUnit;
        public String cpprivateinfo;
        public String cpOrderSign;
        public String reserved;
        public String cpUserInfo;
        public String userInfo;
        public int game_money;
        public String total_fee;
        public String productSubject;
        public String role;
        public String mark;
        public String commodity;

        public String amount;
        public String cpOrderId;
        public String timeExpire;
        public String timeStart;
        public String totalPrice;
        public String totalAmount;
        public String productCode;
        public int payType;
        public int buyNum;
        public Object productPrice;
        public int orderPrice;
        public int money;
        public String appId;
        public String callbackInfo;
        public String outTradeNo;
        public String saveValue;
        public String ysdkExtInfo;

        public String order_sign;
        public int number;
        public String out_trade_no;
    }
}
