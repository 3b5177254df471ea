/*
 * Draws a single game-win notice row in the room chat. The constructors chain into initViews,
 * which inflates the row layout and finds the icon and text views. setData then fills the icon and
 * builds one styled line of text from a MessageInfo.
 */
package com.galmeto.meshow.room.UI.vert.mgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.meshow.room.R;

import app.util3.Util;
import app.util3.ImageLoader;
import app.chat.message.MessageInfo;

public class RoomChatGameNoticeItemView extends LinearLayout {

    public ImageView gameIconImg; // 游戏头像
    public TextView gameMsgContent; // 游戏通知内容

    public RoomChatGameNoticeItemView(Context context) {
        this(context, null);
    }

    public RoomChatGameNoticeItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomChatGameNoticeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * The layout is attached to this view itself, so findViewById searches the inflated children;
     * if either id is missing, setData returns early.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kk_room_chat_game_notice_item, this, true);
        gameIconImg = findViewById(R.id.game_icon_img);
        gameMsgContent = findViewById(R.id.game_msg_content_tv);
    }

    /**
     * The fields are used as they arrive: title is the image source, subtitle (shortened to 11)
     * and imageUrl (shortened to 16) are names, and timestamp is formatted as the amount shown
     * next to the beans icon. The call is skipped when the message is null.
     */
    public void setData(MessageInfo messageInfo) {
        if (messageInfo == null || gameIconImg == null || gameMsgContent == null)
            return;
        // 控制图片加载
        ImageLoader.loadImageTransformed(Util.getAppContext(), messageInfo.title,
                Util.dpToPx(44.0F), Util.dpToPx(44.0F), Util.dpToPx(11.0F), gameIconImg);
        // 显示文本
        SpanUtils.with(gameMsgContent).append(Util.ellipsize(messageInfo.subtitle, 11))
                .setForegroundColor(Util.getColorValue(R.color.kk_FFEE32)).appendSpace(Util.dpToPx(3.0F))
                .append(Util.getStringRes(R.string.kk_lucky_win))
                .appendSpace(Util.dpToPx(6.0F)).append(Util.formatCount(messageInfo.timestamp))
                .setForegroundColor(Util.getColorValue(R.color.kk_white)).appendSpace(Util.dpToPx(3.0F))
                .appendImage(R.drawable.kk_beans_icon_28, 2).appendSpace(Util.dpToPx(3.0F))
                .append(Util.getStringRes(R.string.kk_room_chat_game_msg_in)).appendSpace(Util.dpToPx(3.0F))
                .append(Util.ellipsize(messageInfo.imageUrl, 16)).appendSpace(Util.dpToPx(8.0F))
                .append(Util.getStringRes(R.string.kk_join_win))
                .setForegroundColor(Util.getColorValue(R.color.kk_FFEE32))
                .create();
    }
}
