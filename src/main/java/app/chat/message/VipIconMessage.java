/*
 * Builds a chat notice whose whole text is tinted CYAN_COLOR, with the first VIP tag it finds
 * drawn as an icon. The constructor builds messageText once. bind resets the avatar to a fixed
 * drawable, disables clicks and sets the text, and destroy empties both builders.
 */
package app.chat.message;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.Global;
import com.galmeto.meshow.room.R;

import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;
import app.chat.emo.StaticEmoSpan;

/**
 * VipIconMessage replaces VIP placeholder tags with their drawable assets before rendering the message.
 */
public class VipIconMessage implements ChatBubbleStyle<ChatItemHolder> {
    public Context context;
    public SpannableStringBuilder placeholderText = new SpannableStringBuilder(), messageText = new SpannableStringBuilder();

    public VipIconMessage(Context context, CharSequence message) {
        this.context = context.getApplicationContext();
        buildMessage(context, message);
    }

    /*
    * buildMessage 构造Message
    *
    * */
    public void buildMessage(Context ctx, CharSequence message) {
        // Only one tag is handled, and only its first occurrence is replaced. {100001} is checked
        // first and uses kk_nomal_vip_icon; otherwise {100004} uses kk_super_vip_icon. Any other
        // text gets just the colour span.
        String messageTxt = message.toString();
        int start = messageText.length();
        if (messageTxt.contains("{100001}")) {
            // The cast requires the resource to be a bitmap drawable. The 13 by 14 dp bounds set
            // the icon's drawn size.
            BitmapDrawable drawable = (BitmapDrawable) ctx.getResources().getDrawable(R.drawable.kk_nomal_vip_icon);
            drawable.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            drawable.setBounds(0, 0, (int) (13 * Global.density), (int) (14 * Global.density));
            messageText.append(message);
            messageText.setSpan(new ForegroundColorSpan(CYAN_COLOR), 0, messageText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Offsetting by the builder's prior length keeps the index right if text was already
            // present. "Hi {100001}!" gives index 3 and an icon span over 3..11, the tag's 8
            // characters.
            start += messageTxt.indexOf("{100001}");
            messageText.setSpan(new StaticEmoSpan(drawable), start, start + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (messageTxt.contains("{100004}")) {
            BitmapDrawable drawable = (BitmapDrawable) ctx.getResources().getDrawable(R.drawable.kk_super_vip_icon);
            drawable.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            drawable.setBounds(0, 0, (int) (13 * Global.density), (int) (14 * Global.density));
            messageText.append(message);
            messageText.setSpan(new ForegroundColorSpan(CYAN_COLOR), 0, messageText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += messageTxt.indexOf("{100004}");
            messageText.setSpan(new StaticEmoSpan(drawable), start, start + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            messageText.append(message);
            messageText.setSpan(new ForegroundColorSpan(CYAN_COLOR), 0, messageText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void bind(ChatItemHolder holder) {
        if (holder == null)
            return;
        //缓存复用，显示前业务属性复位处理(非业务内容，文本内容可复用)
        Glide.with(context.getApplicationContext()).load(R.drawable.kk_room_bottom_info).into(holder.avatar);
        holder.chatItemView.setClickable(false);
        holder.chatItemView.setText(messageText);
    }

    @Override
    public void destroy() {
        placeholderText.clear();
        messageText.clear();
    }
}
