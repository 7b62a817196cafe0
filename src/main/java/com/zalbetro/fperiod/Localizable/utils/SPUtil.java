/*
 * Holds the language preference. A single process-wide instance wraps the private
 * "language_setting" SharedPreferences, which hold the chosen language code. The system Locale is
 * kept in a plain field and is not persisted.
 */
package com.zalbetro.fperiod.Localizable.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * 当前类注释:是用于保存语言选择设置以及系统Locale
 */
public class SPUtil {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SPUtil instance = null;

    private final SharedPreferences mSharedPreferences;
    /**
     * 声明一个当前应用的SharedPreferences
     */
    private final String SP_NAME = "language_setting";

    private final String TAG_LANGUAGE = "language_select";
    private final String TAG_SYSTEM_LANGUAGE = "system_language";

    /**
     * English until setSystemCurrentLocal is called, and English again in each new process.
     */
    private Locale systemCurrentLocal = Locale.ENGLISH;

    /**
     * SPUtil构造方法
     */
    public SPUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存语言
     */
    public void saveLanguage(String language) {
        SharedPreferences.Editor editSharedPre = mSharedPreferences.edit();
        editSharedPre.putString(TAG_LANGUAGE, language);
        // commit writes synchronously, so the value is stored by the time saveLanguage returns.
        editSharedPre.commit();
    }

    /**
     * 获取我选择的语言
     */
    public String getSelectLanguage() {
        // Returns the marker "undefined" when no language was ever saved.
        return mSharedPreferences.getString(TAG_LANGUAGE, "undefined");
    }

    public Locale getSystemCurrentLocal() {
        return systemCurrentLocal;
    }

    public void setSystemCurrentLocal(Locale mSystemCurrentLocal) {
        this.systemCurrentLocal = mSystemCurrentLocal;
    }

    /**
     * Only the context of the first call is used to open the preferences; contexts passed on later
     * calls are ignored.
     */
    public static SPUtil getInstance(Context context) {
        if (instance == null) {
            //线程安全
            synchronized (SPUtil.class) {
                if (instance == null) {
                    //创建 SPUtil.java 实例
                    instance = new SPUtil(context);
                }
            }
        }
        return instance;
    }
}
