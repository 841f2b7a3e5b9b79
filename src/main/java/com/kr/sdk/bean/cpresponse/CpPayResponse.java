/*
 * Payment result: the callback state goes to BaseCpResponse, and a nested Data bean holds the SDK
 * order id, the CP order id and extra parameters.
 */
package com.kr.sdk.bean.cpresponse;

public class CpPayResponse extends BaseCpResponse {
    public CpPayResponse(int callbackState) {
        super(callbackState);
    }

    /**
     * Starts as an empty Data; setData replaces it with whatever object is passed.
     */
    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Each string starts empty and its setter ignores null, so Data getters return non-null
         * strings.
         */
        private String sdkOrderId = "";
        private String cpOrderId = "";
        private String extraParams = "";

        public String getSdkOrderId() {
            return sdkOrderId;
        }

        public void setSdkOrderId(String sdkOrderId) {
            if (sdkOrderId == null) return;
            this.sdkOrderId = sdkOrderId;
        }

        public String getCpOrderId() {
            return cpOrderId;
        }

        public void setCpOrderId(String cpOrderId) {
            if (cpOrderId == null) return;
            this.cpOrderId = cpOrderId;
        }

        public String getExtraParams() {
            return extraParams;
        }

        public void setExtraParams(String extraParams) {
            if (extraParams == null) return;
            this.extraParams = extraParams;
        }
    }
}
