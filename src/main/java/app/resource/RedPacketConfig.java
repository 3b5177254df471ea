package app.resource;

import java.util.List;

/** Limits of sending a red packet in a room, as the server's red-packet config gives them. */
public class RedPacketConfig {
    /** Smallest total amount. */
    public long amount;
    public long maxMoney;
    public int minCount;
    public int maxCount;
    /** Seconds the packet can be grabbed. */
    public long validTime;
    /** Seconds between two packets. */
    public long timelag;
    public int minRichLevel;
    public long maxCoffers;
    /** Amounts offered for quick choice. */
    public List<Integer> amountList;
    /** Amount from which the packet is announced to every room. */
    public long speaklouderAmount;
    /** Base amount of a lucky packet. */
    public long baseAmount;
    /** Seconds a delayed packet waits before it opens. */
    public long delayTime;
}
