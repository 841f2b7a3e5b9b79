package com.kr.share.model;

/**
 * Reply of the share-platform config: code 0 and, per platform (x, facebook, ins, tiktok,
 * kakaostory), whether it is enabled and the icon to show.
 */
public class GetSharePlatformRes {

    private Integer code;
    private Data data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Each platform is null when the server leaves it out.
         */
        private X x;
        private Facebook facebook;
        private Ins ins;
        private Tiktok tiktok;
        private Kakaostory kakaostory;

        public X getX() {
            return x;
        }

        public void setX(X x) {
            this.x = x;
        }

        public Facebook getFacebook() {
            return facebook;
        }

        public void setFacebook(Facebook facebook) {
            this.facebook = facebook;
        }

        public Ins getIns() {
            return ins;
        }

        public void setIns(Ins ins) {
            this.ins = ins;
        }

        public Tiktok getTiktok() {
            return tiktok;
        }

        public void setTiktok(Tiktok tiktok) {
            this.tiktok = tiktok;
        }

        public Kakaostory getKakaostory() {
            return kakaostory;
        }

        public void setKakaostory(Kakaostory kakaostory) {
            this.kakaostory = kakaostory;
        }

        /**
         * What the server says about one platform; false and null when absent.
         */
        public static class Platform {
            private boolean enabled;
            private String iconUrl;

            public boolean getEnabled() {
                return enabled;
            }

            public void setEnabled(boolean enabled) {
                this.enabled = enabled;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }
        }

        /**
         * X (formerly Twitter).
         */
        public static class X extends Platform {
        }

        public static class Facebook extends Platform {
        }

        public static class Ins extends Platform {
        }

        public static class Tiktok extends Platform {
        }

        public static class Kakaostory extends Platform {
        }
    }
}
