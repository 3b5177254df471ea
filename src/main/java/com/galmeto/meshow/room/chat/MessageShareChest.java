/*
 * Styles a chat row as a share-chest prompt: hidden bubble background, 13sp white name text and a
 * share icon on the left. The text starts from a string resource and is replaced by the configured
 * roomChatShareTip when that is non-empty. Text and icon are built once in the constructor;
 * destroy clears the text and sets it to null, so later bind calls change nothing.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;
import app.config2.AppConfigHolder;
import app.util3.CacheUtil;
import app.util3.EmptyUtil;

import com.galmeto.meshow.room.R;

/**
 * 分享宝箱聊天消息
 */
public class MessageShareChest implements ChatBubbleStyle<ChatItemHolder>, ChatBubbleStyle.JoinMarker {

    public Context context;
    public SpannableStringBuilder shareText;
    public Drawable shareIcon;

    public MessageShareChest(Context context) {
        // Keeps the application context, so this object does not hold on to the caller's Activity.
        this.context = context.getApplicationContext();
        initShareText();
    }


    private void clearShareText(SpannableStringBuilder builder) {
        // Works on the shareText field rather than its parameter; destroy passes that same
        // builder.
        shareText.clear();
        shareText = null;
    }


    @Override
    public void destroy() {
        EmptyUtil.ifNotEmpty(shareText, item -> {
            clearShareText(item);
        });

        CacheUtil.clearCache();
    }

    public final void initShareText() {
        shareText = new SpannableStringBuilder(context.getString(R.string.kk_meshow_sharechest_auto));

        // An empty or null tip keeps the default text from resources.
        if (!TextUtils.isEmpty(AppConfigHolder.getInstance().getConfig().roomChatShareTip)) {
            shareText.clear();
            shareText.append(AppConfigHolder.getInstance().getConfig().roomChatShareTip);
        }
        shareIcon = context.getResources().getDrawable(R.drawable.kk_chat_share);
        // The bounds are needed for setCompoundDrawables to give the icon a size.
        shareIcon.setBounds(0, 0, shareIcon.getMinimumWidth(), shareIcon.getMinimumHeight());
    }

    @Override
    public void bind(ChatItemHolder holder) {
        // The row is skipped when the holder, its background, the icon or the text is null, which
        // covers every call after destroy.
        if (!EmptyUtil.isNull(holder) &&
                !EmptyUtil.isNull(holder.background) && !EmptyUtil.isNull(shareIcon) && !EmptyUtil.isNull(shareText)) {
            holder.background.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setTextSize(13);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.kk_ffffff));

            holder.nameView.setCompoundDrawables(shareIcon, null, null, null);
            holder.nameView.setText(shareText);
        }
    }

}
