/*
 * Panel holder that reports orientation 2, creates a DanmuToggleBinder as its presenter, and opens
 * danmu through it whenever it is shown outside echo mode.
 */
package app.room.hori;

import android.view.View;

import app.room.overlay.popup.DanmuToggleBinder;
import app.room.overlay.SimpleRoomPanel;
import app.room.overlay.ThreeStepCallback;

public class ArtistTabHolder extends SimpleRoomPanel<DanmuToggleBinder> {
    public ArtistTabHolder(View root, ThreeStepCallback callback) {
        super(root,  callback);
    }

    @Override
    public int getOrientation() {
        return 2;
    }

    @Override
    public DanmuToggleBinder createPresenter() {
        return new DanmuToggleBinder();
    }

    @Override
    public void onExitRoom() {

    }

    @Override
    public void onShown(boolean echoMode) {
        // Skipped in echo mode and before a presenter exists.
        if (!echoMode && presenter != null) {
            presenter.openDanmu();
        }
    }
}
