/*
 * Builds a gift-sent chat line for a room member and binds it to a ChatItemHolder. The constructor
 * checks its inputs, then buildMessage uses MessageBuilder to join the sender's clickable
 * nickname, the localized "sent" word, the count, the unit and the gift image. bind wires the
 * avatar click, loads the portrait and lets BubbleStyler report a left indent before the text is
 * set. A nickname click runs onUserIdClicked, then dispatchUserId, then listener.onIndexChanged.
 * Later builder results run onTextChanged, then updateText, which swaps the text and rebinds the
 * last holder.
 */
package app.chat.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.chat.util.MessageBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.callback.ValueCallback;
import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;
import app.room.marquee.UserProfileListener;
import app.util3.ResourceUtils;

import kotlin.Unit;

public class ChatMessageItem implements ChatBubbleStyle<ChatItemHolder>,
        ChatBubbleStyle.ItemPresenter {

    private Context context;

    private RoomMember sender;
    private RoomMember target;
    private boolean isSelf;

    private String content;
    private ChatBubbleStyle.ItemEventListener listener;
    private int type;
    private int level;
    private String unit;
    private long targetId;
    private int count;
    private ChatItemHolder holder;

    private SpannableStringBuilder pendingText = new SpannableStringBuilder();

    /**
     * displayed content
     */
    private SpannableStringBuilder text = new SpannableStringBuilder();
    private SpannableStringBuilder extraText;
    private UserProfileListener userCard;

    public ChatMessageItem(Context ctx, RoomMember sender, RoomMember target,
                           String content, int type, int count, String unit, int level, long targetId) {
        // A null sender or target, or a count of zero or below, is rejected with a
        // NullPointerException before any field is assigned.
        if (sender == null || target == null || count <= 0) {
            throw new NullPointerException("message send from can't be null");
        }
        // Only the application context is kept, so an item stored in a message list does not hold
        // on to an Activity.
        this.context = ctx.getApplicationContext();
        this.sender = sender;
        this.target = target;
        this.content = content;
        this.type = type;
        this.count = count;
        this.unit = unit;
        this.targetId = targetId;
        this.level = level;
        // isSelf is true only when the passed targetId equals the target member's own user ID.
        if (targetId == target.getUserId()) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        buildMessage();
    }

    @Override
    public void register(ItemEventListener listener) {
        this.listener = listener;
    }

    private void buildMessage() {
        MessageBuilder messageBuilder = new MessageBuilder();
        // <[user Img], sender nick, sent, count unit, [Gift type Img]>
        messageBuilder.addClickableText(sender.getUserId(), sender.getNickName() + " ",
                null, this::onUserIdClicked);
        messageBuilder.addText(ResourceUtils.getString(R.string.kk_sent) + " ")
                .addText(count + " ")
                .addText(unit + " ")
                .addGift(context, type);
        // text holds the builder's first result, which bind displays.
        text = messageBuilder.build();

        // Results that the builder delivers after this point arrive through onTextChanged, which
        // replaces text and rebinds the view.
        messageBuilder.setResultListener(this::onTextChanged);
    }

    @Override
    public void destroy() {
        // Each builder is cleared only when it exists and has content. extraText may still be null
        // here.
        if (pendingText != null && pendingText.length() > 0) {
            pendingText.clear();
        }
        if (text != null && text.length() > 0) {
            text.clear();
        }
        if (extraText != null && extraText.length() > 0) {
            extraText.clear();
        }
    }

    @Override
    public void bind(ChatItemHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }
        // The holder is remembered so that updateText can rebind the same view when the text
        // changes.
        holder = viewHolder;

        BubbleStyler bubble = new BubbleStyler(sender);
        bubble.setErrorImage(holder.avatar);
        // An avatar tap hands the whole sender member to the listener, if one is registered. A
        // nickname tap reports only the ID.
        holder.avatar.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    listener.onUserAction(sender);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        // The secondary view is made visible when the sender has at least one topList entry.
        if (sender.topList != null && sender.topList.size() > 0) {
            holder.secondaryView.setVisibility(View.VISIBLE);
        }
        // The portrait loads only for a non-empty URL.
        if (!TextUtils.isEmpty(sender.getPortraitUrl())) {
            Glide.with(context.getApplicationContext()).load(sender.getPortraitUrl()).into(holder.avatar);
        }
        // The callback receives the indent that the badge layout needs and sets the text only
        // after that value is known.
        new BubbleStyler(sender).layoutSpecialBadges(holder.mHolderLayout, sender, new ValueCallback<Integer>() {
            @Override
            public void invoke(Integer integer) {
                if (integer > 0 && text != null) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    // A zero-width span at 0..0 with inclusive flags grows over the text appended
                    // at its end. With an indent of 40, the first line starts 40 pixels in and the
                    // later lines start at 0.
                    spannableStringBuilder.setSpan(new LeadingMarginSpan.Standard(integer, 0), 0, 0,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    viewHolder.chatItemView.setText(spannableStringBuilder.append(text));
                } else {
                    viewHolder.chatItemView.setText(text);
                }
            }
        });
    }

    /**
     * Returning Unit lets this method serve as a Kotlin function value. A null listener makes the
     * click a no-op.
     */
    private Unit dispatchUserId(Long msg) {
        if (listener != null) {
            listener.onIndexChanged(msg);
        }
        return null;
    }

    /**
     * A null result is ignored. Otherwise the new text replaces the old one and is pushed to the
     * stored holder, and bind returns early if none is bound yet.
     */
    private Unit updateText(SpannableStringBuilder msg) {
        if (msg != null) {
            this.text = msg;
            bind(holder);
        }
        return null;
    }

    public Unit onUserIdClicked(Long msg) {
        return dispatchUserId(msg);
    }

    public Unit onTextChanged(SpannableStringBuilder msg) {
        return updateText(msg);
    }
}
