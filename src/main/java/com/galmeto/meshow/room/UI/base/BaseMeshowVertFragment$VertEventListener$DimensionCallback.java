/*
 * Relays current and maximum progress from the gift-level adapter to the owning fragment's video
 * panel. It reads the panel through the listener's owner on every event.
 */
package com.galmeto.meshow.room.UI.base;

import app.chat.message.GiftLevelAdapter;
import app.room.overlay.GiftComboPanel;

/** Forwards level progress to the fragment's panel, if present. */
public class BaseMeshowVertFragment$VertEventListener$DimensionCallback implements GiftLevelAdapter.LevelChangeListener {
    public final VertEventListener listener;

    public BaseMeshowVertFragment$VertEventListener$DimensionCallback(VertEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLevelChanged(int currentProgress, int maxProgress) {
        GiftComboPanel overlay = listener.owner.videoPanel;
        // Updates that arrive while videoPanel is null are dropped, not queued.
        if (overlay != null) {
            overlay.updateProgress(currentProgress, maxProgress);
        }
    }
}
