package com.calvotro.myweek;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.core.os.ConfigurationCompat;
import java.util.Arrays;
import java.util.Locale;

/**
 * The application context and the app's settings (the default shared preferences) for code that has
 * no context at hand. The callers name the same members in several ways.
 */
public final class AppContextProvider {
    /** Set by AppApplication when it is created. */
    public static Context context;

    /**
     * These three accessors return the same static field, which is null until AppApplication sets
     * it.
     */
    public static Context getContext() {
        return context;
    }

    public static Context appContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    /**
     * Addresses on the app's API server ("https://api.example/", or the debug sync URL CPKCSU when
     * set): 3 the phone-info post.
     */
    public static String getApiPath(int index) {
        String base = AppPreferences.customSyncUrl != null ? AppPreferences.customSyncUrl : "https://api.example/";
        switch (index) {
            case 3:
                return base + "api/phone_info";
            default:
                // Any other index gets the bare base.
                return base;
        }
    }

    public static SharedPreferences getPreferences(Context context) {
        // All four names read the same default shared preferences file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences preferences(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences prefs(Context context) {
        return getPreferences(context);
    }

    /**
     * The language code of the city names database for the context's locale: the plain language
     * ("en", "fr"), with Chinese split into "zh-Hans" and "zh-Hant" (Taiwan, Hong Kong, Macau).
     */
    public static String getLanguage(Context context) {
        // Only the first locale of the configuration's list is used.
        Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        String language = locale.getLanguage();
        if (language.equals("zh")) {
            // An explicit script wins, so zh-Hans-TW is simplified. With no script the country
            // decides: zh-HK gives zh-Hant and zh-CN gives zh-Hans.
            boolean traditional = locale.getScript().equals("Hant")
                    || (locale.getScript().isEmpty() && Arrays.asList("TW", "HK", "MO").contains(locale.getCountry()));
            return traditional ? "zh-Hant" : "zh-Hans";
        }
        return language;
    }
}
