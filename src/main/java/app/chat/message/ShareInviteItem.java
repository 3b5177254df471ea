/*
 * Shows a fixed share-invite sentence in the chat list, with the inviter reward amount and its
 * worth taken from the share config. The text is set in a fixed color on bind. Nothing is held
 * that destroy needs to release.
 */
package app.chat.message;

import android.content.Context;

import com.galmeto.meshow.api.response.ShareConfigBean;
import com.galmeto.meshow.room.R;

import app.util3.EmptyUtil;
import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;

/**
 * 分享邀请
 */

public class ShareInviteItem implements ChatBubbleStyle<ChatItemHolder>,ChatBubbleStyle.ExtraMarker {

    public ShareConfigBean shareConfig;
    public Context context;

    public ShareInviteItem(Context c, ShareConfigBean shareConfigBean) {
        this.context = c;
        this.shareConfig = shareConfigBean;
    }

    @Override
    public void bind(ChatItemHolder h) {
        // bindInviteText writes to h, the holder passed in, and does not use checked.
        EmptyUtil.ifNotEmpty(h, checked -> bindInviteText(h, checked));
    }

    @Override
    public void destroy() {

    }

    private void bindInviteText(ChatItemHolder h, ChatItemHolder checked){
        h.chatItemView.setTextColor(context.getResources().getColor(R.color.kk_94FFF9));
        // shareConfig and its getData() must be non-null, since both reward values are read from
        // them on every bind.
        h.chatItemView.setText("分享【星河】邀请好友一起来玩，每邀请注册成功一人即可获得"
                + shareConfig.getData().getInviterShowMoney() + "猫纱（价值"
                + shareConfig.getData().getInviterShowMoneyWorth() + "元）。分享越多奖励越多，帮你免费撩主播！马上分享>>");
    }
}
