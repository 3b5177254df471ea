/*
 * Matches whole strings against email and phone patterns through matches, which rejects null or
 * empty input before any regex runs.
 */
package app.util2;

import androidx.collection.SimpleArrayMap;

import java.util.regex.Pattern;

public final class RegexUtils {

    public static final SimpleArrayMap<String, String> cache = new SimpleArrayMap<>();

    public static boolean isEmail(final CharSequence input) {
        String pattern = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
        return matches(pattern, input);
    }

    public static boolean matches(final String pattern, final CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(pattern, input);
    }

    public static boolean isPhoneNumber(final CharSequence input) {
        // A 1 followed by exactly ten digits: "12345678901" matches, while 10- or 12-digit strings
        // do not.
        String pattern = "^[1]\\d{10}$";
        return matches(pattern, input);
    }
}
