/*
 * Application subclass that prepares the process before game code runs. attachBaseContext records
 * the system language, installs MultiDex and applies the language configuration. onCreate
 * initialises MMKV, separates WebView data per process and prepares plugins from the loaded config
 * JSON. It then hands the Application to KrImp and starts foreground/background detection. The
 * language configuration is applied again whenever the system configuration changes.
 */
package com.kr.libcommon.api;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.ano.gshell.AnoApplication;
import com.kr.languagelib.MultiLanguageUtil;
import com.kr.libcommon.tools.ForeBackgroundDetector;
import com.kr.libcommon.tools.LoadConfig;
import com.kr.libcommon.tools.PluginUtils;
import com.tencent.mmkv.MMKV;

import java.util.Objects;

public class KrApplication extends AnoApplication {

    @Override
    protected void attachBaseContext(Context base) {
        // Read before setConfiguration runs on the same context, so the saved value is taken
        // before the configuration is applied.
        MultiLanguageUtil.getInstance().saveSystemCurrentLanguage(base);
        super.attachBaseContext(base);
        // MultiDex.install needs the attached base context, so it follows super.attachBaseContext.
        MultiDex.install(KrApplication.this);
        MultiLanguageUtil.getInstance().setConfiguration(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        // setDataDirectorySuffix only takes effect before the process creates its first WebView,
        // hence its early place in onCreate.
        configWebViewCacheDirWithAndroidP();
        PluginUtils.getInstance().preparePlugin(LoadConfig.loadConfigJson());
        KrImp.getInstance().onApplicationCreate(this);
        ForeBackgroundDetector.getInstance().init(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MultiLanguageUtil.getInstance().setConfiguration(getApplicationContext());
    }

    private void configWebViewCacheDirWithAndroidP() {
        // webview在android 9.0以后都保存在同一路径下，需要按进程区分数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName exists only from API 28, which the SDK check guards. The
            // main process is named after the package and keeps the default directory; a process
            // named pkg:web gets the suffix pkg:web.
            String processName = getProcessName();
            String packageName = getPackageName();
            if (!Objects.equals(packageName, processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
