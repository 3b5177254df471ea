package app.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * A prize draw in the room. SeatInfo is one winner's result, which the chat shows as a
 * WinSummaryItem.
 */
public class PrizeDraw {

    public static class SeatInfo {
        /** The winner's nickname. */
        public String name;
        /** The gift the draw paid on. */
        public int giftId;
        /** Unit price of that gift. */
        public long price;
        /** How many times each multiple was won, e.g. {5: 2, 2: 1}. */
        public Map<Integer, Integer> multipleCounts = new HashMap<>();
    }
}
