/*
 * Share-platform query result: the state goes to BaseCpResponse, and Data holds a list of
 * SharePlatform entries, each pairing a platform name with an icon URL.
 */
package com.kr.sdk.bean.cpresponse;

import java.util.List;

/**
 * 查询分享平台列表(分享到哪些平台)
 */
public class CpQuerySharePlatformResponse extends BaseCpResponse {

    private Data data = new Data();

    public CpQuerySharePlatformResponse(int state) {
        super(state);
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Has no initializer, so getList returns null until setList is called.
         */
        private List<SharePlatform> list;

        public List<SharePlatform> getList() {
            return list;
        }

        public void setList(List<SharePlatform> list) {
            this.list = list;
        }

        public static class SharePlatform {
            /**
             * Both fields start empty and their setters ignore null, so an entry's getters return
             * non-null strings.
             */
            private String platform = "";
            private String iconUrl = "";

            public String getPlatform() {
                return platform;
            }

            public void setPlatform(String platform) {
                if (platform == null)return;
                this.platform = platform;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                if (iconUrl == null)return;
                this.iconUrl = iconUrl;
            }
        }
    }
}
