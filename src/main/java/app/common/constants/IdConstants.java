package app.common.constants;

/**
 * Shared integer constants whose values match their names, zero to two.
 */
public class IdConstants {
    public static final int VALUE_ZERO = 0;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;

    /** Data-binding variable ids of the user and cash-out layouts: _all, and the view model (2). */
    public static final int ALL = VALUE_ZERO;
    public static final int VIEW_MODEL = VALUE_TWO;
    public static final int viewModel = VIEW_MODEL;
    public static final int VIEW_MODEL_GOLDCOIN = VIEW_MODEL;
}
