/*
 * Listener that forwards every gift level change to the overlay panel's progress update, passing
 * the old and new levels through unchanged and keeping no state of its own.
 */
package com.galmeto.meshow.push.fragment;

import app.chat.message.GiftLevelAdapter;

public class BaseMeshowVertPushFragment$RoomEventAdapter$LevelListener implements GiftLevelAdapter.LevelChangeListener {
    public final RoomEventAdapter adapter;

    public BaseMeshowVertPushFragment$RoomEventAdapter$LevelListener(RoomEventAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLevelChanged(int oldLevel, int newLevel) {
        adapter.outer.overlayPanel.updateProgress(oldLevel, newLevel);
    }
}
