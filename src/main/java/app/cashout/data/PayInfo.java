/*
 * Plain record of a payout account with its method, time and state.
 */
package app.cashout.data;

public class PayInfo {
    public String accountName;
    public String accountNo;
    public int method;
    public long time;
    public int state;
}
