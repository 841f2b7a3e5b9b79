// Stand-in for the GeeTest captcha (v4) SDK's config (an outside service that cannot be reached
// here): the stand-in shows no captcha, so only the language is kept (and logged); the other
// settings are taken and not kept.
package com.geetest.captcha;

import java.util.Map;

public class GTCaptcha4Config {
    final String language;

    private GTCaptcha4Config(Builder builder) {
        language = builder.mLanguage;
    }

    public static class Builder {
        private String mLanguage;

        public Builder setBackgroundColor(int backgroundColor) {
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            return this;
        }

        public Builder setLanguage(String language) {
            mLanguage = language;
            return this;
        }

        public Builder setDialogShowListener(GTCaptcha4Client.OnDialogShowListener dialogShowListener) {
            return this;
        }

        public GTCaptcha4Config build() {
            return new GTCaptcha4Config(this);
        }
    }
}
