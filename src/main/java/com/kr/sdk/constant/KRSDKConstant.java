/*
 * Groups the SDK's string and integer constants into nested interfaces, so each one is implicitly
 * public, static and final and is reached as KRSDKConstant.Key.DATA and so on; nothing here has
 * behavior.
 */
package com.kr.sdk.constant;

public interface KRSDKConstant {

    /**
     * Each key's value is its constant name in camelCase, for example PRODUCT_ID_LIST is
     * "productIdList".
     */
    interface Key {
        //web通信
        String DATA = "data";
      
        String PRODUCT_DESC = "productDesc";
        String PRODUCT_NAME = "productName";
        String CURRENCY = "currency";
        String PRICE = "price";
        String PRODUCT_ID = "productId";
        String PRODUCT_ID_LIST = "productIdList";
        String LIST = "list";
        String ACCESS_TOKEN = "accessToken";
        String USER_NAME = "userName";
        String MSG = "msg";
        String IS_SUCCESSFUL = "isSuccessful";
        String STATUS_CODE = "statusCode";
        String IS_FIRST_LOGIN = "isFirstLogin";
        String CUID = "cuid";
        String LOGIN_TYPE = "loginType";
    }


    //screenOrientation
    interface ScreenOrientation {
        /**
         * These values are spelled the same as Android's android:screenOrientation attribute
         * values.
         */
        String PORTRAIT = "portrait";                           //竖屏
        String LANDSCAPE = "landscape";                         //横屏
        String SENSOR = "sensor";                               //传感器决定
        String SENSOR_LANDSCAPE = "sensorLandscape";            //传感器决定横屏，正反横
        String SENSOR_PORTRAIT = "sensorPortrait";              //传感器决定反竖屏，正反竖
    }

    //状态码
    interface StatusCode {
        /**
         * The three codes are distinct, so a code of 0, 1 or 2 matches exactly one of success,
         * cancel or failure.
         */
        int SUCCESS = 0;                                 //成功
        int CANCEL = 1;                                  //取消
        int FAILED = 2;                                  //失败
    }

    //WebViewMessage 的biz_type
    interface BizType {
    	
    	/**
    	 * Each BizType value is the same text as its constant name, so a received type string can
    	 * be compared directly with these constants.
    	 */
    	String DEEP_LINK = "DEEP_LINK";                  //跳转对应的deeplink

        String LOGIN = "LOGIN";
        String LOGOUT = "LOGOUT";
        String EXIT_GAME = "EXIT_GAME";
        String PAY = "PAY";
        String SHARE = "SHARE";
        String WEBVIEW_CLOSE = "WEBVIEW_CLOSE";
        String CUSTOMER_SERVICE_UNREAD_MSG = "CUSTOMER_SERVICE_UNREAD_MSG";
        String ANNOUNCEMENT_UNREAD_MSG = "ANNOUNCEMENT_UNREAD_MSG";
        String GAME_WINDOW_STATUS = "GAME_WINDOW_STATUS";     //游戏窗口展示状态
        String LOG = "LOG";
        String QUERY_PRODUCT_LIST = "QUERY_PRODUCT_LIST";
        String QUERY_SHARE_PLATFORM = "QUERY_SHARE_PLATFORM";
        String INIT_SDK_FINISHED = "INIT_SDK_FINISHED";

    }

}
