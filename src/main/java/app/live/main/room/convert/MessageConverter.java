package app.live.main.room.convert;

import app.chat.PrizeDraw;
import app.socket.message.SocketMessage;

/**
 * Turns a gift-win message into one win of the combo summary (ComboState).
 */
public class MessageConverter {

    public static PrizeDraw.SeatInfo convert(SocketMessage message) {
        PrizeDraw.SeatInfo win = new PrizeDraw.SeatInfo();
        win.name = message.getNickname();
        win.giftId = message.giftId;
        // The win pays totalMoney at winType times the unit.
        int multiple = message.getWinType();
        win.price = multiple > 0 ? message.getTotalMoney() / multiple : 0;
        win.multipleCounts.put(multiple, 1);
        return win;
    }
}
