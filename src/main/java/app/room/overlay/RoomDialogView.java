/*
 * Room dialog contract: readiness, loading progress, room id, mode, title and refresh.
 */
package app.room.overlay;

public interface RoomDialogView {
    boolean isReady();

    void showLoading();

    void setProgress(int progress);

    void hideLoading();

    void dismiss();

    void setRoomId(long roomId);

    void setMode(int roomMode, boolean isRecordRoom);

    void setTitle(long roomId, String roomTitle);

    void refresh();
}
