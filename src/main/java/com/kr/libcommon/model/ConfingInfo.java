/*
 * Plain configuration holder for game, package and channel identifiers, server hosts, analytics
 * settings and third-party keys, obtained elsewhere through CommonUtils.getConfig(). Every value
 * has a getter and setter that return or store it unchanged, with no validation and no defaults
 * applied on read. Fields from the game id through the GeeGuard app id start as empty strings,
 * while the keys declared after it start as null, so callers must handle both null and empty.
 * GeeGuardHelper does this with TextUtils.isEmpty before use.
 */
package com.kr.libcommon.model;

public class ConfingInfo {
    //游戏id
    public String kr_game_id = "";
    //游戏包id
    public String kr_pkg_id = "";
    //产品key
    public String kr_product_key = "";
    //包key
    public String kr_package_key = "";
    //app秘钥
    public String kr_app_secretkey = "";
    //渠道id
    public String kr_channel_id = "";
    //渠道号
    public String kr_channel_op = "";
    //地址
    public String kr_host = "";
    //备用地址
    public String krStandByHost = "";

    /**
     * Unlike the public identifier and host fields above, this field and those below are private
     * and can be reached only through their accessors.
     */
    private String kr_te_host = "";

    private String kr_te_appid = "";
    //数数地址
    private String kr_data_host = "";
    //数数的appid
    private String kr_data_appid = "";
    //数数获取debug模式
    private boolean kr_te_debug_enable = false;
    //微隐私的接口地址
    private String krPrivacyHost = "";

    /**
     * Standby counterpart of krPrivacyHost, kept as a separate value; nothing in this class
     * substitutes one for the other.
     */
    private String krPrivacyHostStandby = "";

    /**
     * Last field initialised to an empty string; an empty or null value makes
     * GeeGuardHelper.fetchReceipt return without fetching.
     */
    private String krGeeGuardAppId = "";

    /**
     * From here down, keys have no initializer and stay null until a setter runs, so their getters
     * may return null.
     */
    private String krShareSdkAppKey;

    private String krShareSdkAppSecret;

    private String krTwitterAppKey;

    private String krTwitterAppSecret;

    private String krKaKaoNativeAppKey;

    private String krTikTokAppKey;

    private String krAppFlyersAppId;

    private String krLineChannelId;

    private String krGoogleToken;

    private String krNaverClientId;

    private String krNaverClientSecret;

    private String krJiYanCaptchaId;

    private String krOneStoreLicenseKey;

    private String krZhiChiAppKey;

    private String krZhiChiApiHost;


    /**
     * Getters and setters below pass values straight through; a null set here is accepted and
     * later returned as null, even for fields that start empty.
     */
    public String getKr_game_id() {
        return kr_game_id;
    }

    public void setKr_game_id(String kr_game_id) {
        this.kr_game_id = kr_game_id;
    }

    public String getKr_pkg_id() {
        return kr_pkg_id;
    }

    public void setKr_pkg_id(String kr_pkg_id) {
        this.kr_pkg_id = kr_pkg_id;
    }

    public String getKr_product_key() {
        return kr_product_key;
    }

    public void setKr_product_key(String kr_product_key) {
        this.kr_product_key = kr_product_key;
    }

    public String getKr_package_key() {
        return kr_package_key;
    }

    public void setKr_package_key(String kr_package_key) {
        this.kr_package_key = kr_package_key;
    }

    /**
     * Returns the stored value as is; an unset secret yields the empty string it was initialised
     * with.
     */
    public String getKr_app_secretkey() {
        return kr_app_secretkey;
    }

    public void setKr_app_secretkey(String kr_app_secretkey) {
        this.kr_app_secretkey = kr_app_secretkey;
    }

    public String getKr_channel_id() {
        return kr_channel_id;
    }

    public void setKr_channel_id(String kr_channel_id) {
        this.kr_channel_id = kr_channel_id;
    }

    public void setKr_channel_op(String kr_channel_op) {
        this.kr_channel_op = kr_channel_op;
    }

    public String getKr_channel_op() {
        return kr_channel_op;
    }

    public String getKr_host() {
        return kr_host;
    }

    /**
     * Public fields such as kr_host can also be assigned directly, so this setter is not the only
     * write path.
     */
    public void setKr_host(String kr_host) {
        this.kr_host = kr_host;
    }


    public String getKrStandByHost() {
        return krStandByHost;
    }


    public void setKrStandByHost(String krStandByHost) {
        this.krStandByHost = krStandByHost;
    }

    /**
     * kr_te_host and kr_data_host are separate fields with separate app ids; nothing here links
     * them or falls back from one to the other.
     */
    public String getKr_te_host() {
        return kr_te_host;
    }

    public void setKr_te_host(String kr_te_host) {
        this.kr_te_host = kr_te_host;
    }

    public String getKr_te_appid() {
        return kr_te_appid;
    }

    public void setKr_te_appid(String kr_te_appid) {
        this.kr_te_appid = kr_te_appid;
    }

    public String getKr_data_host() {
        return kr_data_host;
    }

    public void setKr_data_host(String kr_data_host) {
        this.kr_data_host = kr_data_host;
    }

    public String getKr_data_appid() {
        return kr_data_appid;
    }

    public void setKr_data_appid(String kr_data_appid) {
        this.kr_data_appid = kr_data_appid;
    }

    /**
     * Primitive flag, false unless set; unlike the string fields it can never be null.
     */
    public boolean isKr_te_debug_enable() {
        return kr_te_debug_enable;
    }

    public void setKr_te_debug_enable(boolean kr_te_debug_enable) {
        this.kr_te_debug_enable = kr_te_debug_enable;
    }

    public String getKrPrivacyHost() {
        return krPrivacyHost;
    }

    public void setKrPrivacyHost(String krPrivacyHost) {
        this.krPrivacyHost = krPrivacyHost;
    }

    public String getKrPrivacyHostStandby() {
        return krPrivacyHostStandby;
    }

    public void setKrPrivacyHostStandby(String krPrivacyHostStandby) {
        this.krPrivacyHostStandby = krPrivacyHostStandby;
    }

    /**
     * Read by GeeGuardHelper.fetchReceipt inside its background task, where null and empty both
     * mean no fetch takes place.
     */
    public String getKrGeeGuardAppId() {
        return krGeeGuardAppId;
    }

    public void setKrGeeGuardAppId(String krGeeGuardAppId) {
        this.krGeeGuardAppId = krGeeGuardAppId;
    }

    /**
     * Returns null, not an empty string, when never set.
     */
    public String getKrShareSdkAppKey() {
        return krShareSdkAppKey;
    }

    public void setKrShareSdkAppKey(String krShareSdkAppKey) {
        this.krShareSdkAppKey = krShareSdkAppKey;
    }

    public String getKrShareSdkAppSecret() {
        return krShareSdkAppSecret;
    }

    public void setKrShareSdkAppSecret(String krShareSdkAppSecret) {
        this.krShareSdkAppSecret = krShareSdkAppSecret;
    }

    public String getKrTwitterAppKey() {
        return krTwitterAppKey;
    }

    public void setKrTwitterAppKey(String krTwitterAppKey) {
        this.krTwitterAppKey = krTwitterAppKey;
    }

    public String getKrTwitterAppSecret() {
        return krTwitterAppSecret;
    }

    public void setKrTwitterAppSecret(String krTwitterAppSecret) {
        this.krTwitterAppSecret = krTwitterAppSecret;
    }

    public String getKrKaKaoNativeAppKey() {
        return krKaKaoNativeAppKey;
    }

    public void setKrKaKaoNativeAppKey(String krKaKaoNativeAppKey) {
        this.krKaKaoNativeAppKey = krKaKaoNativeAppKey;
    }

    public String getKrTikTokAppKey() {
        return krTikTokAppKey;
    }

    public void setKrTikTokAppKey(String krTikTokAppKey) {
        this.krTikTokAppKey = krTikTokAppKey;
    }

    public String getKrAppFlyersAppId() {
        return krAppFlyersAppId;
    }

    public void setKrAppFlyersAppId(String krAppFlyersAppId) {
        this.krAppFlyersAppId = krAppFlyersAppId;
    }

    public String getKrLineChannelId() {
        return krLineChannelId;
    }

    public void setKrLineChannelId(String krLineChannelId) {
        this.krLineChannelId = krLineChannelId;
    }

    public String getKrGoogleToken() {
        return krGoogleToken;
    }

    public void setKrGoogleToken(String krGoogleToken) {
        this.krGoogleToken = krGoogleToken;
    }

    public String getKrNaverClientId() {
        return krNaverClientId;
    }

    public void setKrNaverClientId(String krNaverClientId) {
        this.krNaverClientId = krNaverClientId;
    }

    public String getKrNaverClientSecret() {
        return krNaverClientSecret;
    }

    public void setKrNaverClientSecret(String krNaverClientSecret) {
        this.krNaverClientSecret = krNaverClientSecret;
    }

    public void setKrJiYanCaptchaId(String krJiYanCaptchaId) {
        this.krJiYanCaptchaId = krJiYanCaptchaId;
    }

    public String getKrJiYanCaptchaId() {
        return krJiYanCaptchaId;
    }

    public void setKrOneStoreLicenseKey(String krOneStoreLicenseKey) {
        this.krOneStoreLicenseKey = krOneStoreLicenseKey;
    }

    public String getKrOneStoreLicenseKey() {
        return krOneStoreLicenseKey;
    }

    public void setKrZhiChiAppKey(String krZhiChiAppKey) {
        this.krZhiChiAppKey = krZhiChiAppKey;
    }

    public String getKrZhiChiAppKey() {
        return krZhiChiAppKey;
    }

    public void setKrZhiChiApiHost(String krZhiChiApiHost) {
        this.krZhiChiApiHost = krZhiChiApiHost;
    }

    /**
     * Like every key declared after krGeeGuardAppId, this returns null until its setter runs.
     */
    public String getKrZhiChiApiHost() {
        return krZhiChiApiHost;
    }
}
