package app.cashout;

public class CashOutConstants {
    public static final int DEFAULT_TYPE = 2;
}
