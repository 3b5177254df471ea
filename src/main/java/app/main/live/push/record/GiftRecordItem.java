package app.main.live.push.record;

/**
 * One gift the host received, as the push room's tool bar keeps it for the gift-record popup.
 */
public class GiftRecordItem {
    public String senderNick;
    public long senderId;
    public String receiverNick;
    public long receiverId;
    public int giftId;
    public String giftName;
    public String giftUnit;
    public int giftCount;
    /** The host's income for one unit; -1 (no value shown) until the gift's price is known. */
    public long actorIncome = -1;
    /** Local receive time, ms. */
    public long sendTime;
}
