/*
 * Declares callbacks for start, stop, selection, tip text, millisecond ticks, open and close.
 */
package app.room.overlay;

public interface RankPanelCallback {

    void onStart();

    void onStop();

    void onSelect(int pos);

    void onText(String tips);

    void onTick(long mills);

    void onOpen();

    void onClose();
}
