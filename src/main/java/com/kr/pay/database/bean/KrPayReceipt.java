/*
 * Holds one stored payment receipt: order ids, signature, raw receipt JSON, purchase token, a
 * consumed flag and an extend-info string. The extend-info string also carries a reported flag as
 * JSON. setReported writes the flag into a cached JSONObject and re-serializes it into
 * mExtendInfo. getReported parses mExtendInfo into that cache on first use. Consumed and Reported
 * list the 0 and 1 values the two flags take.
 */
package com.kr.pay.database.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class KrPayReceipt {
    //cp 的订单号
    private String mCpOrderId;
    //sdk 订单号
    private String mSdkOrderId;
    //签名
    private String mSignature;
    //发票 json 内容
    private String mOriginalJson;
    //扩展信息
    private String mExtendInfo;
    //PurchaseToken 的值
    private String mPurchaseToken;
    //消耗状态，见 Consumed
    private int mConsumed;

    /**
     * Built on demand by getReported or setReported and then kept. setExtendInfo does not update
     * it.
     */
    private JSONObject mExtendInfoJsonObj;

    public KrPayReceipt() {
        // Gives a non-null starting value, but it isn't parseable JSON, so getReported returns 0
        // until extend info holds a JSON object.
        mExtendInfo = "";
    }

    public String getCpOrderId() {
        return mCpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.mCpOrderId = cpOrderId;
    }

    public String getSdkOrderId() {
        return mSdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.mSdkOrderId = sdkOrderId;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String signature) {
        this.mSignature = signature;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.mOriginalJson = originalJson;
    }

    public String getExtendInfo() {
        return mExtendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.mExtendInfo = extendInfo;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.mPurchaseToken = purchaseToken;
    }

    public int getConsumed() {
        return mConsumed;
    }

    public void setConsumed(int consumed) {
        this.mConsumed = consumed;
    }

    public static final String KEY_EXTEND_REPORTED = "reported";

    /**
     * Without a cached object it starts from an empty JSONObject. Unless getReported has already
     * parsed mExtendInfo, setReported(1) leaves mExtendInfo as {"reported":1}.
     */
    public void setReported(int value) {
        if (null == mExtendInfoJsonObj) {
            mExtendInfoJsonObj = new JSONObject();
        }
        try {
            mExtendInfoJsonObj.put(KEY_EXTEND_REPORTED, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mExtendInfo = mExtendInfoJsonObj.toString();
    }

    /**
     * Parses mExtendInfo only while the cache is null, so a failed parse is retried on the next
     * call. A failed parse and a missing key both return 0 (Reported.NO).
     */
    public int getReported() {
        if (null == mExtendInfoJsonObj) {
            try {
                mExtendInfoJsonObj = new JSONObject(mExtendInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (null != mExtendInfoJsonObj) {
            if (mExtendInfoJsonObj.has(KEY_EXTEND_REPORTED)) {
                return mExtendInfoJsonObj.optInt(KEY_EXTEND_REPORTED, 0);
            }
        }
        return 0;
    }

    public interface Consumed{
        int NO = 0;  // 0 未消耗
        int YES = 1; // 1 已经消耗
    }

    public interface Reported{
        int NO = 0;  // 0 未上报
        int YES = 1; // 1 已上报
    }
}
