/*
 * Main-thread step of a gift result: onSendGiftResult posts it with the built GiftWinItem and the
 * parser. danmaEnabled is read when run executes, not when the task is posted.
 */
package com.galmeto.meshow.room.UI.base;

import app.common.AppSetting;
import app.room.parser.GiftSendParser;
import app.chat.message.GiftWinItem;

public class SendDanmaTask implements Runnable {

    public final RoomEventListener owner;
    public final GiftWinItem item;
    public final GiftSendParser message;
    public SendDanmaTask(RoomEventListener owner, GiftWinItem item, GiftSendParser message) {
        this.owner = owner;
        this.item = item;
        this.message = message;
    }

    @Override
    public void run() {
        //获取到弹幕开关信息，如果自己送礼物则一直开启
        if ((owner.fragment.danmaEnabled) || (item.userId == AppSetting.getInstance().getUserId())) {
            // The sender's own gifts skip the danmaku switch. The giver is matched against
            // AppSetting's getUserId.
            owner.fragment.inputPanel.onReceiveGift(item);
            // Both displays happen together; when the check fails, neither the input panel nor the
            // dialog panel sees this gift.
            owner.fragment.pendingDialogPanel.playGiftMessage(message);
        }

    }

}
