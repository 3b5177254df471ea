/*
 * Styles a chat row as a prompt that invites the user to chat: the bubble background is hidden and
 * the name view shows 13sp white text with a guide icon on its left. The icon is loaded and sized
 * once in the constructor and reused on every bind.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;
import app.util3.EmptyUtil;

import com.galmeto.meshow.room.R;

/**
 * 引导聊天消息
 */
public class MessageGuideChat implements ChatBubbleStyle<ChatItemHolder>, ChatBubbleStyle.DisplayMarker {
    public Context context;
    public Drawable guideIcon;

    public MessageGuideChat(Context context) {
        this.context = context;
        guideIcon = context.getResources().getDrawable(R.drawable.kk_guide_chat_icon);
        // setCompoundDrawables draws using the drawable's bounds, so without this the icon would
        // have zero size.
        guideIcon.setBounds(0, 0, guideIcon.getMinimumWidth(), guideIcon.getMinimumHeight());

    }


    private void applyGuideStyle(ChatItemHolder holder) {
        holder.background.setVisibility(View.GONE);
        holder.nameView.setVisibility(View.VISIBLE);
        holder.nameView.setTextSize(13);
        holder.nameView.setTextColor(context.getResources().getColor(R.color.kk_ffffff));
        holder.nameView.setCompoundDrawables(guideIcon, null, null, null);
        holder.nameView.setText(context.getResources().getString(R.string.kk_msg_guide_chat_));
    }

    @Override
    public void destroy() {
    }

    @Override
    public void bind(ChatItemHolder holder){
        // Styling runs inside EmptyUtil.ifNotEmpty, so a holder it treats as empty is left
        // unchanged.
        EmptyUtil.ifNotEmpty(holder,item->{
            applyGuideStyle(item);
        });
    }
}
