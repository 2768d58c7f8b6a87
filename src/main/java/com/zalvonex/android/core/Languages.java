/*
 * Checks whether the current resources locale uses one of a fixed set of language codes. It can
 * also switch both the JVM default locale and the context's resource configuration to English.
 */
package com.zalvonex.android.core;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class Languages {
    private static final String[] SUPPORTED = { "en", "ar", "de", "es", "fr", "hu", "it", "ru" };

    private Languages() {}

    public static boolean isSupported(final Context context) {
        Check.notNull(context);

        boolean result = false;

        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.locale;

        if (locale != null) {
            String lang = locale.getLanguage();

            if (lang != null) {
                for (String supported: SUPPORTED) {
                    // The check ignores case and uses only the language code, so a country variant
                    // such as fr-CA matches "fr".
                    if (supported.equalsIgnoreCase(lang)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    public static void setDefault(final Context context) {
        Check.notNull(context);

        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.locale = locale;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The changed configuration only affects resource lookups after it is passed back through
        // updateConfiguration.
        context.getResources().updateConfiguration(config, metrics);
    }
}
