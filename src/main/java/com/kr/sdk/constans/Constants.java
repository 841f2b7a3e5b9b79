/*
 * Key strings and constant groups for the SDK. The protocol result and version keys are scoped per
 * game and channel through ConfigManager, and the agreement keys are scoped per language, so each
 * game/channel pair or language gets its own key. Nested classes hold numeric user type codes,
 * order type strings, and login type and platform names. They also hold login-way labels.
 */
package com.kr.sdk.constans;

import android.text.TextUtils;

import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.tools.ConfigManager;

import java.util.Locale;

public class Constants {
    /**
     * 是否同意政策
     */
    public static final String IS_AGREE_PROTOCOL = "Is_Agree_Protocol";
    /**
     * 版本号
     */
    public static final String PROTOCOL_VERSION = "protocol_version";
    /**
     * Base of getProtocolResultKey; returned bare only when both game ID and channel ID are empty.
     */
    public static final String PROTOCOL_RESULT = "protocolResult";

    /**
     * Appends game ID then channel ID directly to the base. For example, game "12" and channel "3"
     * give "protocolResult123". It returns the bare base only when TextUtils finds both IDs empty.
     */
    public static String getProtocolResultKey() {
        if (TextUtils.isEmpty(ConfigManager.GetInstance().getGameID()) && TextUtils.isEmpty(ConfigManager.GetInstance().getChannelID())) {
            return PROTOCOL_RESULT;
        } else {
            return PROTOCOL_RESULT + ConfigManager.GetInstance().getGameID() + ConfigManager.GetInstance().getChannelID();
        }
    }

    /**
     * 获取version key
     */
    public static String getProtocolVersionKey() {
        // Same scoping as getProtocolResultKey over the protocol_version base, e.g. game "12" and
        // channel "3" give "protocol_version123".
        if (TextUtils.isEmpty(ConfigManager.GetInstance().getGameID()) && TextUtils.isEmpty(ConfigManager.GetInstance().getChannelID())) {
            return PROTOCOL_VERSION;
        } else {
            return PROTOCOL_VERSION + ConfigManager.GetInstance().getGameID() + ConfigManager.GetInstance().getChannelID();
        }
    }

    @Deprecated
    public static String getAgreeProtocolKey() {
        // Suffixes the default locale's three-letter ISO language code, so an English locale
        // yields "Is_Agree_Protocoleng".
        return IS_AGREE_PROTOCOL + Locale.getDefault().getISO3Language();
    }

    public static String getAgreeProtocolKeyV2() {
        // Suffixes the language MultiLanguageUtil reports instead of the system locale, so
        // switching the in-app language yields a different key.
        return IS_AGREE_PROTOCOL + MultiLanguageUtil.getInstance().getLanguage();
    }

    /**
     * 是否为欧洲政策
     */
    public static final String IS_EUROPE_USER = "IS_EUROPE_USER";
    /**
     * 是否同意欧洲隐私政策
     */
    public static final String IS_AGREE_EUROPE_PRIVACY = "IS_AGREE_EUROPE_PRIVACY";

    /**
     * Integer encoding of first-login state, whereas CpLoginResponse.Data carries the same notion
     * as a boolean.
     */
    public interface FirstLogin {
        int YES = 1;
        int NO = 0;
    }

    /**
     * Account type codes; the values skip numbers, so compare against these names rather than
     * relying on ranges.
     */
    public static class UserType {
        /**
         * 普通账号类型
         */
        public static final int USER_TYPE_ACCOUNT = 0;
        public static final int USER_TYPE_PHONE = 1;
        public static final int USER_TYPE_GUEST = 3;
        public static final int USER_TYPE_QR_CODE  = 12;
        public static final int USER_TYPE_EMAIL = 13;
        public static final int USER_TYPE_LINE = 14;
        public static final int USER_TYPE_FACEBOOK = 16;
        public static final int USER_TYPE_TWITTER = 17;
        public static final int USER_TYPE_GOOGLE = 18;
        public static final int USER_TYPE_NAVER = 20;
        public static final int USER_TYPE_PREAMBLE_CODE = 21;
        public static final int USER_TYPE_PGS = 50;
    }

    /**
     * Order type codes kept as strings; BingType repeats the same two names with the same values.
     */
    public static class ordeType {
        public static final String PAY_TYPE_ORDE = "1";
        public static final String PAY_TYPE__ORDE_SANDBOX = "3";
    }


    public static class BingType {
        public static final String PAY_TYPE_ORDE = "1";
        public static final String PAY_TYPE__ORDE_SANDBOX = "3";
    }

    /**
     * Login type names, mostly English provider names, plus "scancode" and "Transfercode".
     * LoginPlatform reuses the same text for most providers but uses "PGS" where this uses "Google
     * Play Games".
     */
    public static class LoginType {
        public static final String LOGIN_SCANCODE = "scancode";
        public static final String LOGIN_TWITTER = "Twitter";
        public static final String LOGIN_GUEST = "Guest";
        public static final String LOGIN_FACEBOOK = "Facebook";
        public static final String LOGIN_LINE = "Line";
        public static final String LOGIN_GOOGLE = "Google";
        public static final String LOGIN_PGS = "Google Play Games";
        public static final String LOGIN_NAVER = "Naver";
        public static final String LOGIN_PREAMBLE_CODE = "Transfercode";

    }

    /**
     * Platform names; Email and Idcode appear here but have no entry in LoginType.
     */
    public static class LoginPlatform {

        public static final String LOGIN_PLATFORM_TWITTER = "Twitter";
        public static final String LOGIN_PLATFORM_GUEST = "Guest";
        public static final String LOGIN_PLATFORM_EMAIL = "Email";
        public static final String LOGIN_PLATFORM_ID_CODE = "Idcode";
        public static final String LOGIN_PLATFORM_FACEBOOK = "Facebook";
        public static final String LOGIN_PLATFORM_LINE = "Line";
        public static final String LOGIN_PLATFORM_GOOGLE = "Google";
        public static final String LOGIN_PLATFORM_PGS = "PGS";
        public static final String LOGIN_PLATFORM_NAVER = "Naver";

    }

    /**
     * Labels are Chinese text, unlike the English names in LoginType and LoginPlatform, and
     * include an automatic-login entry with no provider.
     */
    public static class LoginWay {
        public static final String LOGIN_WAY_AUTO = "自动登录";
        public static final String LOGIN_WAY_EMAIL = "邮箱登录";
        public static final String LOGIN_WAY_ID_CODE = "引继码";
        public static final String LOGIN_WAY_FACEBOOK = "Facebook登录";
        public static final String LOGIN_WAY_LINE = "Line登录";
        public static final String LOGIN_WAY_GOOGLE = "Google登录";
        public static final String LOGIN_WAY_TWITTER = "Twitter登录";
        public static final String LOGIN_WAY_PGS = "PGS登录";
        public static final String LOGIN_WAY_GUEST = "游客登录";
        public static final String LOGIN_WAY_NAVER = "Naver登录";

    }
}
