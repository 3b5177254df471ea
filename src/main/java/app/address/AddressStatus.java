package app.address;

/**
 * Plain int state codes; no value between idle and loaded is declared.
 */
public class AddressStatus {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADED = 2;
}
