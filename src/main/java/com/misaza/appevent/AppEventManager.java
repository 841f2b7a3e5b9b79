/*
 * Sends one event name to the AppsFlyer, Facebook and Firebase wrappers in that order.
 * InitAppEvents must run first, because each wrapper logs through state its Init sets.
 */
package com.misaza.appevent;

import android.app.Activity;

public class AppEventManager {

    //初始化appevent插件
    public static void InitAppEvents(Activity mainActivity){//插件初始化
        XAppsflyerEvent.Init(mainActivity);  //APPsFlyer  init
        XFacebookEvent.Init(mainActivity);   //Facebook   init
        XFirebaseEvent.Init(mainActivity);   //FireBase   things
    }

    //发送appevent事件
    public static void LogAppEvent(String eventName){
        XAppsflyerEvent.LogAppEvent(eventName);
        XFacebookEvent.LogAppEvent(eventName);
        XFirebaseEvent.LogAppEvent(eventName);
    }
}
