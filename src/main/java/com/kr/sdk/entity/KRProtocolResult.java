/*
 * Holds lists of titled links for init, login, privacy, ID certification and game init, plus
 * localized content entries, a timestamp and a version; toString renders the whole object as JSON
 * through fastjson.
 */
package com.kr.sdk.entity;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class KRProtocolResult {

    @Override
    public String toString() {
        // fastjson serializes the public fields and by default leaves out those that are null, so
        // unset lists do not appear in the output.
        return JSON.toJSONString(this);
    }

    public List<InitBean> init;
    public List<LoginBean> login;
    public List<PrivacyBean> privacy;
    public List<CertIdcardBean> certIdcard;
    public List<CertGuarIdcardBean> certGuarIdcard;
    public List<GameInitBean> gameInit;
    public String timestamp;
    public Integer version;

    public List<ContentBean> contentList;

    public static class ContentBean {
        public String content;
        public boolean isDefault;
        public String langCode;

    }


    public static class CertIdcardBean {

        public String title;
        public String link;
    }

    public static class CertGuarIdcardBean {

        public String title;
        public String link;
    }

    public static class LoginBean {

        public String title;
        public String link;

        /**
         * The setters return this, so a LoginBean can be built in one chain, for example new
         * LoginBean().setTitle(t).setLink(l).
         */
        public LoginBean setTitle(String title) {
            this.title = title;
            return this;
        }

        public LoginBean setLink(String link) {
            this.link = link;
            return this;
        }
    }


    public static class PrivacyBean {

        public String title;
        public String link;
    }

    public static class GameInitBean {

        public String title;
        public String link;
    }

    public static class InitBean {

        public String title;
        public String link;
    }
}
