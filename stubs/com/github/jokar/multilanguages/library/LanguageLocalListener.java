/* Stand-in for jokar multi-languages' LanguageLocalListener (not served here): tells MultiLanguage which locale the app is set to. */
package com.github.jokar.multilanguages.library;

import android.content.Context;

import java.util.Locale;

public interface LanguageLocalListener {

    Locale getSetLanguageLocale(Context context);
}
