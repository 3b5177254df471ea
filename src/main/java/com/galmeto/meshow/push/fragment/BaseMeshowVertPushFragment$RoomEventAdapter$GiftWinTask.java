package com.galmeto.meshow.push.fragment;

import app.room.parser.GiftSendParser;
import app.chat.message.GiftWinItem;

public class BaseMeshowVertPushFragment$RoomEventAdapter$GiftWinTask implements Runnable {
    public final RoomEventAdapter adapter;
    public final GiftWinItem item;
    public final GiftSendParser parser;

    public BaseMeshowVertPushFragment$RoomEventAdapter$GiftWinTask(RoomEventAdapter adapter, GiftWinItem item, GiftSendParser parser) {
        this.adapter = adapter;
        this.item = item;
        this.parser = parser;
    }

    @Override
    public void run() {
        // The win is recorded even while the fragment is inactive; only playback is skipped then.
        adapter.outer.overlayPanel.onReceiveGift(item);
        if (adapter.outer.isActive()) {
            // Prefer the user id and info when present; otherwise the player gets the whole
            // parser.
            if (parser.getSender().getMedalList() != null) {
                adapter.outer.runwayManager.updateGiftRunway(parser.getGiftId(), parser.getSender().getMedalList());
            } else {
                adapter.outer.runwayManager.showGiftRunway(parser);
            }
        }
    }
}
