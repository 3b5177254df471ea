/*
 * Simple holder of one payout record's status, amount and channel, all set by its constructor.
 */
package app.cashout.data;

public class PayRecord {
    public int status;
    public int amount;
    public String channel;

    public PayRecord(int status, int amount, String channel) {
        this.status = status;
        this.amount = amount;
        this.channel = channel;
    }

}
