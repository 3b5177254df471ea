/*
 * Contract for a popup: open, select by index, dismiss, visibility check.
 */
package app.room.overlay;

public interface PopupController {
    void onOpen();

    void onSelect(int index);

    void dismiss();

    boolean isShowing();
}
