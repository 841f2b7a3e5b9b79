/*
 * Stores the app's chosen language as a tag in SpUtils under "game_language" and applies it as the
 * locale of contexts and resources. saveLanguage normalizes a tag to one of ten supported values
 * (anything else becomes "en"), stores it, then reapplies the configuration to each live activity
 * from ApplicationHelper. getLanguageLocale maps the stored tag to a Locale and falls back to
 * mCurrentSystemLocal, which stays ENGLISH until saveSystemCurrentLanguage records the device
 * locale. Every apply path also replaces the process-wide Locale and LocaleList defaults.
 */
package com.kr.languagelib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.tools.ApplicationHelper;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.DeviceUtil;
import com.kr.libcommon.tools.LogUtil;
import com.kr.libcommon.tools.SpUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MultiLanguageUtil {
    private static final String TAG = "MultiLanguageUtil";
    private static MultiLanguageUtil instance;
    private static final String GAME_LANGUAGE = "game_language";

    /**
     * 简体中文
     */
    private static final String ZH_HANS = "zh-Hans";
    /**
     * 繁体中文
     */
    public static final String ZH_HANT = "zh-Hant";
    /**
     * 英文
     */
    private static final String EN = "en";
    /**
     * 日语
     */
    public static final String JA = "ja";
    /**
     * 韩语
     */
    public static final String KO = "ko";
    /**
     * 德语
     */
    private static final String DE = "de";
    /**
     * 法语
     */
    private static final String FR = "fr";
    /**
     * 西班牙语
     */
    private static final String ES = "es";
    /**
     * 泰语
     */
    private static final String TH = "th";
    /**
     * 巴西葡萄牙语
     */
    private static final String PT_BR = "pt-BR";
    /**
     * Filled once by addLanguageList and only queried with contains, so order does not matter.
     */
    private static ArrayList<String> languageList;
    /**
     * Fallback when no supported tag is stored; it must be captured before any apply path
     * overwrites the default LocaleList.
     */
    private static Locale mCurrentSystemLocal = Locale.ENGLISH;

    /**
     * Creating the instance also fills languageList, so later handelLanguage calls find it ready.
     */
    public static MultiLanguageUtil getInstance() {
        if (instance == null) {
            synchronized (MultiLanguageUtil.class) {
                if (instance == null) {
                    instance = new MultiLanguageUtil();
                    addLanguageList();
                }
            }
        }
        return instance;
    }

    private static void addLanguageList() {
        if (languageList == null) {
            languageList = new ArrayList<>();
            languageList.add(ZH_HANS);
            languageList.add(EN);
            languageList.add(ZH_HANT);
            languageList.add(JA);
            languageList.add(KO);
            languageList.add(DE);
            languageList.add(FR);
            languageList.add(ES);
            languageList.add(TH);
            languageList.add(PT_BR);
        }
    }

    private MultiLanguageUtil() {
    }

    /**
     * Example: a stored "pt-BR" gives Locale("pt","BR"), while nothing stored ("") gives the saved
     * system locale; each tag in languageList has a case here.
     */
    public Locale getLanguageLocale() {
        String language = (String) SpUtils.getValue(GAME_LANGUAGE, "");
        if (ZH_HANS.equals(language)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (ZH_HANT.equals(language)) {
            return Locale.TRADITIONAL_CHINESE;
        } else if (EN.equals(language)) {
            return Locale.ENGLISH;
        } else if (JA.equals(language)) {
            return Locale.JAPAN;
        } else if (KO.equals(language)) {
            return Locale.KOREA;
        } else if (DE.equals(language)) {
            return Locale.GERMAN;
        } else if (FR.equals(language)) {
            return Locale.FRENCH;
        } else if (ES.equals(language)) {
            return new Locale(ES, "ES");
        } else if (TH.equals(language)) {
            return new Locale(TH, "TH");
        } else if (PT_BR.equals(language)) {
            return new Locale("pt", "BR");
        }
        return mCurrentSystemLocal;
    }

    /**
     * Example: Locale.JAPAN gives "ja_JP" and Locale.ENGLISH, with no country, gives "en".
     */
    private String getLanguage(Locale locale) {
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "_" + country;

    }

    public Locale getSysLocale() {
        return mCurrentSystemLocal;
    }

    /**
     * Reads the first default locale; after any apply path has run this returns the app locale,
     * not the device's.
     */
    public void saveSystemCurrentLanguage(Context context) {
        mCurrentSystemLocal = LocaleList.getDefault().get(0);
    }

    /**
     * 返回应用了当前语言的 context
     */
    public static Context attachBaseContext(Context context) {
        return updateResources(context);
    }

    /**
     * 将当前语言应用到 context 及其 Application context
     */
    public void setConfiguration(Context context) {
        doSetConfiguration(context);
        if (context != null) {
            doSetConfiguration(context.getApplicationContext());
        }
    }

    /**
     * The new Context from createConfigurationContext is discarded, so the change takes effect
     * through updateConfiguration mutating this context's resources in place.
     */
    public void doSetConfiguration(Context context) {
        if (context == null) {
            CpLogger.e(TAG, "No context, MultiLanguageUtil will not work!");
            return;
        }

        LogUtil.e(TAG, "setConfiguration " + context);
        Locale targetLocale = getLanguageLocale();
        Configuration configuration = context.getResources().getConfiguration();
        LocaleList targetLocaleList = new LocaleList(targetLocale);
        LocaleList.setDefault(targetLocaleList);
        configuration.setLocales(targetLocaleList);
        Locale.setDefault(targetLocale);
        context.createConfigurationContext(configuration);
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        resources.updateConfiguration(configuration, metrics);
    }


    /**
     * 更新上下文
     */
    private static Context updateResources(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getInstance().getLanguageLocale();
        CpLogger.i(TAG, "getLanguage local: " + locale);
        LocaleList system = new LocaleList(locale);
        LocaleList.setDefault(system);
        Locale.setDefault(locale);
        configuration.setLocales(system);
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }


    /**
     * Application中全局更改语言
     */
    public void setApplicationLanguage(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        Locale targetLocale = getLanguageLocale();
        config.locale = targetLocale;
        LocaleList system = new LocaleList(targetLocale);
        LocaleList.setDefault(system);
        config.setLocales(system);
        context.createConfigurationContext(config);
        Locale.setDefault(targetLocale);
        resources.updateConfiguration(config, dm);
    }

    /**
     * 获取应用内的语言（语言包的语言）
     */
    public String getLanguage() {
        String language = (String) SpUtils.getValue(GAME_LANGUAGE, "");
        if (!TextUtils.isEmpty(language)) {
            return language;
        } else {
            language = DeviceUtil.getLanguage(AppGlobals.getApplication());
        }
        return handelLanguage(language);
    }

    /**
     * 保存App语言，不支持的语言存为en
     */
    public void saveLanguage(String currentLanguage) {
        // An empty value is ignored, keeping the previously stored language.
        if (TextUtils.isEmpty(currentLanguage)) {
            return;
        }
        currentLanguage = handelLanguage(currentLanguage);
        SpUtils.putValue(GAME_LANGUAGE, currentLanguage);
        // Runs after putValue so each activity's setConfiguration reads the new tag through
        // getLanguageLocale.
        refreshConfiguration();
    }

    private String handelLanguage(String currentLanguage) {
        addLanguageList();
        if (languageList.contains(currentLanguage)) {
            LogUtil.d("支持当前语言： " + currentLanguage);
        } else {
            LogUtil.d("不支持当前语言： " + currentLanguage + " 默认设置en");
            currentLanguage = EN;
        }
        return currentLanguage;
    }

    private void refreshConfiguration() {
        // Soft references may already be cleared; those entries are skipped instead of configured.
        List<SoftReference<Activity>> activityRefList = ApplicationHelper.getActivityRefList();
        if (activityRefList.isEmpty()) {
            return;
        }
        for (SoftReference<Activity> softReference : activityRefList) {
            if (softReference != null && softReference.get() != null) {
                Activity activity = softReference.get();
                if (activity != null) {
                    setConfiguration(activity);
                }
            }
        }
    }

}
