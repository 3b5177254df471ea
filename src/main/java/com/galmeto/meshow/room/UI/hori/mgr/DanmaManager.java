/*
 * The constructor prepares and starts the view with this manager's own DanmakuContext. Each
 * message handler builds a string and a colour and hands them to add, which creates a
 * right-to-left scrolling item and queues it at the view's current time. show and hide toggle the
 * layer, reset clears the items on screen, destroy releases the view, and onNewRoom has an empty
 * body.
 */
package com.galmeto.meshow.room.UI.hori.mgr;

import android.content.Context;
import android.graphics.Color;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.R;

import app.room.marquee.MarqueeMessageItem;
import app.room.overlay.BaseRoomOverlay;
import app.room.parser.GiftSendParser;
import app.room.parser.MessageParser;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The landscape room's danmaku layer: chat lines, gifts sent and room entries fly across the
 * video as text. A layout without the danmaku view makes every call a no-op.
 */
public class DanmaManager extends BaseRoomOverlay {
    public final Context context;
    public final DanmakuView danmakuView;
    /**
     * One context per manager: it is handed to prepare and its factory makes every item in add, so
     * the view and its items share one configuration.
     */
    public final DanmakuContext danmakuContext = DanmakuContext.create();

    public DanmaManager(Context context, DanmakuView danmakuView) {
        this.context = context;
        this.danmakuView = danmakuView;
        if (danmakuView != null) {
            danmakuView.prepare(null, danmakuContext);
            danmakuView.start();
        }
    }

    public void show() {
        if (danmakuView != null) danmakuView.show();
    }

    public void hide() {
        if (danmakuView != null) danmakuView.hide();
    }

    /** Clears what is on screen, as on a room change. */
    public void reset() {
        if (danmakuView != null) danmakuView.removeAllDanmakus(true);
    }

    /** A member's chat line (the socket's 21): its words fly across the video. */
    public void onUserEnter(MessageParser message) {
        if (message.getContent() != null) add(message.getContent(), Color.WHITE);
    }

    public void onSendGiftResult(GiftSendParser message, long giftId) {
        RoomMember sender = message.getSender();
        // Only the gift whose id equals giftId is shown; other gifts, and gifts with no sender,
        // add nothing.
        if (sender != null && message.getGiftId() == giftId) {
            add(context.getString(R.string.kk_hori_danma_gift, sender.getNickName(), message.getGiftName(), message.getGiftCount()), Color.YELLOW);
        }
    }

    public void onRoomEntry(MarqueeMessageItem message) {
        if (message.sender != null) add(context.getString(R.string.kk_hori_danma_enter, message.sender.getNickName()), Color.CYAN);
    }

    public final void add(String text, int color) {
        if (danmakuView == null) return;
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = text;
        danmaku.textColor = color;
        danmaku.textShadowColor = Color.BLACK;
        // Sixteen density-independent pixels converted to pixels: at density 2.0 the text is 32
        // px.
        danmaku.textSize = 16 * context.getResources().getDisplayMetrics().density;
        // Timing the item at the view's current playback time makes it enter now, not at some
        // other point of the timeline.
        danmaku.setTime(danmakuView.getCurrentTime());
        danmakuView.addDanmaku(danmaku);
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
    }

    @Override
    public void destroy() {
        if (danmakuView != null) danmakuView.release();
    }
}
