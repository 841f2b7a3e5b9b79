package com.cynetia.herousdk;

import android.app.Activity;
import android.util.Log;

import com.kr.sdk.KUROSDK;
import com.kr.sdk.callback.SdkGlobalCallback;
import com.kr.sdk.plugin.IKRPlugin;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge called from Unity. Calls that take an activity use the one stored by Init, and
 * results go back to Unity through UnitySendMessage.
 */
public class KuroSdkAndroid {

    /**
     * Set only by Init, which MainActivity.onCreate calls. Before that, every SDK call that takes
     * an activity receives null.
     */
    private static Activity MainActivity;

    /**
     * Name of the Unity GameObject that receives OnSdkGlobalCallback and OnKRPluginCallback. It
     * must match the object's name in the scene, or the messages are dropped.
     */
    private static String SendMsgObj = "SdkAgent";
    /** 是否已同意隐私协议 */
    private static boolean HasAgreeProtocol = false;

    public static void Init(Activity activity) {
        MainActivity = activity;
    }

    /***************************************************************************/
    // IKR 接口
    /***************************************************************************/

    /** 注册全局回调 */
    public static void registerSdkGlobalCallback() {
        // Each SDK event is wrapped as {"bizType": ..., "responseData": ...}, so Unity gets one
        // string per event. For example, bizType "login" arrives as
        // {"bizType":"login","responseData":"..."}.
        KUROSDK.registerSdkGlobalCallback(new SdkGlobalCallback() {
            @Override
            public void onCallback(String bizType, String responseData) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("bizType", bizType);
                    obj.put("responseData", responseData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This is still sent when a put failed, so Unity may receive an object that lacks
                // that field.
                UnityPlayer.UnitySendMessage(SendMsgObj, "OnSdkGlobalCallback", obj.toString());
            }
        });
    }

    /** 取消注册全局回调 */
    public static void unregisterSdkGlobalCallback() {
        KUROSDK.unregisterSdkGlobalCallback();
    }

    /** 初始化SDK */
    public static void initSdk() {
        // Init must have run first, or the SDK is initialised with a null activity.
        KUROSDK.initSdk(MainActivity);
    }

    /**
     * 设置字体
     *
     * @param path 字体文件的绝对路径
     * @return 是否成功设置
     */
    public static boolean setFontPath(String path) {
        return KUROSDK.setFontPath(path);
    }

    /**
     * 设置语言
     *
     * @param json 语言
     */
    public static void setLanguage(String json) {
        KUROSDK.setLanguage(json);
    }

    /** 登录 */
    public static void login() {
        KUROSDK.login(MainActivity);
    }

    /** 注销 */
    public static void triggerLogout() {
        KUROSDK.triggerLogout(MainActivity);
    }

    /** 退出 */
    public static void exitGame() {
        KUROSDK.exitGame(MainActivity);
    }

    /** 设备信息 */
    public static String getDeviceInfo() {
        return KUROSDK.getDeviceInfo();
    }

    /** 配置信息 */
    public static String getConfigInfo() {
        return KUROSDK.getConfigInfo();
    }

    /** 玩家信息 */
    public static String getUserInfo() {
        return KUROSDK.getUserInfo();
    }

    /**
     * 同步角色信息
     *
     * @param json 角色信息
     */
    public static void updateRoleInfo(String json) {
        KUROSDK.updateRoleInfo(json);
    }

    /**
     * 支付
     *
     * @param json 支付参数 <br>
     *     jsonString.productId: 道具ID <br>
     *     jsonString.roleName: 角色名 <br>
     *     jsonString.roleId: 角色ID <br>
     *     jsonString.roleLevel: 角色等级 <br>
     *     jsonString.serverId: 服务器ID <br>
     *     jsonString.vipLevel:VIP等级 <br>
     */
    public static void pay(String json) {
        KUROSDK.pay(MainActivity, json);
    }

    /***
     * 查询商品信息
     * @param json
     *         jsonString.gameProductList: 指定查询的商品列表，用于补单，没有则传 null
     */
    public static void queryProductList(String json) {
        KUROSDK.queryProductList(json);
    }

    /***************************************************************************/
    // 扩展接口
    /***************************************************************************/

    /**
     * 获取隐私协议信息
     *
     * @return
     *     protoVer: 版本号
     *     language: 协议语言
     *     abroadRegionFlag: 是否国外渠道，true/false
     */
    public static String getProtocolInfo() {
        return KUROSDK.getProtocolInfo();
    }

    /**
     * 是否支持隐私设置
     *
     * @return true:支持 false:不支持
     */
    public static boolean isPrivacySettingEnabled() {
        return KUROSDK.isPrivacySettingEnabled();
    }

    /** 打开隐私设置页面 */
    public static void openPrivacySetting() {
        KUROSDK.openPrivacySetting(MainActivity);
    }

    /**
     * 是否支持扫码登录
     *
     * @return true:支持 false:不支持
     */
    public static boolean isScanQRCodeLoginEnabled() {
        return KUROSDK.isScanQRCodeLoginEnabled();
    }

    /** 扫码登录 */
    public static void scanQRCodeLogin() {
        KUROSDK.scanQRCodeLogin(MainActivity);
    }

    /**
     * 是否支持用户中心
     *
     * @return true:支持 false:不支持
     */
    public static boolean isUserCenterEnabled() {
        return KUROSDK.isUserCenterEnabled();
    }

    /** 打开用户中心 */
    public static void openUserCenter() {
        KUROSDK.openUserCenter(MainActivity);
    }

    /**
     * 是否支持客服中心
     *
     * @return true:支持 false:不支持
     */
    public static boolean isCustomerServiceEnabled() {
        return KUROSDK.isCustomerServiceEnabled();
    }

    /**
     * 打开客服中心
     *
     * @param json
     *     arg.extraInfo：额外信息，用于google play 平台 <br>
     *     arg.noQueryResultText: 自定义空窗口界面文字 <br>
     *     arg.formFileValue: 游戏自定义回复 <br>
     *
     */
    public static void openCustomerService(String json) {
        KUROSDK.openCustomerService(MainActivity, json);
    }

    /***************************************************************************/
    // 社交接口
    /***************************************************************************/

    /** 查询分享平台列表 */
    public static void querySharePlatform() {
        KUROSDK.querySharePlatform();
    }

    /**
     * 读取文件全部内容
     *
     * @param path 文件路径
     * @return 文件数据
     */
    private static byte[] ReadStream(String path) throws Exception {
        // The whole file is copied into memory in 1024-byte chunks. There is no size limit, so a
        // large image is held entirely in memory before it is shared.
        FileInputStream inputStream = new FileInputStream(path);
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // read returns -1 only at end of file. The last chunk can be shorter than 1024 bytes, so
        // only len bytes are written.
        while ((len = inputStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inputStream.close();
        return outSteam.toByteArray();
    }

    /*
     * 分享
     *
     * @param path 图片路径
     * @param platform 平台类型
     */
    public static void share(String path, String platform) {
        // Any failure is only logged, whether from a missing file, a read error or the SDK call,
        // and Unity receives no result from this method.
        try {
            byte[] imgData = ReadStream(path);
            KUROSDK.share(MainActivity, platform, imgData);
        } catch (Exception e) {
            Log.e("Share Exception", e.toString());
        }
    }

    /***************************************************************************/
    // 网页接口
    /***************************************************************************/

    /**
     * 打开内嵌网页
     *
     * @param jSonInfo {<br>
     *     url:URL地址<br>
     *     top:距离顶部距离<br>
     *     left:距离左边距离<br>
     *     width:宽度<br>
     *     height:高度<br>
     *     }<br>
     */
    public static void openWebView(String jSonInfo) {
        KUROSDK.openWebView(MainActivity, jSonInfo);
    }

    /**
     * 关闭内嵌网页
     *
     * @param arg 内嵌网页的key
     */
    public static void closeWebView(String arg) {
        KUROSDK.closeWebView(arg);
    }

    /**
     * 打开外部浏览器
     *
     * @param url
     */
    public static void openBrowser(String url) {
        KUROSDK.openBrowser(MainActivity, url);
    }

    /***************************************************************************/
    // 数据接口
    /***************************************************************************/

    /**
     * 上传营销事件(大数据部分)
     *
     * @param json {<br>
     *     eventType: 事件类型<br>
     *     info:信息<br>
     *     }<br>
     */
    public static void uploadMarketingEvent(String json) {
        KUROSDK.uploadMarketingEvent(json);
    }

    /**
     * 上传事件(数据部分)
     *
     * @param json {<br>
     *     event: 事件名<br>
     *     extraInfo: 信息<br>
     *     }<br>
     */
    public static void uploadEvent(String json) {
        KUROSDK.uploadEvent(json);
    }

    /***************************************************************************/
    // 插件
    /***************************************************************************/

    /**
     * 调用插件
     *
     * @param json 插件调用参数
     * @return 返回值，参考函数说明
     */
    public static String callKRPlugin(String json) {
        // The full request JSON is written to the debug log on every call.
        Log.d("callKRPlugin", json);
        return KUROSDK.callKRPlugin(json);
    }

    /**
     * 异步调用插件，结果通过 OnKRPluginCallback 发回 Unity
     *
     * @param json 插件调用参数
     * @return
     *     true:调用异步插件 false:插件调用失败
     */
    public static boolean callKRPluginAsync(String json) {
        Log.d("callKRPluginAsync", json);
        // The return value only says whether the async call was started. The plugin result arrives
        // later through onResult.
        return KUROSDK.callKRPluginAsync(
                json,
                new IKRPlugin.Callback() {
                    @Override
                    public void onResult(String jsonString) {
                        // The plugin's JSON is forwarded to Unity unchanged.
                        UnityPlayer.UnitySendMessage(
                                SendMsgObj, "OnKRPluginCallback", jsonString);
                    }
                });
    }
}
