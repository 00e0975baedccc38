package com.dradenex.TV.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app language, as sent to the server and applied to the resources: "zh" (simplified
 * Chinese), "big5" (traditional Chinese) or another language code, taken from the system.
 */
public class LocaleHelper {

    public static String getLanguage(Context context) {
        Locale l = Locale.getDefault();
        if ("zh".equals(l.getLanguage())) {
            String country = l.getCountry();
            String script = l.getScript();
            boolean traditional = "Hant".equals(script) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
            return traditional ? "big5" : "zh";
        }
        return l.getLanguage();
    }

    /** Applies the language to the context's resources. */
    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Locale locale;
        if ("zh".equals(language)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("big5".equals(language)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = new Locale(language);
        }
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
