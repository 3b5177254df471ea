package com.galmeto.meshow.push.fragment;

import app.room.parser.GiftSendParser;
import app.chat.message.GiftWinItem;

public class BaseMeshowVertPushFragment$RoomEventAdapter$GiftWinTask implements Runnable {
    public final BaseMeshowVertPushFragment$RoomEventAdapter adapter;
    public final GiftWinItem item;
    public final GiftSendParser parser;

    public BaseMeshowVertPushFragment$RoomEventAdapter$GiftWinTask(BaseMeshowVertPushFragment$RoomEventAdapter adapter, GiftWinItem item, GiftSendParser parser) {
        this.adapter = adapter;
        this.item = item;
        this.parser = parser;
    }

    @Override
    public void run() {
        // The win is recorded even while the fragment is inactive; only playback is skipped then.
        adapter.fragment.giftWinManager.addGiftWin(item);
        if (adapter.fragment.isActive()) {
            // Prefer the user id and info when present; otherwise the player gets the whole
            // parser.
            if (parser.getUserInfo() != null) {
                adapter.fragment.giftPlayer.playWithUserInfo(parser.getUserId(), parser.getUserInfo());
            } else {
                adapter.fragment.giftPlayer.playWithParser(parser);
            }
        }
    }
}
