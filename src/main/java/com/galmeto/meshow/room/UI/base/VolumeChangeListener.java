/*
 * Forwards the previous and new level from each GiftLevelAdapter level change to the input panel's
 * updateProgress; onSendGiftResult attaches one to each gift item.
 */
package com.galmeto.meshow.room.UI.base;

import app.chat.message.GiftLevelAdapter;

public class VolumeChangeListener implements GiftLevelAdapter.LevelChangeListener {

    public final RoomEventListener owner;
    public VolumeChangeListener(RoomEventListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLevelChanged(int lastLevel, int newLevel) {
        owner.fragment.inputPanel.updateProgress(lastLevel,newLevel);
    }
}
