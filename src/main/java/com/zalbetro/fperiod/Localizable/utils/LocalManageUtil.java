/*
 * Resolves which Locale the app should use, from the language code saved in SPUtil and the system
 * Locale held there. saveSelectLanguage stores a chosen code and has MultiLanguage reapply it.
 * getSetLanguageLocale maps the stored code to a Locale, and falls back to the saved system Locale
 * when nothing has been chosen. A saveSystemCurrentLanguage overload must run before
 * getSystemLocale returns anything but the English default.
 */
package com.zalbetro.fperiod.Localizable.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.github.jokar.multilanguages.library.MultiLanguage;

import java.util.Locale;

/**
 * 当前类注释:本地语言设置
 */
public class LocalManageUtil {
    private static final String TAG = "LocalManageUtil";
    /**
     * 获取系统的locale
     *
     * @param context context
     * @return Locale
     */
    public static Locale getSystemLocale(Context context) {
        // The value lives only in the SPUtil singleton's memory, not in SharedPreferences, so in a
        // new process it is English again until saved anew.
        return SPUtil.getInstance(context).getSystemCurrentLocal();
    }
    /**
     * 获取选择的语言
     *
     * @param context context
     * @return String
     */
    public static String getSelectLanguage(Context context) {
        return SPUtil.getInstance(context).getSelectLanguage();
    }
    /**
     * 获取设置的语言对应的Locale
     *
     * @param context context
     * @return Locale
     */
    public static Locale getSetLanguageLocale(Context context) {
        // A selection that was never saved reads as "undefined", which selects the system Locale.
        String languageLocal = SPUtil.getInstance(context).getSelectLanguage();
        // The equality test must stay first, because "undefined" contains "de" and would otherwise
        // resolve to German. The rest are substring tests taken in order, so the first code found
        // wins. For example "zh-Hans-CN" gives Locale.SIMPLIFIED_CHINESE, and a value matching
        // none of them gives English.
        if(languageLocal.equals("undefined")) {
            return getSystemLocale(context);
        } else if(languageLocal.contains("zh-Hans")) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if(languageLocal.contains("zh-Hant")) {
            return Locale.TRADITIONAL_CHINESE;
        } else if(languageLocal.contains("ja")) {
            return Locale.JAPANESE;
        } else if(languageLocal.contains("ko")) {
            return Locale.KOREAN;
        } else if(languageLocal.contains("ru")) {
            return Locale.forLanguageTag("ru");
        } else if(languageLocal.contains("de")) {
            return Locale.GERMAN;
        } else if(languageLocal.contains("es")) {
            return Locale.forLanguageTag("es");
        } else if(languageLocal.contains("vi")) {
            return Locale.forLanguageTag("vi");
        } else if(languageLocal.contains("it")) {
            return Locale.ITALIAN;
        } else if(languageLocal.contains("fr")) {
            return Locale.FRENCH;
        } else if(languageLocal.contains("nl")) {
            return Locale.forLanguageTag("nl");
        } else if(languageLocal.contains("ar")) {
            return Locale.forLanguageTag("ar");
        } else if(languageLocal.contains("hi")) {
            return Locale.forLanguageTag("hi");
        } else if(languageLocal.contains("fa")) {
            return Locale.forLanguageTag("fa");
        } else if(languageLocal.contains("tr")) {
            return Locale.forLanguageTag("tr");
        } else if(languageLocal.contains("pt")) {
            return Locale.forLanguageTag("pt");
        } else if(languageLocal.contains("id")) {
            return Locale.forLanguageTag("id");
        } else if(languageLocal.contains("pl")) {
            return Locale.forLanguageTag("pl");
        } else if(languageLocal.contains("sv")) {
            return Locale.forLanguageTag("sv");
        } else {
            return Locale.ENGLISH;
        }
    }
    /**
     * 保存系统的locale到SP
     *
     * @param context context
     */
    public static void saveSystemCurrentLanguage(Context context) {
        SPUtil.getInstance(context).setSystemCurrentLocal(MultiLanguage.getSystemLocal(context));
    }
    /**
     * Same as the overload above, but reads the system locale from the given Configuration instead
     * of from the context.
     */
    public static void saveSystemCurrentLanguage(Context context, Configuration newConfig) {
        SPUtil.getInstance(context).setSystemCurrentLocal(MultiLanguage.getSystemLocal(newConfig));
    }
    /**
     * 保存选择的语言
     *
     * @param context  context
     * @param language String
     */
    public static void saveSelectLanguage(Context context, String language) {
        // The code is committed before MultiLanguage reapplies the application language, so
        // anything that reads the selection during that call already sees the new value.
        SPUtil.getInstance(context).saveLanguage(language);
        MultiLanguage.setApplicationLanguage(context);
    }
}
