/*
 * Changes the locale on a Resources object, so later string lookups through it use the new
 * language.
 */
package com.valvivio.video.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.Context;

import java.util.Locale;

/** Sets the language a screen's resources are read in. */
public class LocaleUtils {

    public static Resources from(Context context) {
        return context.getResources();
    }

    public static void applyLocale(Locale locale, Resources resources) {
        // The configuration is copied and changed, then handed to updateConfiguration, which
        // applies it to the Resources object and so to everything sharing it.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
