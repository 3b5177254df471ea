/*
 * Resolves the app's display locale once and caches it in a single shared instance that
 * `getInstance` hands out through a holder class. On the first `getAppLocale` call it reads the
 * stored language and country from the preferences taken from `AppSetting` at construction. If no
 * language is stored, it uses the device default when the region check allows it and the locale is
 * supported, and Chinese otherwise, then writes that choice back. The region check is computed
 * once and cached as well.
 */
package app.locale;

import android.content.Context;

import app.common.AppSetting;
import app.prefs.MmkvPreferences;
import app.util3.Logger;
import app.util3.Util;

import java.util.Locale;

public final class LanguageManager {

    public static final String TAG = "c";

    /**
     * `INSTANCE` is created when this holder class is first initialized, which happens on the
     * first `getInstance` call, so `AppSetting` must already be usable by then.
     */
    public static final class InstanceHolder {

        public static LanguageManager INSTANCE = new LanguageManager();

        public static LanguageManager getInstance() {
            return INSTANCE;
        }
    }

    public static LanguageManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Null until `getAppLocale` resolves it; after that it is returned as is and preferences are
     * not read again.
     */
    public Locale mCurrentLanguage;

    /**
     * A `Boolean` rather than a `boolean` so that null can mean not yet computed; two threads may
     * both compute it before either stores it.
     */
    public volatile Boolean mRegionAllowed;

    public MmkvPreferences preferences;

    public LanguageManager() {
        preferences = AppSetting.getInstance().getPrefs();
    }

    /**
     * Get application current language
     */
    public Locale getAppLocale(Context context) {
        Logger.debug(TAG, "getAppLanguage sCurrentLanguage = " + this.mCurrentLanguage);
        if (this.mCurrentLanguage == null) {
            //read from preferences
            String language = preferences.getString("key_language", null);
            String country = preferences.getString("key_country", null);
            Logger.debug(TAG, "getAppLanguage sharePreferences language = " + country);
            // An empty stored language is treated the same as a missing one.
            if (language == null || "".equals(language)) {
                if (isRegionAllowed(context)) {
                    // The match is exact, so a device default of en_US is not supported because it
                    // differs from `Locale.ENGLISH` (plain "en"), and it falls back to Chinese.
                    if (isSupportedLocale(Locale.getDefault())) {
                        this.mCurrentLanguage = Locale.getDefault();
                    } else {
                        this.mCurrentLanguage = SupportedLocale.CHINESE.getLocale();
                    }
                } else {
                    this.mCurrentLanguage = SupportedLocale.CHINESE.getLocale();
                }

                //write current language to preferences
                preferences.putString("key_language", this.mCurrentLanguage.getLanguage())
                        .putString("key_country", this.mCurrentLanguage.getCountry()).apply();
            } else {
                //from preferences
                this.mCurrentLanguage = new Locale(language, country);
            }
        }
        Logger.debug(TAG, "getAppLanguage after sCurrentLanguage = " + this.mCurrentLanguage);
        return this.mCurrentLanguage;
    }

    public boolean isRegionAllowed(Context context) {
        if (this.mRegionAllowed == null) {
            this.mRegionAllowed = Util.isInstallUpdated(context);
        }
        return this.mRegionAllowed;
    }

    /**
     * 是否是支持的语言（本app）.
     * @param locale {@link Locale}
     * @return boolean
     */
    public boolean isSupportedLocale(final Locale locale){
        if(locale == null){
            return false;
        }
        // `equals` compares language, country and variant: "zh" matches `CHINESE` but "zh_CN" does
        // not, and "hi_IN" matches `HINDI` while plain "hi" does not.
        return SupportedLocale.CHINESE.getLocale().equals(locale) || SupportedLocale.ENGLISH.getLocale().equals(locale) || SupportedLocale.HINDI.getLocale().equals(locale);
    }
}
