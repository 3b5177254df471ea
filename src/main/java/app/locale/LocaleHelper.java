/*
 * Builds a context whose resources use a chosen locale by copying the current configuration,
 * setting the locale on it and creating a configuration context; getResources goes through
 * attachLocale.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** A context, or resources, that speak a given locale instead of the system one. */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    public static Context attachLocale(Context context, Locale locale) {
        if (locale == null) {
            return context;
        }
        // Setting the locale on a copy leaves the configuration that the original context's
        // resources hold unchanged.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    public static Resources getResources(Context context, Locale locale) {
        return attachLocale(context, locale).getResources();
    }
}
