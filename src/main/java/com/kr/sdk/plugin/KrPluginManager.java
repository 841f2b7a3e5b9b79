/*
 * Keeps one shared Activity reference in an eagerly created singleton, so getGameActivity returns
 * null until setGameActivity has been called.
 */
package com.kr.sdk.plugin;

import android.app.Activity;

public class KrPluginManager {
    private Activity gameActivity;

    private static final KrPluginManager instance = new KrPluginManager();

    // 私有化构造器
    private KrPluginManager() {}

    // 获取单例实例的静态方法
    public static KrPluginManager getInstance() {
        return instance;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public void setGameActivity(Activity activity) {
        this.gameActivity = activity;
    }
}
