/*
 * Turns SDK lifecycle, login, payment, webview, compliance and game-supplied events into reporting
 * calls. Each reporting method pairs a fixed event id string with an event name, collects its
 * arguments into a key-value map (or passes none), and hands both to CommonHttpApi.EventsReporte
 * with a null first argument. Instance methods are reached through the lazily created singleton
 * from getInstance, while the share methods are static and need no instance. The one mutable
 * field, reportError, is shared by server_error, age_show_fail and tripartite_age_show_fail: after
 * one of them reports, all three return early until resetReportError runs. canReportToServer gates
 * flushing of cached events on protocol agreement plus initialization, and refreshSuperProperties
 * pushes CommonHttpApi's public parameters into both reporting engines.
 */
package com.kr.libcommon.tools;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.model.OrderInfo;
import com.kr.libcommon.report.krdata.KuroDataEngine;
import com.kr.libcommon.report.thinkingdata.ThinkingDataHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the reportError flag, the instance holds no state, so every reporting method can be
 * called from any caller once getInstance has returned. Each method only assembles parameters; how
 * and when an event is actually delivered is left to CommonHttpApi.
 */
public class EventsReportedUtil {
    /**
     * Log tag for the CpLogger error lines written by uploadCpEvent and getSceneId.
     */
    private static final String TAG = "EventsReportedUtil";
    public static final String CUSTOMER_SERVICE_TYPE_ZHICHI = "zhichi";

    //协议类型, 0：非欧盟版协议 1：欧盟版协议
    public static final String AGREEMENT_TYPE_NOT_EUROPE = "0";
    /**
     * Both values are strings because agreement_show and agreement_agree put agreement_type into
     * the parameter map exactly as given, with no conversion.
     */
    public static final String AGREEMENT_TYPE_EUROPE = "1";

    /**
     * Matches scene 1 (login area) in the scene list documented on protocolCheck, which puts the
     * int into checkbox_Scene unchanged.
     */
    public static final int PROTOCOL_CHECKBOX_LOGIN = 1;

    /**
     * 实名认证场景id，用于close_scene字段
     */
    private static final String REAL_NAME_SCENE_SDK = "1";
    /**
     * getSceneId returns these codes: "1" for sdkAgeVerification, "2" for bizsirenAgeVerification,
     * "3" for parentalVerification and "4" for parentalVerificationConfirm. They stay strings
     * because close_scene is put into the map as returned.
     */
    private static final String REAL_NAME_SCENE_THIRD = "2";
    private static final String REAL_NAME_SCENE_PARENT = "3";
    private static final String REAL_NAME_SCENE_PARENT_CONFIRM = "4";

    /**
     * 网页场景 webview_scene
     */
    public static final String WEBVIEW_SCENE_ANNOUNCEMENT = "1";// 公告
    public static final String WEBVIEW_SCENE_USER_CENTER = "2";// 用户中心
    public static final String WEBVIEW_SCENE_CUSTOMER_SERVICE = "3";// 客服中心
    public static final String WEBVIEW_SCENE_AGREEMENT = "4";// 协议
    public static final String WEBVIEW_SCENE_PRIVATE_BOARD_PERMISSION_MANAGER = "5";// 权限管理（个人隐私面板）
    public static final String WEBVIEW_SCENE_OTHER = "6"; // 其他
    //个人信息（个人隐私面板）
    public static final String WEBVIEW_SCENE_PRIVATE_BOARD_PERSON_INFO = "7";
    //账号注销（个人隐私面板）
    public static final String WEBVIEW_SCENE_PRIVATE_BOARD_ACCOUNT_CANCEL = "8";

    /**
     * 网页类型： 外链 或 内链
     */
    public static final String WEBVIEW_TYPE_EXTERNAL = "1";
    /**
     * Passed as webview_type to gameOpenWebViewSucc and gameOpenWebViewFail. External is "1" and
     * internal is "0", so the order differs from the WEBVIEW_SCENE codes, which start at "1".
     */
    public static final String WEBVIEW_TYPE_INTERNAL = "0";

    /**
     * Passed as deliver_sort to firstdevice_deliver_succ and firstdevice_deliver_fail, which store
     * the int unchanged in the map.
     */
    public static final int VALUE_DELIVER_SORT_SDK = 1;
    public static final int VALUE_DELIVER_SORT_GAME = 2;

    /**
     * String and int forms of the same unknown-error code. sdkGetDeeplinkFail builds "-1" from the
     * int with String.valueOf, while several failure methods put a literal "-1" in place of a null
     * code.
     */
    public static final String ERROR_CODE_STR_UNKNOWN = "-1";
    public static final int ERROR_CODE_UNKNOWN = -1;

    /**
     * Stays null until the first getInstance call and is never reset afterwards, so every caller
     * shares one instance and therefore one reportError flag.
     */
    private static EventsReportedUtil gInstance = null;

    /**
     * 获取事件上报工具类对象
     */
    public static synchronized EventsReportedUtil getInstance() {
        // Because getInstance is synchronized on the class, two threads racing on the first call
        // cannot each construct their own instance.
        if (gInstance == null) {
            gInstance = new EventsReportedUtil();
        }
        return gInstance;
    }

    /**
     * 使玩家启动游戏时触发
     */
    public void game_launch() {
        // Events with no custom fields pass null as the parameter map. get_didsucc,
        // get_jydid_succ, get_paybill and get_paybill_succ pass an empty HashMap instead.
        CommonHttpApi.getInstance().EventsReporte(null, "20001",
                "game_launch", null);
    }

    /**
     * 使玩家关闭游戏时触发
     */
    public void game_terminate() {
        CommonHttpApi.getInstance().EventsReporte(null, "20002",
                "game_terminate", null);
    }

    /**
     * 当展示协议同意界面时触发
     */
    public void agreement_show(String agreement_type) {
        // A fresh map is built on every call, so parameters from one event never carry over into
        // the next.
        Map<String, Object> paramValues = new HashMap<>();

        // 协议类型, 0：非欧盟版协议 1：欧盟版协议
        paramValues.put("agreement_type", agreement_type);

        CommonHttpApi.getInstance().EventsReporte(null, "20003",
                "agreement_show", paramValues);
    }


    /**
     * 当玩家获取本地did时，触发一次
     */
    public void get_did() {
        CommonHttpApi.getInstance().EventsReporte(null, "20005",
                "get_did", null);
    }


    /**
     * 当玩家成功获得did时，触发一次
     */
    public void get_didsucc(String did) {
        Map<String, Object> map = new HashMap<>();
        CommonHttpApi.getInstance().EventsReporte(null, "20006",
                "get_didsucc", map);
    }

    /**
     * 当点击同意协议时触发
     */
    public void agreement_agree(String agreement_type, boolean code) {
        // agreement_code encodes the boolean as a string. For example, agreement_agree("1", true)
        // sends {agreement_type:"1", agreement_code:"1"}, and false would send "0".
        Map<String, Object> map = new HashMap<>();
        map.put("agreement_type", agreement_type);
        map.put("agreement_code", code ? "1" : "0");
        CommonHttpApi.getInstance().EventsReporte(null, "20004",
                "agreement_agree", map);
    }

    /**
     * sdk存活期间触发
     */
    public void sdk_keepalive() {
        CommonHttpApi.getInstance().EventsReporte(null, "20007",
                "sdk_keepalive", null);
    }

    /**
     * krsdk 初始化，事件上报
     */
    public void krsdk_init() {
        CommonHttpApi.getInstance().EventsReporte(null, "20008",
                "krsdk_init", null);
    }

    /**
     * krsdk 初始化成功事件上报
     */
    public void krsdk_init_succ() {
        CommonHttpApi.getInstance().EventsReporte(null, "20009",
                "krsdk_init_succ", null);
    }

    /**
     * krsdk 初始化失败事件上报
     */
    public void krsdk_init_fail(String code, String msg) {
        // A null code becomes "-1" so the event always has a code value. msg is forwarded as given
        // and may still be null.
        if (code == null) code = "-1";
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        CommonHttpApi.getInstance().EventsReporte(null, "20010",
                "krsdk_init_fail", map);
    }

    /**
     * csdk 初始化，事件上报
     */
    public void csdk_init() {
        CommonHttpApi.getInstance().EventsReporte(null, "20011",
                "csdk_init", null);
    }

    /**
     * csdk 初始化成功，事件上报
     */
    public void csdk_init_succ() {
        CommonHttpApi.getInstance().EventsReporte(null, "20012",
                "csdk_init_succ", null);
    }

    /***
     * 玩家在游戏启动界面停留开始
     */
    public void gamesplash_begin() {
        // Writes to logcat with the event id as both tag and message before reporting.
        // gamesplach_end below does the same with its own id.
        Log.i("20013", "20013");
        CommonHttpApi.getInstance().EventsReporte(null, "20013",
                "gamesplash_begin", null);
    }

    /***
     * 玩家在游戏启动界面停留结束
     */
    public void gamesplach_end() {
        Log.i("20014", "20014");
        CommonHttpApi.getInstance().EventsReporte(null, "20014",
                "gamesplach_end", null);
    }

    /**
     * 吊起sdk登录页面
     */
    public void krsdk_login() {
        CommonHttpApi.getInstance().EventsReporte(null, "20015",
                "krsdk_login", null);
    }

    /**
     * 获取手机号码接口需要调用的时触发
     */
    public void get_phone() {
        CommonHttpApi.getInstance().EventsReporte(null, "20016",
                "get_phone", null);
    }

    /**
     * 第三方返回获取手机号码成功触发
     *
     * @param time_total 手机号获取时长
     */
    public void get_phone_succ(String time_total) {
        Map<String, Object> map = new HashMap<>();
        // time_total is forwarded as the caller's string, so the unit and format are whatever the
        // caller measured.
        map.put("time_total", time_total);
        CommonHttpApi.getInstance().EventsReporte(null, "20017",
                "get_phone_succ", map);
    }

    /**
     * 第三方返回获取手机号码失败触发
     *
     * @param code 错误码
     * @param msg  错误原因
     */
    public void get_phone_fail(String code, String msg) {
        // Same null-code default as krsdk_init_fail. msg is not defaulted here, unlike login_fail
        // and pay_fail.
        if (code == null) code = "-1";
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        CommonHttpApi.getInstance().EventsReporte(null, "20018",
                "get_phone_fail", map);
    }

    /**
     * 玩家点击一键登录或自动登录时触发
     */
    public void auto_login() {
        CommonHttpApi.getInstance().EventsReporte(null, "20019",
                "auto_login", null);
    }


    /**
     * 玩家点击切换用户时触发
     */
    public void account_switch() {
        CommonHttpApi.getInstance().EventsReporte(null, "20020",
                "account_switch", null);
    }

    /**
     * 玩家打开手机登录页面时触发
     */
    public void phonelogin_show() {
        CommonHttpApi.getInstance().EventsReporte(null, "20021",
                "phonelogin_show", null);
    }

    /**
     * 玩家打开协议触发一次
     */
    public void loginAgreementShow() {
        CommonHttpApi.getInstance().EventsReporte(null, "20120",
                "login_agreement_show", null);
    }

    /**
     * 玩家关闭协议触发一次
     */
    public void loginAgreementClose() {
        CommonHttpApi.getInstance().EventsReporte(null, "20121",
                "login_agreement_close", null);
    }

    /**
     * 玩家选择协议触发一次
     */
    public void loginAgreementAccept(boolean isagree) {
        Map<String, Object> map = new HashMap<>();
        // The boolean becomes "1" or "0" under the key isagree, a different key from
        // agreement_code in agreement_agree.
        map.put("isagree", isagree ? "1" : "0");
        CommonHttpApi.getInstance().EventsReporte(null, "20122",
                "login_agreement_accept", map);
    }

    /**
     * 个人隐私面板打开协议触发一次
     */
    public void recordShow() {
        CommonHttpApi.getInstance().EventsReporte(null, "20024",
                "record_show", null);
    }

    /**
     * 玩家在账号登录点登录按钮时触发
     */
    public void account_login_click() {
        CommonHttpApi.getInstance().EventsReporte(null, "20055",
                "account_login_click", null);
    }

    /**
     * android要进行极验弹窗前触发
     *
     * @param scene 验证弹窗的景区分（0.未登录界面 1.登录界面 2.实名认证界面）
     */
    public void slideCaptchaShow(int scene) {
        Map<String, Object> map = new HashMap<>();
        // scene is autoboxed to Integer, so this event carries a number, whereas phonecode_send
        // stores its scene as a string.
        map.put("scene", scene);
        CommonHttpApi.getInstance().EventsReporte(null, "20025",
                "slidecaptcha_show", map);
    }

    /**
     * 通过极验验证时触发
     */
    public void slideCaptchaPass(int scene) {
        Map<String, Object> map = new HashMap<>();
        map.put("scene", scene);
        CommonHttpApi.getInstance().EventsReporte(null, "20026",
                "slidecaptcha_pass", map);
    }

    /**
     * 弹窗获取验证码请求失败时触发
     *
     * @param error 包含code和msg的错误json
     */
    public void slideCaptchaShowFail(String error) {
        // The defaults code "-1" and msg "" remain when the JSON parses but lacks those keys. For
        // example, '{"msg":"busy"}' sends code "-1" with msg "busy".
        String code = "-1";
        String msg = "";
        if (TextUtils.isEmpty(error)) {
            // A null or empty error string skips parsing and still sends an event, with code "-1"
            // and this fixed message.
            msg = "empty error json";
        } else {
            try {
                JSONObject jsonCode = new JSONObject(error);
                if (jsonCode.has("code")) {
                    // org.json getString coerces non-string values, so '{"code":500,"msg":"x"}'
                    // yields code "500".
                    code = jsonCode.getString("code");
                }
                if (jsonCode.has("msg")) {
                    msg = jsonCode.getString("msg");
                }
            } catch (JSONException e) {
                // Malformed JSON still produces an event: code keeps "-1" and msg carries the
                // parser's exception message instead of a server message.
                msg = e.getMessage();
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        CommonHttpApi.getInstance().EventsReporte(null, "20094",
                "slidecaptcha_showfail", map);
    }

    /**
     * 打开注册邮件界面时触发
     */
    public void registerEmailClick() {
        CommonHttpApi.getInstance().EventsReporte(null, "20202",
                "register_email_click", null);
    }

    /**
     * 手机端点击忘记密码
     */
    public void forgetPasswordClick() {
        CommonHttpApi.getInstance().EventsReporte(null, "20201",
                "forget_password_click", null);
    }

    /**
     * 请求发送时触发
     *
     * @param sence 1为手机验证登录，3为手机注册， 5为手机重置
     */
    public void phonecode_send(String sence) {

        Map<String, Object> map = new HashMap<>();
        // The parameter spelled sence is stored under the key "scene". Per its javadoc, the value
        // is "1", "3" or "5" as a string.
        map.put("scene", sence);
        CommonHttpApi.getInstance().EventsReporte( null, "20027",
            "phonecode_send", map);
    }

    /**
     * 打开三方账号选择登录，玩家登录完成后触发
     *
     * @param account_type 选择的第三方账号类型
     */
    public void login_method_click(String account_type) {

        Map<String, Object> map = new HashMap<>();
        // account_type is the caller's string, sent without validation.
        map.put("account_type", account_type);
        CommonHttpApi.getInstance().EventsReporte( null, "20028",
            "login_method_click", map );
    }

    /**
     * 所有的第三方账号类型在接口请求数据成功后触发
     */
    public void channellogin_succ() {

        // Sent with no parameters, so the login type is not attached to this event.
        CommonHttpApi.getInstance().EventsReporte( null, "20029",
            "channellogin_succ", null );
    }

    /**
     * 接口返回数据，登录成功后触发
     *
     * @param account_type     玩家登录方式
     *                         取值: 1：账号登录  2：游客登录
     *                         3：快速登录（分析上报无需区分） 11：手机登录
     *                         12：邮箱登录
     *                         21：贾云登录  22：联通登录
     * @param login_way        登录方式
     *                         取值: linkid:贾云登录， account：账号登录
     *                         traveler: 游客登录，telfast：联通登录
     *                         telto: 电信登录
     * @param user_id          登录成功的uid
     * @param login_succ_value 是否为注册（isregister）
     */
    public void login_succ(String account_type, String login_way, String user_id, int login_succ_value) {

        Map<String, Object> map = new HashMap<>();
        map.put("account_type", account_type);
        map.put("login_way", login_way);
        map.put("user_id", user_id);
        // isregister stays an int, unlike account_type and login_way, which are strings.
        map.put("isregister", login_succ_value);
        CommonHttpApi.getInstance().EventsReporte( null, "20030",
            "login_succ", map );
    }

    /**
     * 接口返回数据，登录错误后触发
     *
     * @param code         失败的错误码
     * @param msg          失败的错误原因描述
     * @param account_type 玩家登录方式
     *                     取值: 1：账号登录  2：游客登录
     *                     3：快速登录（分析上报无需区分） 11：手机登录
     *                     12：邮箱登录
     *                     21：贾云登录  22：联通登录
     * @param login_way    登录方式
     *                     取值: linkid:贾云登录， account：账号登录
     *                     traveler: 游客登录，telfast：联通登录
     *                     telto: 电信登录
     */
    public void login_fail(String code, String msg, String account_type, String login_way) {

        // Both code and msg are defaulted here ("-1" and ""), so the failure event never has null
        // for either. account_type and login_way are not defaulted.
        if (code == null) code = "-1";
        if (msg == null) msg = "";
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("account_type", account_type);
        map.put("login_way", login_way);
        CommonHttpApi.getInstance().EventsReporte( null, "20031",
            "login_fail", map );
    }

    /**
     * 认证身份证接口调用前触发，一次会话只需触发一次
     */
    public void check_idcard() {
        CommonHttpApi.getInstance().EventsReporte(null, "20032",
                "check_idcard", null);
    }

    /**
     * 认证身份证接口返回数据并且无异常，无论返回的身份证校验是否成功都触发。
     */
    public void check_idcard_succ() {
        CommonHttpApi.getInstance().EventsReporte(null, "20033",
                "check_idcard_succ", null);
    }

    /**
     * 直接调用监护人接口验证身份信息或者点击同意监护人后，调用验证身份信息接口时触发，一次会话只需触发一次
     */
    public void check_guardian() {
        CommonHttpApi.getInstance().EventsReporte(null, "20034",
                "check_guardian", null);
    }

    /**
     * 证身份证接口返回数据并且无异常，无论返回的身份证校验是否成功都触发。
     */
    public void check_guardian_succ() {
        CommonHttpApi.getInstance().EventsReporte(null, "20035",
                "check_guardian_succ", null);
    }

    /**
     * 玩家点击了同意监护人授权按钮
     */
    public void check_guardian_agree() {
        CommonHttpApi.getInstance().EventsReporte(null, "20036",
                "check_guardian_agree", null);
    }

    /**
     * 防沉迷下线时触发
     */
    public void sdk_offline() {
        CommonHttpApi.getInstance().EventsReporte(null, "20037",
                "sdk_offline", null);
    }

    /**
     * 游戏登出后触发
     */
    public void game_offline_succ() {
        CommonHttpApi.getInstance().EventsReporte(null, "20038",
                "game_offline_succ", null);
    }

    /**
     * 游戏创建订单数据前触发
     *
     * @param game_order       游戏cp自己生成的订单号，同cporderid
     * @param product_id       游戏提供的商品对应的id，同GoodsInfo的cpproductid
     * @param product_name     游戏提供的商品对应的名称
     * @param game_amount      游戏提供的商品价格，单位为元
     * @param cp_currencytype  游戏设置的订单的货币类型
     */
    public void game_create_order(String game_order, String product_id, String product_name,
                         String game_amount, String cp_currencytype) {

        Map<String, Object> map = new HashMap<>();
        map.put("game_order", game_order);
        map.put("product_id", product_id);
        map.put("product_name", product_name);
        map.put("game_amount", game_amount);
        map.put("cp_currencytype", cp_currencytype);
        // The game-side order event always sends sdk_currencytype as an empty string, keeping the
        // same key set as create_order.
        map.put("sdk_currencytype", "");
        CommonHttpApi.getInstance().EventsReporte( null, "20039",
                "game_create_order", map );
    }

    /**
     * 创建订单数据前触发
     *
     * @param game_order       游戏cp自己生成的订单号，同cporderid
     * @param product_id       游戏提供的商品对应的id，同GoodsInfo的cpproductid
     * @param product_name     游戏提供的商品对应的名称
     * @param game_amount      游戏提供的商品价格，单位为元
     * @param cp_currencytype  游戏设置的订单的货币类型
     * @param sdk_currencytype SDK生成订单的货币类型
     */
    public void create_order(String game_order, String product_id, String product_name,
                             String game_amount, String cp_currencytype, String sdk_currencytype) {
        // Every field is forwarded as given, including game_amount as a string. Nothing is
        // defaulted or validated.
        Map<String, Object> map = new HashMap<>();
        map.put("game_order", game_order);
        map.put("product_id", product_id);
        map.put("product_name", product_name);
        map.put("game_amount", game_amount);
        map.put("cp_currencytype", cp_currencytype);
        map.put("sdk_currencytype", sdk_currencytype);
        CommonHttpApi.getInstance().EventsReporte( null, "20040",
                "create_order", map );
    }

    /**
     * 订单创建返回成功后触发（渠道）
     */
    public void create_order_succ(OrderInfo orderInfo, String sdk_currencytype, String sdk_order, String sdk_product_name,
                                  double sdk_amount, String pay_type, String pay_way, String third_type, String pay_channel_type) {

        Map<String, Object> map = new HashMap<>();
        // orderInfo is dereferenced without a null check, so a null order throws here before any
        // event is sent. The pay_store family returns early instead.
        map.put("game_order", orderInfo.getCpOrderId());//同cporderid
        map.put("product_id", orderInfo.getProductId());
        map.put("product_name", orderInfo.getGoodsName());
        // The price double becomes text with Double.toString. For example, a price of 6 sends
        // "6.0", and 0.99 sends "0.99".
        map.put("game_amount", Double.toString(orderInfo.getPrice()));//double
        map.put("cp_currencytype", orderInfo.getCurrency());
        map.put("sdk_currencytype", sdk_currencytype);
        map.put("sdk_order", sdk_order);
        map.put("sdk_product_name", sdk_product_name);
        // sdk_amount is boxed as a Double rather than converted to a string, unlike game_amount
        // above.
        map.put("sdk_amount", sdk_amount);//double
        // order_type is fixed at int 1 in every order event built from OrderInfo. pay_succ and
        // pay_fail instead accept order_type as a string from the caller.
        map.put("order_type", 1);//int型
        map.put("pay_type", pay_type);
        map.put("pay_way", pay_way);
        map.put("third_type", third_type);
        map.put("pay_channel_type", pay_channel_type);
        CommonHttpApi.getInstance().EventsReporte( null, "20067",
                "create_order_succ", map );
    }

    /**
     * 创建订单接口返回失败后触发（渠道）
     *
     * @param code             接口返回的错误码
     * @param msg              接口返回的错误原因描述
     * @param sdk_currencytype SDK生成订单的货币类型
     */
    public void create_order_fail(OrderInfo orderInfo, String sdk_currencytype, String code, String msg) {
        // Same OrderInfo fields as create_order_succ, plus code and msg passed through without the
        // "-1" default used elsewhere.
        Map<String, Object> map = new HashMap<>();
        map.put("game_order", orderInfo.getCpOrderId());//同cporderid
        map.put("product_id", orderInfo.getProductId());
        map.put("product_name", orderInfo.getGoodsName());
        map.put("game_amount", Double.toString(orderInfo.getPrice()));//double
        map.put("cp_currencytype", orderInfo.getCurrency());
        map.put("sdk_currencytype", sdk_currencytype);
        map.put("code", code);
        map.put("msg", msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20090",
                "create_order_fail", map );
    }

    /**
     * 获取到渠道订单并且关闭渠道loading后触发
     *
     * @param orderInfo   游戏订单信息
     * @param sdk_currencytype SDK生成订单的货币类型
     * @param sdk_product_name SDK生成订单的产品名字
     * @param sdk_amount  SDK生成订单的货币数量
     */
    public void payment_show(OrderInfo orderInfo, String sdk_currencytype, String sdk_product_name,
                             BigDecimal sdk_amount) {
        Map<String, Object> map = new HashMap<>();
        map.put("game_order", orderInfo.getCpOrderId());//同cporderid
        map.put("product_id", orderInfo.getProductId());
        map.put("product_name", orderInfo.getGoodsName());
        map.put("game_amount", Double.toString(orderInfo.getPrice()));//double
        map.put("cp_currencytype", orderInfo.getCurrency());
        map.put("sdk_currencytype", sdk_currencytype);
        // sdk_order is always sent as an empty string from this method. sdk_amount goes in as the
        // BigDecimal object itself, so its serialization depends on EventsReporte.
        map.put("sdk_order", "");
        map.put("sdk_product_name", sdk_product_name);
        map.put("sdk_amount", sdk_amount);
        map.put("order_type", 1);//int型
        CommonHttpApi.getInstance().EventsReporte( null, "20041",
                "payment_show", map );
    }

    /**
     * 充值方式（官方充值页面）选择完成后跳转外链/外部方法前触发
     */
    public void pay_method_click(OrderInfo orderInfo, String sdk_currencytype, String sdk_product_name,
                                 BigDecimal sdk_amount, String pay_type, String pay_channel_type) {
        Map<String, Object> map = new HashMap<>();
        // Builds the same base fields as payment_show, then adds pay_type and pay_channel_type.
        // sdk_order stays empty here too.
        map.put("game_order", orderInfo.getCpOrderId());//同cporderid
        map.put("product_id", orderInfo.getProductId());
        map.put("product_name", orderInfo.getGoodsName());
        map.put("game_amount", Double.toString(orderInfo.getPrice()));//double
        map.put("cp_currencytype", orderInfo.getCurrency());
        map.put("sdk_currencytype", sdk_currencytype);
        map.put("sdk_order", "");
        map.put("sdk_product_name", sdk_product_name);
        map.put("sdk_amount", sdk_amount);
        map.put("order_type", 1);//int型
        map.put("pay_type", pay_type);
        map.put("pay_channel_type", pay_channel_type);
        CommonHttpApi.getInstance().EventsReporte( null, "20042",
                "pay_method_click", map );
    }

    /**
     * 当玩家从第三方返回时触发
     *
     * @param orderInfo   游戏订单信息
     * @param sdk_currencytype SDK生成订单的货币类型
     * @param sdk_order        SDK生成的订单信息
     * @param sdk_product_name SDK生成订单的产品名字
     * @param sdk_amount       SDK生成订单的货币数量
     * @param pay_type         充值方式，1 官方支付  2 三方支付 3 渠道支付 50 微信小程序
     * @param pay_way          官方支付对应的支付方式 10 支付宝，11 微信，12 快捷，
     * @param third_type       第三方支付类型: 21 modo  22 GooglePay 23 微信第三方
     *                         24 PayOnLine 25 PayPal 26 pinguoo 27 支付宝第三方
     *                         28 钱海 99 其他第三方
     */
    public void pay_third(OrderInfo orderInfo, String sdk_currencytype, String sdk_order,
                          String sdk_product_name, BigDecimal sdk_amount, String pay_type,
                          String pay_way, String third_type) {

        Map<String, Object> map = new HashMap<>();
        // Unlike payment_show and pay_method_click, this event carries the real sdk_order plus
        // pay_way and third_type.
        map.put("game_order", orderInfo.getCpOrderId());//同cporderid
        map.put("product_id", orderInfo.getProductId());
        map.put("product_name", orderInfo.getGoodsName());
        map.put("game_amount", Double.toString(orderInfo.getPrice()));//double
        map.put("cp_currencytype", orderInfo.getCurrency());
        map.put("sdk_currencytype", sdk_currencytype);
        map.put("sdk_order", sdk_order);
        map.put("sdk_product_name", sdk_product_name);
        map.put("sdk_amount", sdk_amount);
        map.put("order_type", 1);//int型
        map.put("pay_type", pay_type);
        map.put("pay_way", pay_way);
        map.put("third_type", third_type);
        CommonHttpApi.getInstance().EventsReporte( null, "20068",
                "pay_third", map );
    }

    public void pay_store( OrderInfo orderInfo, String sdk_order, String pay_type ) {
       // A null order makes the method return without reporting. pay_store_succ, pay_store_fail
       // and submit_paybill do the same.
       if (orderInfo == null) return;
       Map<String, Object> map = new HashMap<>();
        map.put("game_order", orderInfo.getCpOrderId());//同cporderid
        map.put("product_id", orderInfo.getProductId());
        map.put("sdk_order", sdk_order);
        map.put("pay_type", pay_type);
        // Only the order id, product id, sdk_order and pay_type are sent. Name, price and
        // currencies are left out of the store events.
        CommonHttpApi.getInstance().EventsReporte( null, "20080",
                "pay_store", map );
    }
    public void pay_store_succ( OrderInfo orderInfo, String sdk_order, String pay_type ) {
        if (orderInfo == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("game_order", orderInfo.getCpOrderId());//同cporderid
        map.put("product_id", orderInfo.getProductId());
        map.put("sdk_order", sdk_order);
        map.put("pay_type", pay_type);
        // Same four fields as pay_store, with its own event id and name.
        CommonHttpApi.getInstance().EventsReporte( null, "20081",
                "pay_store_succ", map );
    }
    public void pay_store_fail( OrderInfo orderInfo, String sdk_order, String pay_type, String code, String msg ) {
        if (orderInfo == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("game_order", orderInfo.getCpOrderId());//同cporderid
        map.put("product_id", orderInfo.getProductId());
        map.put("sdk_order", sdk_order);
        map.put("pay_type", pay_type);
        map.put("code", code);
        // code and msg are forwarded as given, with no "-1" default.
        map.put("msg", msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20082",
                "pay_store_fail", map );
    }

    public void get_paybill() {
        Map<String, Object> map = new HashMap<>();
        // An empty map is sent rather than null.
        CommonHttpApi.getInstance().EventsReporte( null, "20083",
                "get_paybill", map );
    }

    public void get_paybill_succ() {
        Map<String, Object> map = new HashMap<>();
        CommonHttpApi.getInstance().EventsReporte( null, "20084",
                "get_paybill_succ", map );
    }

    public void get_paybill_fail( String code, String msg ) {
        Map<String, Object> map = new HashMap<>();
        // No default is applied, so a null code or msg reaches EventsReporte as null.
        map.put("code", code);
        map.put("msg", msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20085",
                "get_paybill_fail", map );
    }

    public void submit_paybill( OrderInfo orderInfo, String sdk_order, String pay_type ) {
        if (orderInfo == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("game_order", orderInfo.getCpOrderId());//同cporderid
        map.put("product_id", orderInfo.getProductId());
        map.put("sdk_order", sdk_order);
        map.put("pay_type", pay_type);
        // Uses the same four-field shape and null-order guard as the pay_store events.
        CommonHttpApi.getInstance().EventsReporte( null, "20086",
                "submit_paybill", map );
    }

    public void submit_paybill_succ( ) {
        // Sent with no parameters, so the order is not identified on this event.
        CommonHttpApi.getInstance().EventsReporte( null, "20091",
                "submit_paybill_succ", null );
    }

    public void submit_paybill_fail( String code, String msg ) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20092",
                "submit_paybill_fail", map );
    }

    /**
     * All eleven values are put into the map unchanged. Unlike pay_fail, null values are not
     * defaulted here.
     */
    public void pay_succ(String game_order, String product_id, String product_name, String game_amount,
                         String sdk_order, String sdk_product_name, BigDecimal sdk_amount, String order_type,
                         String pay_type, String third_oderid, String channel_orderid) {
        Map<String, Object> map = new HashMap<>();
        map.put("game_order", game_order);//同cporderid
        map.put("product_id", product_id);
        map.put("product_name", product_name);
        map.put("game_amount", game_amount);//double
        map.put("sdk_order", sdk_order);
        map.put("sdk_product_name", sdk_product_name);
        map.put("sdk_amount", sdk_amount);
        map.put("order_type", order_type);
        map.put("pay_type", pay_type);
        // Keys are sent exactly as spelled here, including third_oderid, so the spelling is part
        // of the reported schema.
        map.put("third_oderid", third_oderid);
        map.put("channel_orderid", channel_orderid);
        CommonHttpApi.getInstance().EventsReporte( null, "20043",
                "pay_succ", map );
    }

    /**
     * 当开始请求华为商店时触发
     *
     * @param channel_orderid   华为商城中的商品订单id
     * @param channel_productid 商品id
     */
    public void hw_purchase(String channel_orderid, String channel_productid) {
        Map<String, Object> map = new HashMap<>();
        // Both ids are forwarded as given. hw_purchase_succ below sends the same two keys.
        map.put("channel_orderid", channel_orderid);
        map.put("channel_productid", channel_productid);
        CommonHttpApi.getInstance().EventsReporte( null, "20044",
                "hw_purchase", map );
    }

    /**
     * 华为商店返回数据时触发
     *
     * @param channel_orderid   华为商城中的商品订单id
     * @param channel_productid 商品id
     */
    public void hw_purchase_succ(String channel_orderid, String channel_productid) {
        Map<String, Object> map = new HashMap<>();
        map.put("channel_orderid", channel_orderid);
        map.put("channel_productid", channel_productid);
        CommonHttpApi.getInstance().EventsReporte( null, "20045",
                "hw_purchase_succ", map );
    }

    /**
     * 充值过程失败时触发
     *
     * @param game_order       游戏cp自己生成的订单号，同cporderid
     * @param product_id       游戏提供的商品对应的id，同GoodsInfo的cpproductid
     * @param product_name     游戏提供的商品对应的名称
     * @param game_amount      游戏提供的商品价格，单位为元
     * @param sdk_order        SDK生成的订单信息
     * @param sdk_product_name SDK生成订单的产品名字
     * @param sdk_amount       SDK生成订单的货币数量，单位同创建订单
     * @param order_type       订单类型，1充值订单 2补单操作的订单
     * @param pay_type         充值方式，1 官方支付，2三方支付，3渠道支付，50微信小程序
     * @param code             支付失败的错误码，为空时填-1
     * @param msg              支付失败的错误原因描述
     */
    public void pay_fail(String game_order, String product_id, String product_name, String game_amount,
                         String sdk_order, String sdk_product_name, BigDecimal sdk_amount, String order_type,
                         String pay_type, String code, String msg) {

        // A null code becomes "-1" and a null msg becomes "", as the javadoc requires for an empty
        // code.
        if (code == null) code = "-1";
        if (msg == null) msg = "";
        Map<String, Object> map = new HashMap<>();
        map.put("game_order", game_order);//同cporderid
        map.put("product_id", product_id);
        map.put("product_name", product_name);
        map.put("game_amount", game_amount);//double
        map.put("sdk_order", sdk_order);
        map.put("sdk_product_name", sdk_product_name);
        map.put("sdk_amount", sdk_amount);
        map.put("order_type", order_type);
        map.put("pay_type", pay_type);
        map.put("code", code);
        map.put("msg", msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20046",
                "pay_fail", map );
    }


    /**
     * 玩家点击手机登录时触发
     */
    public void phonelogin_click() {
        CommonHttpApi.getInstance().EventsReporte(null, "20047",
                "phonelogin_click", null);
    }

    /**
     * 展示扫码登录界面时触发
     */
    public void scanlogin_show() {
        // The scan-login events carry no parameters. Show, modal and agree can be matched only by
        // their event ids.
        CommonHttpApi.getInstance().EventsReporte( null, "20049",
                "scanlogin_show", null );
    }

    /**
     * 当弹出扫码二次确认框时
     */
    public void scanlogin_modal() {
        CommonHttpApi.getInstance().EventsReporte( null, "20050",
                "scanlogin_modal", null );
    }

    /**
     * 确认扫码二次确认框时
     */
    public void scanlogin_agree() {
        CommonHttpApi.getInstance().EventsReporte( null, "20051",
                "scanlogin_agree", null );
    }

    /**
     * 当成功获取smdid时
     */
    public void get_smdid() {
        CommonHttpApi.getInstance().EventsReporte(null, "20052",
                "get_smdid", null);
    }

    /**
     * 成功获取振通id时触发
     */
    public void get_txdid() {
        CommonHttpApi.getInstance().EventsReporte( null, "20053",
                "get_txdid", null );
    }

    /**
     * 首次进入账号界面时触发
     */
    public void account_show() {
        CommonHttpApi.getInstance().EventsReporte( null, "20054",
                "account_show", null );
    }

    /**
     * 获取设备是否关联成功
     */
    public void get_isdidlink_succ() {
        // Success carries no fields. The failure variant below adds code and msg.
        CommonHttpApi.getInstance().EventsReporte( null, "20061",
            "get_isdidlink_succ", null );
    }

    /**
     * 获取设备是否关联失败
     */
    public void get_isdidlink_fail(int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        // Null or empty msg becomes "", so the failure event always has a string message. The code
        // stays an int.
        map.put("msg", TextUtils.isEmpty(msg) ? "" : msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20062",
            "get_isdidlink_fail", map );
    }

    /**
     * 展示是否认定为同一设备时
     */
    public void devicelink_show() {
        CommonHttpApi.getInstance().EventsReporte(null, "20063",
                "devicelink_show", null);
    }

    /**
     * 淳云回调点击同一设备
     */
    public void device_linksucc() {
        CommonHttpApi.getInstance().EventsReporte( null, "20064",
            "device_linksucc", null );
    }



    /**
     * 淳云回调点击不同设备
     */
    public void device_linkfail(int code, String msg) {
        // Same msg normalization as get_isdidlink_fail: empty or null becomes "".
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", TextUtils.isEmpty(msg) ? "" : msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20065",
            "device_linkfail", map );
    }

    /**
     * 登录成功回调触发
     */
    public void loginsucc_callback() {
        CommonHttpApi.getInstance().EventsReporte(null, "20066",
                "loginsucc_callback", null);
    }

    /**
     * 初始化公告SDK
     *
     */
    public void anno_init() {
        CommonHttpApi.getInstance().EventsReporte( null, "20300",
            "anno_init", null );
    }

    /**
     * CDN下载成功
     *
     * @param cdn_link 接口的cdn值
     *
     */
    public void anno_get_cdn_succ(String cdn_link) {
        Map<String, Object> map = new HashMap<>();
        // cdn_link is passed through as given. anno_init_succ reports the same key.
        map.put("cdn_link", cdn_link);
        CommonHttpApi.getInstance().EventsReporte( null, "20301",
            "anno_get_cdn_succ", map );
    }

    /**
     * CDN下载失败
     *
     * @param code 错误码
     * @param msg  错误原因
     *
     */
    public void anno_get_cdn_fail(int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        // Empty or null msg is replaced by the fixed text "error, null of msg" rather than "". The
        // same text is used in anno_init_fail, sdk_error, server_error and both age-show failures.
        map.put("msg", TextUtils.isEmpty(msg) ? "error, null of msg" : msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20302",
            "anno_get_cdn_fail", map );
    }

    /**
     * 公告SDK初始化
     *
     * @param cdn_link 接口的cdn值
     * @param reddot   0为不显示 1为显示
     * @param game_lang 语言编码：en（英文）、zh（中文）
     *
     */
    public void anno_init_succ(String cdn_link, int reddot, String game_lang) {
        Map<String, Object> map = new HashMap<>();
        map.put("cdn_link", cdn_link);
        // reddot stays an int (0 hidden, 1 shown). game_lang is the caller's language code.
        map.put("reddot", reddot);
        map.put("game_lang", game_lang);
        CommonHttpApi.getInstance().EventsReporte( null, "20303",
            "anno_init_succ", map );
    }

    /**
     * 公告SDK初始化失败
     *
     * @param code 错误码
     * @param msg  错误原因
     *
     */
    public void anno_init_fail(int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", TextUtils.isEmpty(msg) ? "error, null of msg" : msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20304",
            "anno_init_fail", map );
    }

    /**
     * 获取贾云id
     */
    public void get_jydid() {
        CommonHttpApi.getInstance().EventsReporte( null, "20069",
            "get_jydid", null );
    }

    /**
     * 获取贾云id成功
     *
     * @param  jydid jydid
     *
     */
    public void get_jydid_succ(String jydid) {
        Map<String, Object> map = new HashMap<>();
        // Sends an empty map, so the jydid argument does not appear in the event's parameters.
        CommonHttpApi.getInstance().EventsReporte( null, "20070",
            "get_jydid_succ", map );
    }

    /**
     * 设备从未激活过sdk触发（成功激活时触发）
     * SDK首次发送请求触发（区分sdk投放设备和游戏投放设备）
     *
     * @param deliver_type
     * @param deliver_Scene
     * @param deliver_sort 投放类型 VALUE_DELIVER_SORT_SDK VALUE_DELIVER_SORT_GAME
     */
    public void firstdevice_deliver_succ(String deliver_type, String deliver_Scene, int deliver_sort) {
        Map<String, Object> map = new HashMap<>();
        // The key is stored as deliver_Scene with a capital S. The event name is deliver_succ, not
        // the method name.
        map.put("deliver_type", deliver_type);
        map.put("deliver_Scene", deliver_Scene);
        map.put("deliver_sort", deliver_sort);
        CommonHttpApi.getInstance().EventsReporte( null, "20071",
            "deliver_succ", map );
    }

    /**
     * 获取广告成功
     *
     * @param deliver_type
     */
    public void get_advertise_succ(String deliver_type) {
        Map<String, Object> map = new HashMap<>();
        // deliver_type is the only field. The event id is a string chosen here, and other events
        // reuse some of these id strings with different names.
        map.put("deliver_type", deliver_type);
        CommonHttpApi.getInstance().EventsReporte( null, "20081",
            "get_advertise_succ", map );
    }

    /**
     * 用户获取信息失败
     *
     * @param deliver_type
     * @param deliver_Scene
     * @param code
     * @param msg
     * @param deliver_sort
     */
    public void firstdevice_deliver_fail(String deliver_type, String deliver_Scene, int code, String msg, int deliver_sort) {
        Map<String, Object> map = new HashMap<>();
        // Carries the same deliver fields as firstdevice_deliver_succ plus an int code and a msg,
        // under the name deliver_fail.
        map.put("deliver_type", deliver_type);
        map.put("deliver_Scene", deliver_Scene);
        map.put("code", code);
        map.put("msg", msg);
        map.put("deliver_sort", deliver_sort);
        CommonHttpApi.getInstance().EventsReporte( null, "20072",
            "deliver_fail", map );
    }

    /**
     * 数数SDK初始化成功
     *
     */
    public void ss_init_succ() {
        CommonHttpApi.getInstance().EventsReporte( null, "20077",
            "ss_init_succ", null );
    }

    /**
     * 数数SDK初始化失败
     *
     * @param code 错误码
     * @param msg  错误原因
     *
     */
    public void shushu_init_fail(int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        // code and msg are forwarded as given. msg gets no empty-string default here.
        map.put("code", code);
        map.put("msg", msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20078",
            "shushu_init_fail", map );
    }

    /**
     * 成功初始化appsflyer
     *
     */
    public void appsflyer_init_succ() {
        CommonHttpApi.getInstance().EventsReporte( null, "20079",
            "appsflyer_init_succ", null );
    }
    /**
     * 初始化appsflyer失败
     *
     * @param code 错误码
     * @param msg  错误原因
     *
     */
    public void appsflyer_init_fail(int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        // Same shape as shushu_init_fail: an int code and a raw msg.
        map.put("code", code);
        map.put("msg", msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20080",
            "appsflyer_init_fail", map );
    }
    /**
     * 创建角色
     * level 区服s角色等级
     *
     */
    public void create_role(String level) {
        Map<String, Object> map = new HashMap<>();
        // An empty or null level becomes "", so role_level is always a string.
        map.put("role_level", TextUtils.isEmpty(level) ? "" : level);
        CommonHttpApi.getInstance().EventsReporte( null, "20073",
            "create_role", map );
    }

    /**
     * 角色登录
     * level 游戏等级
     *
     */
    public void login_role(String level) {
        // Same normalization as create_role: missing level is sent as "".
        Map<String, Object> map = new HashMap<>();
        map.put("role_level", TextUtils.isEmpty(level) ? "" : level);
        CommonHttpApi.getInstance().EventsReporte( null, "20074",
            "login_role", map );
    }
    /**
     * 升级角色
     * level 区服s角色等级
     *
     */
    public void upgrade_role(String level, String role_level) {
        Map<String, Object> map = new HashMap<>();
        // level is forwarded unchanged and may be null. Only role_level is normalized to "".
        map.put("level", level);
        map.put("role_level", TextUtils.isEmpty(role_level) ? "" : role_level);
        CommonHttpApi.getInstance().EventsReporte( null, "20075",
            "upgrade_role", map );
    }

    /**
     * 客服成功
     *
     */
    public void customerservice_succ(int islogin, int from, String cs_type) {
        Map<String, Object> map = new HashMap<>();
        // islogin and from stay ints. cs_type is the caller's string.
        map.put("islogin", islogin);
        map.put("from", from);
        map.put("cs_type", cs_type);
        CommonHttpApi.getInstance().EventsReporte( null, "20400",
            "customerservice_succ", map );
    }

    /**
     * 客服失败
     *
     */
    public void customerservice_fail(int code, String msg, int islogin, int from, String cs_type) {
        Map<String, Object> map = new HashMap<>();
        // Adds the failure code and msg to the same three context fields used by
        // customerservice_succ.
        map.put("code", code);
        map.put("msg", msg);
        map.put("islogin", islogin);
        map.put("from", from);
        map.put("cs_type", cs_type);
        CommonHttpApi.getInstance().EventsReporte( null, "20401",
            "customerservice_fail", map );
    }

    /**
     * Map key, with a leading '#', used by first_did, first_jydid and first_ssdid for their
     * composite device id.
     */
    public static final String KEY_FIRST_CHECK_ID = "#first_check_id";


    /**
     * 设备首次登录获取did成功
     *
     */
    public void first_did(String did) {
        Map<String, Object> map = new HashMap<>();
        // The value joins game id, channel id and device id with underscores. For example, game
        // "1001", channel "5" and did "abc" give "1001_5_abc". A null did gives "1001_5_null"
        // through string concatenation. CommonUtils.getConfig() is called twice and must not
        // return null.
        map.put(KEY_FIRST_CHECK_ID,
                CommonUtils.getConfig().getKr_game_id() + "_"
                + CommonUtils.getConfig().getKr_channel_id() + "_" + did);
        CommonHttpApi.getInstance().EventsReporte( null, "20087",
            "first_did", map );
    }

    /**
     * 设备首次登录获取贾云了成功
     *
     */
    public void first_jydid(String jydid) {
        Map<String, Object> map = new HashMap<>();
        // Same composite as first_did, but the last part is the jydid.
        map.put(KEY_FIRST_CHECK_ID,
                CommonUtils.getConfig().getKr_game_id() + "_"
                + CommonUtils.getConfig().getKr_channel_id() + "_" + jydid);
        CommonHttpApi.getInstance().EventsReporte( null, "20088",
            "first_jydid", map );
    }

    /**
     * 设备首次登录获取ssdid成功
     *
     */
    public void first_ssdid(String ssdid) {
        Map<String, Object> map = new HashMap<>();
        // Same composite again, with the ssdid as the last part.
        map.put(KEY_FIRST_CHECK_ID,
                CommonUtils.getConfig().getKr_game_id() + "_"
                + CommonUtils.getConfig().getKr_channel_id() + "_" + ssdid);
        CommonHttpApi.getInstance().EventsReporte( null, "20089",
            "first_ssdid", map );
    }


    /**
     * 用户点击分享小程序或分享链接时触发
     *
     * @param share_type
     */
    public static void shareClick(int share_type) {
        // These share methods are static, so callers can report them without going through
        // getInstance. share_type stays an int.
        Map<String, Object> map = new HashMap<>();
        map.put("share_type", share_type);
        CommonHttpApi.getInstance().EventsReporte( null, "20091",
            "share_click", map );
    }

    /**
     * 应用拉取微信或qq后触发
     *
     * @param share_type
     */
    public static void shareSucc(int share_type) {
        Map<String, Object> map = new HashMap<>();
        map.put("share_type", share_type);
        CommonHttpApi.getInstance().EventsReporte( null, "20092",
            "share_succ", map );
    }

    /**
     * 拉起微信或qq失败时触发
     *
     * @param share_type
     */
    public static void shareFail(int share_type, String code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("share_type", share_type);
        // code and msg are forwarded as strings without defaults.
        map.put("code", code);
        map.put("msg", msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20093",
            "share_fail", map );
    }

    /**
     * 当查找字体时触发
     *
     */
    public void gameGetFont() {
        // No parameters. The font lookup is identified only by the event id and name.
        CommonHttpApi.getInstance().EventsReporte( null, "20093",
                "game_getfont", null );
    }

    /**
     * 当向服务端查找deeplink时触发
     *
     */
    public void gameGetDeeplink() {
        CommonHttpApi.getInstance().EventsReporte( null, "20092",
                "game_getdeeplink", null );
    }

    /**
     * 当sdk获取deeplink成功时触发
     *
     */
    public void sdkGetDeeplinkSucc() {
        // Success carries no fields, so the deeplink value is not part of this event.
        CommonHttpApi.getInstance().EventsReporte( null, "20090",
                "sdk_getdeeplink_succ", null );
    }

    /**
     * 当sdk获取deeplink失败时触发
     *
     */
    public void sdkGetDeeplinkFail(String msg) {
        Map<String, Object> map = new HashMap<>();
        // The code is always "-1" here because no error code is passed in, and only the message
        // varies.
        map.put("code", String.valueOf(ERROR_CODE_UNKNOWN));
        map.put("msg", msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20091",
                "sdk_getdeeplink_fail", map );
    }
    /**
     * Uses an id in the 9xxxx range, shared with server_error. The msg fallback is the same fixed
     * text used by the other int-code failures.
     */
    public void sdk_error(int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", TextUtils.isEmpty(msg) ? "error, null of msg" : msg);
        CommonHttpApi.getInstance().EventsReporte( null, "90001",
                "sdk_error", map );
    }

    /**
     * 打开webview页面时触发
     */
    public void gameOpenWebView() {
        Map<String, Object> map = new HashMap<>();
        // isquick is read from HardwareAccHelper on each call, so it reflects the setting at the
        // moment the event is built.
        map.put("isquick", HardwareAccHelper.isHardwareAccEnable() ? "1" : "0");
        CommonHttpApi.getInstance().EventsReporte( null, "20095",
                "game_openwebview", map );
    }

    /**
     * 打开webview页面成功时触发
     *
     * @param webviewScene WEBVIEW_SCENE_ANNOUNCEMENT WEBVIEW_SCENE_USER_CENTER
     *                      WEBVIEW_SCENE_CUSTOMER_SERVICE WEBVIEW_SCENE_AGREEMENT
     *                      WEBVIEW_SCENE_PRIVATE_BOARD_PERMISSION_MANAGER
     * @param webviewType WEBVIEW_TYPE_EXTERNAL WEBVIEW_TYPE_INTERNAL
     */
    public void gameOpenWebViewSucc(String webviewScene, String webviewType) {
        Map<String, Object> map = new HashMap<>();
        // Scene and type codes are forwarded as given. isquick is appended the same way as in
        // gameOpenWebView.
        map.put("webview_scene", webviewScene);
        map.put("webview_type", webviewType);
        map.put("isquick", HardwareAccHelper.isHardwareAccEnable() ? "1" : "0");
        CommonHttpApi.getInstance().EventsReporte( null, "20096",
                "game_openwebview_succ", map );
    }

    /**
     * 当打开webview页面失败时触发
     *
     * @param webviewScene WEBVIEW_SCENE_ANNOUNCEMENT WEBVIEW_SCENE_USER_CENTER
     *                      WEBVIEW_SCENE_CUSTOMER_SERVICE WEBVIEW_SCENE_AGREEMENT
     *                      WEBVIEW_SCENE_PRIVATE_BOARD_PERMISSION_MANAGER
     * @param webviewType WEBVIEW_TYPE_EXTERNAL WEBVIEW_TYPE_INTERNAL
     * @param code 错误码
     * @param msg 错误原因
     */
    public void gameOpenWebViewFail(String webviewScene, String webviewType, String code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("webview_scene", webviewScene);
        map.put("webview_type", webviewType);
        // code and msg are passed through unchanged alongside the scene, type and isquick fields.
        map.put("code", code);
        map.put("msg", msg);
        map.put("isquick", HardwareAccHelper.isHardwareAccEnable() ? "1" : "0");
        CommonHttpApi.getInstance().EventsReporte( null, "20097",
                "game_openwebview_fail", map );
    }

    /**
     * 协议勾选时触发
     *
     * @param checked true:选中 false:未选中
     * @param scene 勾选是在哪里 1：登录区 2：充值区 3：app
     */
    public void protocolCheck(boolean checked, int scene) {
        Map<String, Object> map = new HashMap<>();
        // checked becomes int 1 or 0, unlike the "1"/"0" strings used for agreement events. scene
        // goes under the key checkbox_Scene.
        map.put("checkbox", checked ? 1 : 0);
        map.put("checkbox_Scene", scene);
        CommonHttpApi.getInstance().EventsReporte( null, "20200",
                "protocol_checkbox", map );
    }

    /**
     * 关闭游戏确认框显示时触发
     */
    public void gameExitShow() {
        // The three exit-dialog events carry no parameters. Show, cancel and exit are told apart
        // by their ids only.
        CommonHttpApi.getInstance().EventsReporte(null, "20227",
                "gameexit_show", null);
    }

    /**
     * 关闭游戏确认框时点击cancel
     */
    public void gameExitShowCancel() {
        CommonHttpApi.getInstance().EventsReporte(null, "20228",
                "gameexit_show_cancel", null);
    }

    /**
     * 关闭游戏确认框时点击exit
     */
    public void gameExitShowExit() {
        CommonHttpApi.getInstance().EventsReporte(null, "20229",
                "gameexit_show_exit", null);
    }

    /**
     * Starts true. The first report by server_error, age_show_fail or tripartite_age_show_fail
     * sets it to false, which makes all three return early until resetReportError sets it back to
     * true.
     */
    private boolean reportError = true;
    public void server_error(int code, String msg) {
        // The flag is read under the class monitor, the same lock resetReportError uses to set it
        // back to true.
        synchronized(EventsReportedUtil.class) {
            if (!reportError) {
                return;
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        // An empty or null msg is replaced by "error, null of msg" so the server error event
        // always has a message.
        map.put("msg", TextUtils.isEmpty(msg) ? "error, null of msg" : msg);
        CommonHttpApi.getInstance().EventsReporte( null, "90002",
                "server_error", map );
        // Cleared only after the report has been handed to EventsReporte, so the call that reports
        // is the last one until a reset.
        reportError = false;
    }

    /**
     * Sets the flag back to true, which allows one more report from server_error or either
     * age-show failure method.
     */
    public void resetReportError() {
        synchronized(EventsReportedUtil.class) {
            reportError = true;
        }
    }

    public void tryReportCacheEvent() {
        // Cached events are flushed only after protocol agreement and initialization. Otherwise
        // the call does nothing, and the cache is left for a later attempt.
        if (canReportToServer()) {
            CommonHttpApi.getInstance().reportCacheEvent();
        }
    }

    //是否可以上报日志， 没有同意协议和初始化成功是不允许上报日志
    public boolean canReportToServer() {
        // Both checks must pass. Because && short-circuits, isInitialed is not consulted when the
        // protocol has not been agreed.
        Application application = AppGlobals.getApplication();
        return PluginUtils.getInstance().getIsAgreeProtocol(application)
                && PluginUtils.getInstance().isInitialed();
    }

    /**
     * 用当前公共参数刷新各上报SDK的公共属性
     */
    public void refreshSuperProperties() {
        // The same JSONObject instance is passed to both engines, so both receive identical common
        // properties from one genPublicParams call.
        JSONObject superProperties = CommonHttpApi.getInstance().genPublicParams();
        ThinkingDataHelper.getInstance().setSuperProperties(superProperties);
        KuroDataEngine.getInstance().setSuperProperties(superProperties);
    }

    //防沉迷（额外SDK实名认证场景）
    public void age_show() {
        // The age_show events cover an in-SDK real-name flow. Only the failure variant carries
        // parameters and uses the reportError flag.
        CommonHttpApi.getInstance().EventsReporte( null, "20218",
            "age_show", null );
    }

    public void age_show_click() {
        CommonHttpApi.getInstance().EventsReporte( null, "20219",
            "age_show_click", null );
    }

    public void age_show_succ() {
        CommonHttpApi.getInstance().EventsReporte( null, "20220",
            "age_show_succ", null );
    }

    public void age_show_fail(int code, String msg) {
        // Shares reportError with server_error. A server error reported earlier therefore
        // suppresses this failure event until resetReportError, and the reverse also holds.
        synchronized(EventsReportedUtil.class) {
            if (!reportError) {
                return;
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        // Same msg fallback text as server_error. The code stays an int.
        map.put("msg", TextUtils.isEmpty(msg) ? "error, null of msg" : msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20221",
            "age_show_fail", map );
        // Clearing the shared flag here also silences server_error and tripartite_age_show_fail.
        reportError = false;
    }

    //防沉迷（独立SDK实名认证场景）
    public void tripartite_age_show() {
        // The tripartite_age_show events mirror the age_show events under separate ids for the
        // standalone flow.
        CommonHttpApi.getInstance().EventsReporte( null, "20222",
            "tripartite_age_show", null );
    }

    public void tripartite_age_show_click() {
        CommonHttpApi.getInstance().EventsReporte( null, "20223",
            "tripartite_age_show_click", null );
    }

    public void tripartite_age_show_succ() {
        CommonHttpApi.getInstance().EventsReporte( null, "20224",
            "tripartite_age_show_succ", null );
    }

    public void tripartite_age_show_fail(int code, String msg) {
        // Same reportError gate as age_show_fail and server_error, so one report from any of the
        // three blocks the others.
        synchronized(EventsReportedUtil.class) {
            if (!reportError) {
                return;
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", TextUtils.isEmpty(msg) ? "error, null of msg" : msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20225",
            "tripartite_age_show_fail", map );
        // Clearing here suppresses later server_error and age_show_fail reports as well.
        reportError = false;
    }

    public void underage_pay_show() {
        // No parameters are attached to the underage payment prompt event.
        CommonHttpApi.getInstance().EventsReporte( null, "20226",
            "underage_pay_show", null );
    }

    //区号页面点击触发
    public void preamble_code_click() {
        // The area-code events (click, show and login show) are parameterless and differ only by
        // id and name.
        CommonHttpApi.getInstance().EventsReporte( null, "20215",
            "preamble_code_click", null );
    }

    //区号页面显示触发
    public void preamble_code_show() {
        CommonHttpApi.getInstance().EventsReporte( null, "20216",
            "preamble_code_show", null );
    }

    //当登录页面显示区号时触发
    public void preamble_code_show_login() {
        CommonHttpApi.getInstance().EventsReporte( null, "20217",
            "preamble_code_show_login", null );
    }

    public void uploadCpEvent(String jsonString) {
        // An empty or null input is logged and dropped, and no event is sent.
        if(TextUtils.isEmpty(jsonString)){
            CpLogger.e(TAG, "uploadCpEvent error jsonString is empty");
            return;
        }
        try {
            // Every top-level key is copied into a new map, so nested objects and arrays stay as
            // org.json values inside that map.
            JSONObject json = new JSONObject(jsonString);
            Map<String, Object> jsonMap = new HashMap<>();
            Iterator<String> it = json.keys();
            while(it.hasNext()){
                String key = it.next();
                String realKey = key;
                // Keys without the cp_ prefix get it added, so {"event_id":"10","level":3} becomes
                // {cp_event_id:"10", cp_level:3}. If both "level" and "cp_level" appear, whichever
                // comes later in key iteration overwrites the other.
                if (!key.startsWith("cp_")) {
                    realKey = "cp_" + key;
                }
                Object value = json.get(key);
                // JSON null is turned into a Java null so the map never holds the JSONObject.NULL
                // sentinel.
                if (JSONObject.NULL.equals(value)) {
                    value = null;
                }
                jsonMap.put(realKey, value);
            }
            Object cpEventId = null;
            String cpEventName = null;
            // cp_event_id is required, whether it was supplied as event_id or cp_event_id. A
            // missing key, a JSON null or a value whose string form is empty all log an error and
            // return without reporting.
            if (jsonMap.containsKey("cp_event_id")) {
                cpEventId = jsonMap.get("cp_event_id");
                if (cpEventId == null || TextUtils.isEmpty(String.valueOf(cpEventId))) {
                    CpLogger.e(TAG, "cp_event_id is null" );
                    return;
                } else {
                    // The event name is "cp_" plus the id's string form. For example, id 10 (a
                    // number) gives the name "cp_10".
                    cpEventName = "cp_" + cpEventId;
                }
            } else {
                CpLogger.e(TAG, "cp_event_id is null" );
                return;
            }
            // The id passed on is String.valueOf of the raw value, so a numeric 10 becomes "10".
            // The whole map, cp_event_id included, is sent as the parameters.
            CommonHttpApi.getInstance().EventsReporte(null, String.valueOf(cpEventId), cpEventName, jsonMap);
        } catch (JSONException e) {
            // Malformed JSON is logged and swallowed, so the caller gets no exception and no event
            // is reported.
            e.printStackTrace();
            CpLogger.e(TAG, e.getMessage());
        }
    }

    //sdk新增购买订单事件
    public void sdkPurchaseOrder() {
        // The purchase-order events mirror the order flow under their own ids. Only the failure
        // variant carries parameters.
        CommonHttpApi.getInstance().EventsReporte(null, "20101",
            "sdkpurchase_order", null);
    }

    //sdk新增购买订单成功事件
    public void sdkPurchaseOrderSucc() {
        CommonHttpApi.getInstance().EventsReporte( null, "20102",
            "sdkpurchase_order_succ", null);
    }

    //sdk新增购买订单失败事件
    public void sdkPurchaseOrderFail(String code, String msg) {
        Map<String, Object> map = new HashMap<>();
        // code and msg are forwarded without defaults.
        map.put("code", code);
        map.put("msg", msg);
        CommonHttpApi.getInstance().EventsReporte(null, "20104",
            "sdkpurchase_order_fail", map);
    }

    //协议更新弹框展示触发
    public void agreementUpdateShow() {
        // Agreement-update show and agree events carry no parameters.
        CommonHttpApi.getInstance().EventsReporte( null, "20124",
            "agreement_update_show", null);
    }

    //协议更新同意按钮点击时触发
    public void agreementUpdateAgree() {
        CommonHttpApi.getInstance().EventsReporte( null, "20125",
            "agreement_update_agree", null);
    }

    public void openCompliance() {
        // Opening carries no scene. Only the close_compliance events attach close_scene through
        // getSceneId.
        CommonHttpApi.getInstance().EventsReporte( null, "20260",
            "open_compliance", null);
    }

    public void closeCompliance(String realNamePageType) {
        Map<String, Object> map = new HashMap<>();
        // An unknown or null page type gives an empty close_scene rather than skipping the event.
        map.put("close_scene", getSceneId(realNamePageType));
        CommonHttpApi.getInstance().EventsReporte(null, "20274",
            "close_compliance", map);
    }

    public void closeComplianceQuit(String realNamePageType) {
        Map<String, Object> map = new HashMap<>();
        // Same scene mapping as closeCompliance, reported under the quit event.
        map.put("close_scene", getSceneId(realNamePageType));
        CommonHttpApi.getInstance().EventsReporte( null, "20275",
            "close_compliance_quit", map);

    }

    public void pgsSdkInit() {
        // The pgs init success event has no fields. Its failure counterpart carries only msg, with
        // no code.
        CommonHttpApi.getInstance().EventsReporte( null, "20405",
                "pgs_sdk_init", null);

    }

    public void pgsSdkInitFail(String msg) {
        Map<String, Object> map = new HashMap<>();
        // msg is forwarded as given, with no default text.
        map.put("msg", msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20406",
                "pgs_sdk_init_fail", map);
    }

    public void closeComplianceKeep(String realNamePageType) {
        Map<String, Object> map = new HashMap<>();
        // Same scene mapping as closeCompliance, reported under the keep event.
        map.put("close_scene", getSceneId(realNamePageType));
        CommonHttpApi.getInstance().EventsReporte( null, "20276",
            "close_compliance_keep", map);
    }

    public void getAgeSignalsBegin() {
        // Begin and storeAgeDenied carry no parameters. The success and failure variants attach
        // their result fields.
        CommonHttpApi.getInstance().EventsReporte( null, "20500",
                "get_agesignals_begin", null);
    }

    public void getAgeSignalsSucc(String ageLower) {
        Map<String, Object> map = new HashMap<>();
        // ageLower is sent as a string under the lowercase key agelower.
        map.put("agelower", ageLower);
        CommonHttpApi.getInstance().EventsReporte( null, "20501",
                "get_agesignals_succ", map);
    }

    public void getAgeSignalsFail(String code, String msg) {
        Map<String, Object> map = new HashMap<>();
        // code and msg are forwarded as strings without defaults.
        map.put("code", code);
        map.put("msg", msg);
        CommonHttpApi.getInstance().EventsReporte( null, "20502",
                "get_agesignals_fail", map);
    }

    public void storeAgeDenied() {
        CommonHttpApi.getInstance().EventsReporte( null, "20503",
                "store_age_denied", null);
    }

    /**
     * Maps a real-name page type to its close_scene code. For example, "parentalVerification"
     * gives "3". A null input is logged and gives "", and any unlisted page type falls through the
     * switch without a match and also gives "". The null check must come first because switching
     * on a null String throws.
     */
    private String getSceneId(String realNamePageType) {
        if (realNamePageType == null) {
            CpLogger.e(TAG, "getSceneId realNamePageType is null");
            return "";
        }
        String scene = "";
        switch (realNamePageType) {
            case "sdkAgeVerification":
                scene = REAL_NAME_SCENE_SDK;
                break;
            case "bizsirenAgeVerification":
                scene = REAL_NAME_SCENE_THIRD;
                break;
            case "parentalVerification":
                scene = REAL_NAME_SCENE_PARENT;
                break;
            case "parentalVerificationConfirm":
                scene = REAL_NAME_SCENE_PARENT_CONFIRM;
                break;
        }
        return scene;
    }
}
