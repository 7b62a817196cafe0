/* Stand-in for jokar multi-languages' MultiLanguage (not served here): applies the locale the listener names to the
 * application's resources and to the base contexts of activities and services; reports the system locale. */
package com.github.jokar.multilanguages.library;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class MultiLanguage {

    private static LanguageLocalListener listener;

    public static void init(LanguageLocalListener languageLocalListener) {
        listener = languageLocalListener;
    }

    /** A context like the given one whose configuration has the set locale; the context itself before init. */
    public static Context setLocal(Context context) {
        if (listener == null) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(listener.getSetLanguageLocale(context));
        return context.createConfigurationContext(config);
    }

    /** Puts the set locale into the application's resources configuration and makes it the default Locale, which dates follow. */
    @SuppressWarnings("deprecation")
    public static void setApplicationLanguage(Context context) {
        if (listener == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Resources resources = app.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        Locale locale = listener.getSetLanguageLocale(app);
        config.setLocale(locale);
        Locale.setDefault(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** The system's locale, whatever the app is set to. */
    public static Locale getSystemLocal(Context context) {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /** The locale of a new system configuration, as Application.onConfigurationChanged receives it. */
    public static Locale getSystemLocal(Configuration newConfig) {
        return newConfig.getLocales().get(0);
    }

    /** A system configuration change resets the application's locale, so the set one is applied again. */
    public static void onConfigurationChanged(Context context) {
        setApplicationLanguage(context);
    }
}
