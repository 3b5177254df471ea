/*
 * Wraps a `Locale` in shared `ENGLISH`, `CHINESE` and `HINDI` entries that callers compare by
 * `equals` on `getLocale()`.
 */
package app.locale;

import java.util.Locale;

/**
 * Possible locale info
 */
public class SupportedLocale {

    public Locale locale;

    public static SupportedLocale ENGLISH = new SupportedLocale(Locale.ENGLISH);
    public static SupportedLocale CHINESE = new SupportedLocale(Locale.CHINESE);

    /**
     * Carries the IN country, so only hi_IN matches it.
     */
    public static SupportedLocale HINDI = new SupportedLocale(new Locale("hi", "IN"));

    public SupportedLocale(Locale locale){
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }
}
