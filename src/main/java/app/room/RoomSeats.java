package app.room;

/**
 * The room's seat records. A SeatInfo is one record that a gift combo collects and hands its panel
 * (RoomPanelCallback.bindInfo); MessageConverter makes it from a socket message.
 */
public class RoomSeats {
    public static class SeatInfo {
    }
}
