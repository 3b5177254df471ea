package app.common;

/** Room sources (the kind of room a room id belongs to) as the socket and the room list report them. */
public final class RoomSources {

    private RoomSources() {
    }

    /** The socket's room source is the one the room was opened with. */
    public static boolean isMatched(int roomSource, int socketRoomSource) {
        return roomSource == socketRoomSource;
    }
}
