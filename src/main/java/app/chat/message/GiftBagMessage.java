/*
 * Shows a gift-pack line for a user, built by MessageBuilder. It has the nickname in gold as a
 * link that reports info.userId, info.msg in white as a link that reports info.propPackageUrl, and
 * a fish icon at the end. bind enables link taps, adds the user's portrait as an avatar badge and
 * sets the text through the indent callback from that badge. When info.enabled is set, it also
 * shows levelView, which reports the same package URL, and swaps in the gift-pack background.
 */
package app.chat.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.LeadingMarginSpan;
import android.view.View;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.chat.util.MessageBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;
import app.room.parser.UserEffectParser;

public class GiftBagMessage implements ChatBubbleStyle<ChatItemHolder> {
    private Context context;
    private SpannableStringBuilder extraText = new SpannableStringBuilder();
    private SpannableStringBuilder message = new SpannableStringBuilder();
    private UserEffectParser info;
    private ChatBubbleStyle.ItemEventListener listener;

    public GiftBagMessage(Context context, UserEffectParser info, ChatBubbleStyle.ItemEventListener listener) {
        this.context = context.getApplicationContext();
        this.info = info;
        this.listener = listener;
        // info must be non-null; the link lambdas read listener when tapped, so a null listener
        // only makes taps do nothing.
        build(info);
    }

    public void build(UserEffectParser info) {
        MessageBuilder messageBuilder = new MessageBuilder();

        //昵称
        messageBuilder.addClickableText(info.userId, info.nickname + " ", ChatBubbleStyle.GOLD_COLOR, aLong -> {
            if (null != listener)
                listener.onIndexChanged(aLong);
            return null;
        });

        // The id 0L is not used; this link always reports info.propPackageUrl. The color -1 is
        // opaque white.
        messageBuilder.addClickableText(0L, info.msg, -1, aLong -> {
            if (null != listener)
                listener.onLabelChanged(info.propPackageUrl);

            return null;
        });

        // 追加鱼图标
        messageBuilder.addImage(R.drawable.ye_fish);

        // Replaces the empty builder created at field initialization.
        this.message = messageBuilder.build();
    }

    @Override
    public void destroy() {
        extraText.clear();
        message.clear();
    }

    @Override
    public void bind(final ChatItemHolder holder) {
        if (null == holder) return;

        // LinkMovementMethod is what routes taps on the text to the clickable spans built above.
        holder.chatItemView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.chatItemView.setHighlightColor(0);
        // The chat text is set only inside this badge callback, through applyIndent.
        holder.addAvatarBadge(info.portrait, indent -> applyIndent(holder, indent));
        // Set after setMovementMethod, which makes a TextView clickable, so the view itself does
        // not take taps and only the spans respond.
        holder.chatItemView.setClickable(false);

        if (info.enabled) {
            holder.levelView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (null != listener)
                        listener.onLabelChanged(info.propPackageUrl);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));
            // The background is replaced only when info.enabled is set; the disabled branch leaves
            // whatever background the holder had.
            holder.background.setBackground(LibApplication.getSyncInstance().getDrawable(R.drawable.chat_gift_pack_bg));
            holder.levelView.setVisibility(View.VISIBLE);
        } else {
            holder.levelView.setVisibility(View.GONE);
        }
    }

    private void applyIndent(ChatItemHolder holder, Integer indent) {
        // The empty builder holds a zero-length inclusive LeadingMarginSpan at 0..0, which grows
        // over the appended message. The first line is indented by indent px to clear the avatar
        // badge, and the rest by 0. With indent 0 or less, the message is shown unchanged.
        if (indent > 0 && message != null) {
            SpannableStringBuilder indentSpan = new SpannableStringBuilder();
            indentSpan.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            indentSpan.append(message);

            holder.chatItemView.setText(indentSpan);
        } else {
            holder.chatItemView.setText(message);
        }
    }
}
