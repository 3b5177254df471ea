/*
 * Reuses ArtistTabHolder with the same root view and ThreeStepCallback, making createPresenter
 * return a RoomInfoGuide as the DanmuToggleBinder.
 */
package app.room.overlay;

import android.view.View;

import app.room.guide.RoomInfoGuide;
import app.room.hori.ArtistTabHolder;
import app.room.overlay.popup.DanmuToggleBinder;

public class RoomPanelOverlay extends ArtistTabHolder {

    public RoomPanelOverlay(View rootView, ThreeStepCallback callback) {
        super(rootView, callback);
    }

    @Override
    public DanmuToggleBinder createPresenter() {
        return new RoomInfoGuide();
    }
}
