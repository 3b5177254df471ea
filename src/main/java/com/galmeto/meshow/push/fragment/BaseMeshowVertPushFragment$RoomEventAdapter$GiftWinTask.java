/*
 * Runnable that shows a received gift: the overlay panel gets the item on every run, and a gift
 * animation plays only while the outer object reports it is active.
 */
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
        adapter.outer.overlayPanel.onReceiveGift(item);
        if (adapter.outer.isActive()) {
            // A drawn gift plays its drawing; any other gift plays from the whole parser.
            if (parser.getScrawlPoints() != null) {
                // The gift id and scrawl points come from the parser, so the item itself reaches
                // only the overlay panel.
                adapter.outer.vipGiftView.playDoodleGift(parser.getGiftId(), parser.getScrawlPoints());
            } else {
                adapter.outer.vipGiftView.playGiftMessage(parser);
            }
        }
    }
}
