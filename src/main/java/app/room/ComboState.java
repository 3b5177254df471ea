package app.room;

import app.chat.PrizeDraw;

import java.util.Map;

/**
 * The signed-in user's wins during one gift combo, summed per multiple into one summary that the
 * gift panel hands on when the combo ends.
 */
public class ComboState {
    private PrizeDraw.SeatInfo info;

    public synchronized void add(PrizeDraw.SeatInfo win) {
        if (win == null) return;
        // A win of another gift starts a new summary.
        if (info == null || info.giftId != win.giftId) {
            info = new PrizeDraw.SeatInfo();
            info.name = win.name;
            info.giftId = win.giftId;
            info.price = win.price;
        }
        for (Map.Entry<Integer, Integer> e : win.multipleCounts.entrySet()) {
            info.multipleCounts.merge(e.getKey(), e.getValue(), Integer::sum);
        }
    }

    public synchronized boolean hasRunWay() {
        return info != null;
    }

    /** The summary so far; taking it starts the next combo empty. */
    public synchronized PrizeDraw.SeatInfo getRunWayInfo() {
        PrizeDraw.SeatInfo taken = info;
        info = null;
        return taken;
    }
}
