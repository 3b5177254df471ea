package app.common.constants;

/**
 * Shared integer constants whose values match their names, zero to two.
 */
public class IdConstants {
    public static final int VALUE_ZERO = 0;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
}
