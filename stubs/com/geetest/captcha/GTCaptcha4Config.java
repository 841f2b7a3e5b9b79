// Stand-in for the GeeTest captcha (v4) SDK's config (an outside service that cannot be reached
// here): what the caller set; the stand-in shows no captcha, so only the language is logged.
package com.geetest.captcha;

import java.util.HashMap;
import java.util.Map;

public class GTCaptcha4Config {
    final String language;

    private GTCaptcha4Config(Builder builder) {
        language = builder.mLanguage;
    }

    public static class Builder {
        private int mBackgroundColor;
        private Map<String, Object> mParams = new HashMap<>();
        private String mLanguage;
        private GTCaptcha4Client.OnDialogShowListener mDialogShowListener;

        public Builder setBackgroundColor(int backgroundColor) {
            mBackgroundColor = backgroundColor;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            mParams = params;
            return this;
        }

        public Builder setLanguage(String language) {
            mLanguage = language;
            return this;
        }

        public Builder setDialogShowListener(GTCaptcha4Client.OnDialogShowListener dialogShowListener) {
            mDialogShowListener = dialogShowListener;
            return this;
        }

        public GTCaptcha4Config build() {
            return new GTCaptcha4Config(this);
        }
    }
}
