/*
 * Builds a chat line that shows the session's roomUserInMsgPayment text, all in cyan, and tags it
 * with level 1 and the label /route/pay.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.galmeto.meshow.room.R;

import app.chat.emo.ChatBubbleStyle;
import app.user.UserConfig;
import app.chat.message.BaseSpannableMessage;
import app.chat.message.MessageOptions;

public class MessageWelcomeUserEnter extends BaseSpannableMessage implements ChatBubbleStyle.LabeledItem{

    public MessageWelcomeUserEnter(Context context) {
        super(context, null);
    }

    @Override
    public void buildSpans(Context context, MessageOptions options, SpannableStringBuilder spanHolder) {
        String ordinaryVip = UserConfig.getInstance().getSession().roomUserInMsgPayment;
        spanHolder.append(ordinaryVip);

        context.getString(R.string.kk_room_user_in_msg_payment_link);

        // The span runs from 0 to the full length, so it colours everything appended above.
        spanHolder.setSpan(new ForegroundColorSpan(ChatBubbleStyle.CYAN_COLOR), 0, spanHolder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public String getLabel() {
        return "/route/pay";
    }
}
