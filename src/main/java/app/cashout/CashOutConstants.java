package app.cashout;

public class CashOutConstants {
    public static final int DEFAULT_TYPE = 2;
    /** Data-binding id of the view model variable in the cash-out layouts (the same 2). */
    public static final int viewModel = DEFAULT_TYPE;
}
