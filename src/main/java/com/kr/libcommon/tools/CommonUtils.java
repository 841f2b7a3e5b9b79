/*
 * Static helpers for an Android SDK layer: installed-app and network checks, form-input checks
 * that return a pass flag with a message, device and app identity lookups, asset reading, and
 * loading of the SDK configuration from an asset JSON file. Most methods reach the Android runtime
 * through AppGlobals.getApplication(), so that application must be available before they are
 * called. The input checks return Pair<Boolean, String>, whose message is null on success and
 * otherwise an entry of the error-text arrays. getConfig parses the asset into a flattened map
 * through jsonToMap and setMap, fills a ConfingInfo, caches it in a static field and records the
 * package id that getCurrentPkgId returns. Version info, the login id and the config are all
 * cached lazily in static fields for the life of the process.
 */
package com.kr.libcommon.tools;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.model.ConfingInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * Log tag that isAppInstall uses when it catches an exception.
     */
    private static final String TAG = "CommonUtils";
    /**
     * Cached result of getConfig; once set, every later call returns this same instance, even if
     * it was left unfilled because the asset was missing or could not be parsed.
     */
    private static ConfingInfo confingInfo;

    public static boolean isWeixinAvilible() {
        // Scans every installed package for an exact package-name match; it returns true at the
        // first hit and false when the list is null or holds no match.
        final PackageManager packageManager = AppGlobals.getApplication().getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isQQClientAvailable() {
        // Same full scan as the method above, against a different fixed package name.
        final PackageManager packageManager = AppGlobals.getApplication().getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断设备是否安装支付宝客户端
     *
     * @param  context 上下文
     * @return 是否安装支付宝客户端
     */
    public static boolean isAlipayClientAvailable(Context context) {
        // Here "available" means some installed activity resolves an ACTION_VIEW intent for the
        // fixed custom-scheme URI below, not that a package with a given name exists.
        boolean isAvailable = false;

        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no installed activity handles the URI, which leaves
        // the result false.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());

        if (componentName != null) {
            isAvailable = true;
        }

        return isAvailable;
    }

    public static boolean isNetworkConnected(Context context) {

        // A null context or no active network yields false; otherwise the answer is the active
        // network's isAvailable flag, which does not test whether a remote host can be reached.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Patterns are applied with String.matches, which must match the whole string, so no anchors
     * are needed; this one allows 6 to 16 ASCII letters, digits or underscores.
     */
    static final String ACCOUNT_PATTERN = "[a-zA-Z0-9_]{6,16}";// 字母大小写、数字、下滑线组成6-16个字符
    static final int ACCOUNT_MIN = 6;
    static final int ACCOUNT_MAX = 16;
    /**
     * Matches an all-digit string, and also the empty string because of the star; the validators
     * use it to reject input made only of digits.
     */
    static final String NUMBER_PATTERN = "[0-9]*";
    static final String PASSWORD_PATTERN = "[a-zA-Z0-9_]{6,16}";// 字母大小写、数字、下滑线组成6-16个字符
    static final int PASSWORD_MIN = 6;
    static final int PASSWORD_MAX = 16;
    /**
     * An 11-digit string whose first digit is 1.
     */
    static final String PHONE_PATTERN = "^1[0-9]{10}$";
    /**
     * An 18-character ID number: six digits not starting with 0, a four-digit year starting 1-9, a
     * month from 01 to 12, a two-character day part, three digits, and a final digit or X/x.
     */
    static final String IDREG_PATTERN = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X|x)$";
    /**
     * 密码校验错误信息
     * 共13条如下
     */
    public static final String[] PASSWORD_ERROR = { "请输入登录密码",
                                                    "密码长度应为%d~%d位", "密码长度为%d~%d位字母、数字组成，区分大小写",
                                                    "请设置登录密码",
                                                    "请输入原登录密码", "原登录密码长度应为%d~%d位", "原登录密码格式错误",
                                                    "请设置新登录密码", "新密码长度应为%d~%d位",
                                                    "新密码长度为%d~%d位字母、数字组成，区分大小写", "密码格式不正确，请重新输入", "原密码格式不正确，请重新输入",
                                                    "新密码格式不正确，请重新输入" };
    /**
     * 账号校验错误信息
     * 共7条如下
     */
    static final String[] ACCOUNT_ERROR = { "请输入登录账号",
                                            "账号应为“手机号/邮箱/用户名”", "请输入登录用户名", "用户名长度为%d~%d位", "登录账号以字母开头，6~16位字母、数字组成，不能包含特殊符号哦", "账号格式不正确，请重新输入", "用户名格式不正确，请重新输入" };
    /**
     * 手机号需要校验的错误信息
     * 共2条如下
     */
    static final String[] PHONECODE_ERROR = { "请输入收到的短信验证码", "请输入11位有效手机号" };
    /**
     * 姓名身份证号验证
     * 共4条如下
     */
    public static final String[] REALNAME_ERROR = { "请填写真实有效的姓名", "请输入有效的身份证号", "抱歉，实名认证需要18岁以上", "身份证号不能为空" };

    /**
     * 密码校验
     *
     * @param  pwd 输入的密码
     * @return 校验结果以及提示信息
     */
    public static Pair<Boolean, String> validPassWord_Reg(String pwd) {

        // Trimming first makes a blank string such as "   " count as empty, and keeps leading or
        // trailing spaces out of the length and pattern checks.
        if (pwd != null) {
            pwd = pwd.trim();
        }
        boolean flag = true;
        String msg = null;
        // Checks run in order and the first failure wins: empty gives PASSWORD_ERROR[3], while a
        // bad length and bad characters both give PASSWORD_ERROR[10]. Example: "123456" passes the
        // length check but is all digits, so it fails with index 10; "abc_123" passes all three
        // and returns (true, null).
        if (pwd == null || pwd.length() == 0) {
            msg = PASSWORD_ERROR[3];
            flag = false;
        } else if (pwd.length() < PASSWORD_MIN || pwd.length() > PASSWORD_MAX) {
            msg = PASSWORD_ERROR[10];
            flag = false;
        } else if (pwd.matches(NUMBER_PATTERN) || !pwd.matches(PASSWORD_PATTERN)) {
            msg = PASSWORD_ERROR[10];
            flag = false;
        }
        return new Pair<Boolean, String>(flag, msg);

    }

    public static Pair<Boolean, String> validUserName_Reg(String userName) {

        // Same three-step order as the password check: empty gives ACCOUNT_ERROR[2], and both the
        // length bound (PASSWORD_MIN to PASSWORD_MAX, so 6 to 16) and a pattern failure give
        // ACCOUNT_ERROR[6].
        if (userName != null) {
            userName = userName.trim();
        }
        boolean flag = true;
        String msg = null;
        if (userName == null || userName.length() == 0) {
            msg = ACCOUNT_ERROR[2];
            flag = false;
        } else if (userName.length() < PASSWORD_MIN || userName.length() > PASSWORD_MAX) {
            msg = ACCOUNT_ERROR[6];
            flag = false;
        } else if (userName.matches(NUMBER_PATTERN) || !userName.matches(PASSWORD_PATTERN)) {
            msg = ACCOUNT_ERROR[6];
            flag = false;
        }
        return new Pair<Boolean, String>(flag, msg);

    }

    /**
     * 真实姓名校验
     * 长度2~10位，且需包含中文
     *
     * @param  realname 真实姓名
     * @return 校验结果以及提示信息
     */
    public static Pair<Boolean, String> validRealname(String realname) {

        if (realname != null) {
            realname = realname.trim();
        }
        // The flag starts as failure so the single early return only has to set the message; every
        // failure reason shares REALNAME_ERROR[0].
        boolean flag = false;
        String msg = null;

        // Length is counted in UTF-16 chars after trimming, and a single CJK ideograph is enough
        // for the Chinese check: "Ab" plus one ideograph (3 chars) passes, while a 1-char or
        // 11-char name fails.
        if (realname == null || realname.length() < 2 || realname.length() > 10 || !getChinese(realname)) {
            msg = REALNAME_ERROR[0];
            return new Pair<Boolean, String>(flag, msg);
        }

        flag = true;
        return new Pair<Boolean, String>(flag, msg);
    }

    public static boolean getChinese(String str) {
        // Null or blank input is false; otherwise each char is tested in turn against the range
        // U+4E00 to U+9FA5, and the first hit returns true.
        if (str == null || "".equals(str.trim())) {
            return false;
        }
        char[] cc = str.toCharArray();
        for (int i = 0; i < cc.length; i++) {
            if (Pattern.matches("[\u4E00-\u9FA5]", String.valueOf(cc[i]))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 身份证号码校验
     * 仅需要18位
     * 17位数字，最后1位可能是数字或者字符X/x
     *
     * @param  id 身份证号码
     * @return 校验结果以及提示信息
     */
    public static Pair<Boolean, String> validId(String id) {

        // Null or blank gives REALNAME_ERROR[3], a string that fails IDREG_PATTERN gives
        // REALNAME_ERROR[1], and only a full match sets the flag, leaving the message null.
        if (id != null) {
            id = id.trim();
        }
        boolean flag = false;
        String msg = null;
        if (id == null || id.length() == 0) {
            msg = REALNAME_ERROR[3];
        } else if (!id.matches(IDREG_PATTERN)) {
            msg = REALNAME_ERROR[1];
        } else {
            flag = true;
        }
        return new Pair<Boolean, String>(flag, msg);
    }


    /**
     * Login id for this process only; it is kept just in this static field, so a new process
     * starts with a new value.
     */
    private static String mLoginId;

    // login_id 获取
    public static String getLoginId() {
        // Generated on the first call as a random UUID string and returned unchanged after that.
        if (TextUtils.isEmpty(mLoginId)) {
            mLoginId = String.valueOf(UUID.randomUUID());
        }
        return mLoginId;
    }

    public static String getAppName() {
        String appName = "";
        PackageManager packageManager = AppGlobals.getApplication().getPackageManager();
        try {
            // Looks up this app's own ApplicationInfo and reads its label; on
            // NameNotFoundException the empty default is returned.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppGlobals.getApplication().getApplicationInfo().packageName, 0);
            appName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static String GetNetIp() {
        // Makes a blocking HTTP call on the calling thread, so it must run off Android's main
        // thread, where network calls throw. It returns "" on a non-200 reply, an I/O error, or a
        // body without a parsable object.
        String netip = "";
        URL infoUrl = null;
        InputStream inStream = null;
        try {
            infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
            URLConnection connection = infoUrl.openConnection();
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream,"utf-8"));
                StringBuilder strber = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    strber.append(line + "\n");
                }
                inStream.close();
                // 从反馈的结果中提取出IP地址
                int start = strber.indexOf("{");
                int end = strber.indexOf("}");
                String s = (start >= 0 && end > start) ? strber.substring(start, end + 1) : null;
                if (s != null) {
                    try {
                        netip = new JSONObject(s).optString("cip");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return netip;
    }

    /**
     * 获取wifi下的MAC地址
     * @return
     */
    public static String getMacAddress() {
        String wifiMacAddress = "unknown";
        try {
            // Walks every network interface but uses only the one named wlan0 (case-insensitive);
            // other names, null entries and interfaces without a hardware address are skipped.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface netWork : interfaces) {
                if (netWork == null || TextUtils.isEmpty(netWork.getName())) continue;
                if (!"wlan0".equalsIgnoreCase(netWork.getName())) continue;

                byte[] addr = netWork.getHardwareAddress();
                if (addr == null || addr.length <= 0) continue;
                StringBuilder buf = new StringBuilder();
                // Each byte becomes two uppercase hex digits plus a colon, and the trailing colon
                // is removed afterwards; Formatter treats a negative byte as unsigned, so -1
                // prints as FF, and six bytes give the form XX:XX:XX:XX:XX:XX. "unknown" is
                // returned if no wlan0 address is found or the listing fails.
                for (byte b : addr) {
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                String mac = buf.toString();
                return mac;
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return wifiMacAddress;
    }

    /**
     * Cache shared by the two version getters; either getter fills both fields from a single
     * PackageInfo lookup.
     */
    private static String sAppVersionName = ""; // 版本名
    private static int sAppVersionCode; // 版本号
    public static String getAppVersionName() {
        // A non-empty cached name is returned at once; an empty or null name from the package
        // manager returns "" and leaves the next call to query again.
        if (!TextUtils.isEmpty(sAppVersionName)) {
            return sAppVersionName;
        }
        try {
            PackageInfo pi = AppGlobals.getApplication().getPackageManager().getPackageInfo(AppGlobals.getApplication().getPackageName(), 0);
            sAppVersionName = pi.versionName;
            sAppVersionCode = pi.versionCode;
            if (sAppVersionName == null || sAppVersionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return sAppVersionName;
    }

    public static int getAppVersionCode() {
        // Zero means "not loaded", so an app whose versionCode really is 0 is looked up again on
        // every call; on failure 0 is returned.
        if (sAppVersionCode != 0) {
            return sAppVersionCode;
        }
        try {
            PackageInfo pi = AppGlobals.getApplication().getPackageManager().getPackageInfo(AppGlobals.getApplication().getPackageName(), 0);
            sAppVersionName = pi.versionName;
            sAppVersionCode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return sAppVersionCode;
    }


    public static String getLanguage() {
        Locale locale = AppGlobals.getApplication().getResources().getConfiguration().locale;
        String language = Locale.getDefault().toString();
        // Returns the default locale's language name, localized for display, for example "English"
        // when the default is en_US.
        return Locale.getDefault().getDisplayLanguage();
    }

    // 检测文件是否存在
    public static boolean isFileExists(String fileName) {
        AssetManager am = AppGlobals.getApplication().getAssets();
        String[] files;
        try {
            // Lists only the top level of the assets directory, so a file inside a subfolder is
            // reported as absent; the name is trimmed before comparing, and an IOException gives
            // false.
            files = am.list("");
            for (int i = 0; i < files.length; i++) {
                if (files[i].equals(fileName.trim())) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String readFileToString(String fileName) {
        String result = "";
        Context context = AppGlobals.getApplication();
        try {
            // 获取输入流
            InputStream in = context.getAssets().open(fileName);
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            line = bufReader.readLine();
            while (line != null) {
                result = result + line;
                line = bufReader.readLine();
            }
            bufReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.replace("/n", "").replace(" ", "").replace("/t", "");
        return result;
    }

    public static ConfingInfo getConfig() {
        // The instance is created and cached before the asset is read, so a missing or unparsable
        // file leaves an empty ConfingInfo that every later call returns.
        if (confingInfo != null) return confingInfo;
        confingInfo = new ConfingInfo();
        if (isFileExists("kr_sdk_config.json")) {
            String config = readFileToString("kr_sdk_config.json");

            try {
                JSONObject jsonObject = new JSONObject(config);
                // jsonToMap flattens nested objects and arrays of objects into this one map, so
                // keys can be looked up without knowing where they sit in the file.
                Map<String, String> configObject = jsonToMap(jsonObject);
                // 当前channelId与本地channelId不同认为是更换了渠道包  更新全量的授权参数
                String readCurrentChannelId = ConfigManager.GetInstance().readOriginParamsValue("KR_CHANNEL_ID");
                String readCurrentConfingChannelId = (String) configObject.get("KR_CHANNEL_ID");
                // When the stored origin KR_CHANNEL_ID equals the file's value, the seven core
                // values are read through ConfigManager.readJsonValue; when they differ, the
                // values come straight from the file and each one is also written to SpUtils.
                if (TextUtils.equals(readCurrentChannelId, readCurrentConfingChannelId)) {
                    confingInfo.setKr_game_id(ConfigManager.GetInstance().readJsonValue(configObject, "KR_GAME_ID")); //kr_game_id
                    confingInfo.setKr_pkg_id(ConfigManager.GetInstance().readJsonValue(configObject, "KR_PKG_ID")); //kr_pkg_id
                    confingInfo.setKr_product_key(ConfigManager.GetInstance().readJsonValue(configObject, "KR_PRODUCT_KEY")); //kr_product_key
                    confingInfo.setKr_package_key(ConfigManager.GetInstance().readJsonValue(configObject, "KR_PACKAGE_KEY")); //kr_package_key
                    confingInfo.setKr_app_secretkey(ConfigManager.GetInstance().readJsonValue(configObject, "KR_APP_SECRETKEY")); //kr_app_secretkey
                    confingInfo.setKr_channel_id(ConfigManager.GetInstance().readJsonValue(configObject, "KR_CHANNEL_ID")); //kr_channel_id
                    confingInfo.setKr_channel_op(ConfigManager.GetInstance().readJsonValue(configObject, "KR_CHANNEL_OP")); //kr_channel_op
                } else {
                    confingInfo.setKr_game_id((String) configObject.get("KR_GAME_ID")); //kr_game_id
                    // Each value is saved right after it is set, under the same key name the file
                    // uses.
                    SpUtils.putValue("KR_GAME_ID",confingInfo.getKr_game_id());

                    confingInfo.setKr_pkg_id((String) configObject.get("KR_PKG_ID")); //kr_pkg_id
                    SpUtils.putValue("KR_PKG_ID",confingInfo.getKr_pkg_id());

                    confingInfo.setKr_product_key((String) configObject.get("KR_PRODUCT_KEY")); //kr_product_key
                    SpUtils.putValue("KR_PRODUCT_KEY",confingInfo.getKr_product_key());

                    confingInfo.setKr_package_key((String) configObject.get("KR_PACKAGE_KEY")); //kr_package_key
                    SpUtils.putValue("KR_PACKAGE_KEY",confingInfo.getKr_package_key());

                    confingInfo.setKr_app_secretkey((String) configObject.get("KR_APP_SECRETKEY")); //kr_app_secretkey
                    SpUtils.putValue("KR_APP_SECRETKEY",confingInfo.getKr_app_secretkey());

                    confingInfo.setKr_channel_id((String) configObject.get("KR_CHANNEL_ID")); //kr_channel_id
                    SpUtils.putValue("KR_CHANNEL_ID", confingInfo.getKr_channel_id());

                    confingInfo.setKr_channel_op((String) configObject.get("KR_CHANNEL_OP")); //kr_channel_op
                    SpUtils.putValue("KR_CHANNEL_OP", confingInfo.getKr_channel_op());
                }

                // Set from the file on both branches, after the branch has run, so getCurrentPkgId
                // reflects the asset even when the core values came through ConfigManager.
                currentPkgId = (String) configObject.get("KR_PKG_ID");
                confingInfo.setKr_host((String) configObject.get("KR_HOST")); //kr_host
                confingInfo.setKrStandByHost((String) configObject.get("KR_HOST_STANDBY")); //kr_host_standby
                confingInfo.setKr_te_host((String) configObject.get("KR_TE_HOST")); //kr_te_host
                confingInfo.setKr_te_appid((String) configObject.get("KR_TE_APPID")); //kr_te_appid
                confingInfo.setKr_data_appid((String) configObject.get("KR_DATA_APPID")); //kr_data_appid
                confingInfo.setKr_data_host((String) configObject.get("KR_DATA_HOST")); //kr_data_host
                // Read from the parsed JSONObject instead of the map because the value is a
                // boolean; optBoolean also accepts the strings "true"/"false" and defaults to
                // false when the key is absent at the top level.
                confingInfo.setKr_te_debug_enable(jsonObject.optBoolean("KR_TE_DEBUG_ENABLE", false)); //kr_te_debug_enable
                confingInfo.setKrPrivacyHost((String) configObject.get("KR_PRIVACY_HOST")); //kr_privacy_host
                confingInfo.setKrPrivacyHostStandby((String) configObject.get("KR_PRIVACY_HOST_STANDBY")); //kr_privacy_host_standby
                confingInfo.setKrGeeGuardAppId((String) configObject.get("KR_GEE_GUARD_APPID")); //kr_gee_guard_appid
                confingInfo.setKrShareSdkAppKey((String) configObject.get("KR_SHARE_SDK_APP_KEY")); //kr_share_sdk_app_key
                confingInfo.setKrShareSdkAppSecret((String) configObject.get("KR_SHARE_SDK_APP_SECRET")); //kr_share_sdk_app_secret
                confingInfo.setKrTwitterAppKey((String) configObject.get("KR_TWITTER_APP_KEY")); //kr_twitter_app_key
                confingInfo.setKrTwitterAppSecret((String) configObject.get("KR_TWITTER_APP_SECRET")); //kr_twitter_app_secret
                confingInfo.setKrKaKaoNativeAppKey((String) configObject.get("KR_KAKAO_NATIVE_APP_KEY")); //kr_kakao_native_app_key
                confingInfo.setKrTikTokAppKey((String) configObject.get("KR_TIKTOK_APP_KEY")); //kr_tiktok_app_key
                confingInfo.setKrAppFlyersAppId((String) configObject.get("KR_APPS_FLYER_APP_ID")); //kr_appsflyer_app_id
                confingInfo.setKrLineChannelId((String) configObject.get("KR_LINE_CHANNEL_ID")); //kr_line_channel_id
                confingInfo.setKrGoogleToken((String) configObject.get("KR_GOOGLE_TOKEN")); //kr_google_token
                confingInfo.setKrNaverClientId((String) configObject.get("KR_NAVER_CLIENT_ID")); //kr_naver_client_id
                confingInfo.setKrNaverClientSecret((String) configObject.get("KR_NAVER_CLIENT_SECRET")); //kr_naver_client_secret
                confingInfo.setKrJiYanCaptchaId((String) configObject.get("KR_JIYAN_CAPTCHA_ID")); //kr_jiyan_captcha_id
                confingInfo.setKrOneStoreLicenseKey((String) configObject.get("KR_ONE_STORE_LICENSE_KEY")); //kr_one_store_license_key
                confingInfo.setKrZhiChiApiHost((String) configObject.get("KR_ZHICHI_API_HOST")); //kr_zhichi_api_host
                confingInfo.setKrZhiChiAppKey((String) configObject.get("KR_ZHICHI_APP_KEY")); //kr_zhichi_app_key
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return confingInfo;
    }

    /**
     * Stays "" until getConfig gets past parsing; getCurrentPkgId does not trigger that loading
     * itself.
     */
    static private String currentPkgId = "";

    public static String getCurrentPkgId() {
        return currentPkgId;
    }

    /**
     * Merges the object into one flat map. String values are stored as they are; other scalars
     * such as numbers or booleans are stored as their own objects through the raw Map type; a
     * non-empty nested object, and each non-empty object element of an array, is flattened
     * recursively and merged in, with later keys overwriting earlier ones. Example:
     * {"A":"1","n":{"B":"2"}} becomes {A=1, B=2}.
     */
    private static Map<String, String> jsonToMap(JSONObject json) {
        // 原始类型：非字符串的值按原对象存入
        Map result = new HashMap<>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            try {
                Object obj = json.get(key);
                if (obj instanceof String) {
                    result.put(key, (String) obj);
                } else if (obj instanceof JSONObject) {
                    JSONObject jsonObj2 = (JSONObject) obj;
                    if (jsonObj2.keys().hasNext()) {
                        result = setMap(jsonToMap(jsonObj2), result);
                    }
                } else if (obj instanceof JSONArray) {
                    JSONArray arr = (JSONArray) obj;
                    for (int i = 0; i < arr.length(); i++) {
                        // getJSONObject throws for an element that is not an object; the catch
                        // below is per key, so the rest of that array is skipped and the loop
                        // moves on to the next key.
                        JSONObject jsonObject = arr.getJSONObject(i);
                        if (jsonObject.keys().hasNext()) {
                            result = setMap(jsonToMap(jsonObject), result);
                        }
                    }
                } else {
                    result.put(key, obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static Map<String, String> setMap(Map<String, String> map, Map<String, String> resultMap) {
        // Copies every entry of map into resultMap, creating resultMap if it is null, and returns
        // it; a key present in both ends up with map's value.
        if (resultMap == null) {
            resultMap = new HashMap<>();
        }
        for (String key : map.keySet()) {
            resultMap.put(key, map.get(key));
        }
        return resultMap;
    }

    /**
     * 获取包名。
     *
     * @return String 包名。
     */
    public static String getPkgName() {
        // Returns this app's package name as PackageManager reports it, or "unknown" if the lookup
        // fails.
        PackageManager manager = AppGlobals.getApplication().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(AppGlobals.getApplication().getPackageName(), 0);
            String packageName = info.packageName;
            return packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /* 获取当前进程的名称*/
    public static String getCurProcessName(Context context) {
        // Finds the running-process entry whose pid equals this process's pid and returns its
        // name, or null if no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /* 检测当前进程是不是主进程*/
    public static boolean isInMainProcess() {
        try {
            // Any doubt counts as the main process: no application, no process name, or any
            // Throwable all return true. Otherwise the main process is the one whose name equals
            // the package name.
            Application application = AppGlobals.getApplication();
            if (application == null) {
                return true;
            }
            String currentProcessName = getCurProcessName(application);
            if (currentProcessName == null) {
                return true;
            }
            return application.getPackageName().equals(currentProcessName);
        } catch (Throwable ex) {
            return true;
        }
    }

    public static String paramsToUrl(HashMap<String, Object> params) {
        // Null or empty maps give ""; entries with null values are skipped, and values are
        // appended in their toString form with no URL encoding. Order follows HashMap iteration,
        // not insertion order. Example: {a=1, b=null, c=x} gives a=1&c=x or c=x&a=1.
        if (params == null) {
            return "";
        }
        if (params.size() == 0) {
            return "";
        }
        Set<String> keys = params.keySet();
        StringBuilder url = new StringBuilder();
        for (String key : keys) {
            Object obj = params.get(key);
            if (obj != null) {
                url.append(key).append("=").append(obj).append("&");
            }
        }
        // A map whose values are all null leaves the builder empty; that case is caught here
        // before the trailing '&' is cut off.
        if (url.length() == 0) {
            return "";
        }
        return url.substring(0, url.length() - 1);

    }

    /**
     * 获取网络连接失败提示文字
     *
     * @return
     */
    public static String getNetworkConnectionFailureTips() {
        // Looks up the string resource named kr_network_connection_failure through ResourcesUtil
        // and turns an empty or null result into "".
        int strId = ResourcesUtil.getStringId(AppGlobals.getApplication(), "kr_network_connection_failure");
        String string = ResourcesUtil.getString(AppGlobals.getApplication(), strId);
        return TextUtils.isEmpty(string) ? "" : string;
    }

    /**
     * 判断URL是否合法
     * @param url
     * @return
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URI uri = new URI(url);
            if (uri.getHost() == null) {
                LogUtil.e(" url Exception!!! ---->" + url);
                return false;
            }
            if (uri.getScheme() == null) {
                return false;
            }
            if (!uri.getScheme().equalsIgnoreCase("http") && !uri.getScheme().equalsIgnoreCase("https")) {
                LogUtil.e(" url Exception!!! ---->" + url);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(" url Exception!!! ---->" + url);
            return false;
        }

        return true;
    }

    /**
     * 系统浏览器
     * 打开url-网址
     * @param context
     * @param str
     */
    public static void jumpUriToBrowser(Context context, String str) {
        // A null context returns without any report; every other failure is reported through
        // gameOpenWebViewFail, and a launched view is reported through gameOpenWebViewSucc.
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(str)) {
            EventsReportedUtil.getInstance().gameOpenWebViewFail("6", "1", "-1", "Invalid url:" + str);
            return;
        }

        if (str.startsWith("www.")) {
            str = "http://" + str;
        }

        if (!str.startsWith("http://") && !str.startsWith("https://")) {
            Toast.makeText(context, "网址错误", Toast.LENGTH_SHORT).show();
            EventsReportedUtil.getInstance().gameOpenWebViewFail("6", "1", "-1", "Invalid url:" + str);
            return;
        }
        // startActivity throws ActivityNotFoundException when nothing handles the VIEW intent; the
        // exception is logged and its message reported instead of escaping.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(str);
            intent.setData(content_url);
            context.startActivity(intent);
            EventsReportedUtil.getInstance().gameOpenWebViewSucc("6", "1");
        } catch (Exception e) {
            LogUtil.e(e);
            EventsReportedUtil.getInstance().gameOpenWebViewFail("6", "1", "-1", e.getMessage());
        }
    }
    /**
     * 判断包名对应的app是否已安装
     * @param packageName
     * @return
     */
    public static boolean isAppInstall(String packageName){
        try {
            // The intent carries only a package, so the query returns that package's activities
            // that match MATCH_DEFAULT_ONLY; any result means installed, while an empty list or an
            // exception (logged under TAG) gives false.
            Intent intent=new Intent();
            intent.setPackage(packageName);
            List<ResolveInfo> resolves= AppGlobals.getApplication().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if(resolves == null || resolves.isEmpty()){
                ;//为空，未安装
            }else{
                ;//非空，已安装
                return true;
            }
        } catch (Exception e) {
            CpLogger.e(TAG,e.getMessage());
        }
        return false;
    }
}
