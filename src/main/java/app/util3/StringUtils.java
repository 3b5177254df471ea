/*
 * Offers a null-safe emptiness check: null or zero length counts as empty.
 */
package app.util3;

public final class StringUtils {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
