package app.room;

/** Told when the room H5 game layer closes itself and the room's content shows again. */
public interface ShowContentListener {
    void onShowContent();
}
