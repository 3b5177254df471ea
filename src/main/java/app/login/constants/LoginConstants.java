/*
 * Defines two integer state codes: 0 for none and 2 for verified.
 */
package app.login.constants;

public class LoginConstants {
    public static final int STATE_NONE = 0;
    public static final int STATE_VERIFIED = 2;
}
