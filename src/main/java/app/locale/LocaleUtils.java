/*
 * Static helpers that get the app locale from the `LanguageManager` singleton and pass it to
 * `LocaleHelper`, either to wrap a context or to get resources.
 */
package app.locale;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

public final class LocaleUtils {

    public static Context wrapContext(Context context) {
        return LocaleHelper.attachLocale(context, getAppLocale(context));
    }

    public static Locale getAppLocale(Context context) {
        return LanguageManager.getInstance().getAppLocale(context);
    }

    public static Resources getLocalizedResources(Context context, Locale locale){
        return LocaleHelper.getResources(context, locale);
    }

    /**
     * 用户是否选择 Hindi
     */
    public static boolean isHindiLocale(Context context){
        // Exact match against hi_IN, so a plain "hi" locale returns false.
        return SupportedLocale.HINDI.getLocale().equals(getAppLocale(context));
    }
}
