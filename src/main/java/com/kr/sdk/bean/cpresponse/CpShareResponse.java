package com.kr.sdk.bean.cpresponse;

/**
 * 分享结果
 */
public class CpShareResponse extends BaseCpResponse {

    private Data data = new Data();

    public CpShareResponse(int state) {
        super(state);
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Platform name such as "FACEBOOK"; empty by default, and the setter ignores null.
         */
        private String platform = "";

        public void setPlatform(String platform) {
            if (platform == null) return;
            this.platform = platform;
        }
    }
}
