/*
 * Renders a room chat line from a sender, an optional mentioned member and a body. The text comes
 * from MessageBuilder, which may later deliver an updated text through updateText; that replaces
 * the text and rebinds. bind stores the holder and either shows an animated emoticon or attaches
 * the in-text animated emoji spans to the view. It then wires avatar, tap and long-press actions
 * to the registered listener. Finally it lets BubbleStyler place badges and report an indent, and
 * that callback is what sets the text. The holder field is shared by bind, the APNG load callback,
 * the animation restart path and updateText.
 */
package app.chat.message;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.LeadingMarginSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.apng.ApngImageLoader;
import com.galmeto.apng.drawable.FrameAnimationDrawable;
import com.galmeto.apng.listener.AnimLoadListener;
import com.galmeto.commonbase.api.response.NobleListRsp;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.SectInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.chat.util.MessageBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;
import app.chat.emo.EmoApngSpan;
import app.common.AppSetting;
import app.callback.ValueCallback;
import app.res.AppUtils;
import app.util3.CacheUtil;
import app.util3.EmptyUtil;
import app.util3.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

public class ChatMessage implements ChatBubbleStyle<ChatItemHolder>, ChatBubbleStyle.ItemPresenter {
    /**
     * An opaque dark grey.
     */
    public static final int greyColor = Color.parseColor("#474747");
    private Context context;

    private SpannableStringBuilder nameText = new SpannableStringBuilder();
    private SpannableStringBuilder text = new SpannableStringBuilder();

    // 发消息的人
    public final RoomMember sender;
    public boolean mys = false;
    private String portraitUrl;
    private int richeLv;
    private int actorLevel;
    private int vip;
    //头衔列表
    private ArrayList<Integer> topList;
    private int identity = 0;
    private long userId;

    private boolean animated;
    private int emoticonId;
    private FrameAnimationDrawable animation;
    private HashMap<String, Long> extraMap;

    /**
     * Holds the last holder passed to bind; it stays null before the first bind. The APNG callback
     * and updateText use this field rather than a parameter.
     */
    private ChatItemHolder holder;

    private ChatBubbleStyle.ItemEventListener listener;

    public ChatMessage(Context context,
                       RoomMember from,
                       RoomMember to,
                       CharSequence text, boolean animated, int emoticonId, HashMap<String, Long> extraMap) {
        // Delegates with mys set to false.
        this(context, from, to, text, animated, emoticonId, false, extraMap);
    }

    public ChatMessage(
            Context context,
            RoomMember from,
            RoomMember to,
            CharSequence text,
            boolean animated,
            int emoticonId) {
        // Delegates with no extraMap.
        this(context, from, to, text, animated, emoticonId, null);
    }

    public ChatMessage(Context context,
                       RoomMember from,
                       RoomMember to,
                       CharSequence text, boolean animated, int emoticonId, boolean mys, HashMap<String, Long> extraMap) {
        super();

        // from must be non-null and fails fast with this message; context must also be non-null,
        // since it is dereferenced next.
        Objects.requireNonNull(from, "message send from can't be null");

        this.context = context.getApplicationContext();
        this.sender = from;
        this.portraitUrl = from.getPortraitUrl();
        this.richeLv = from.getRicheLv();
        this.actorLevel = from.actorLevel;
        this.vip = from.getVip();
        this.mys = from.isMys();
        // A plain field assignment, so this refers to the same list object as the sender's
        // topList.
        this.topList = from.topList;
        this.identity = from.identity;
        this.userId = from.getUserId();

        this.animated = animated;
        this.emoticonId = emoticonId;
        this.extraMap = extraMap;
        // Must run after userId is assigned above, because the sender's name link is registered
        // with userId; calling it earlier would register id 0.
        buildMessage(from, to, text);
    }

    @Override
    public void register(ChatBubbleStyle.ItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        // Only non-empty builders are cleared and nulled; empty ones are kept.
        // CacheUtil.clearCache runs on every destroy.
        if (null != nameText && nameText.length() > 0) {
            nameText.clear();
            nameText = null;
        }

        if (null != text && text.length() > 0) {
            text.clear();
            text = null;
        }

        // releaseAnimation stops the drawable and drops it, so a later applyContent would start a
        // fresh load.
        EmptyUtil.ifNotEmpty(animation, this::releaseAnimation);
        CacheUtil.clearCache();
    }

    public void buildMessage(RoomMember from, RoomMember to, CharSequence body) {
        SectInfo sectInfo = from.sectInfo;
        MessageBuilder messageBuilder = new MessageBuilder();
        //家族排行icon & 家族认证icon
        if (null != sectInfo) {
            // Each sect icon is a remote image 13 dp in size, placed ahead of the sender's name.
            messageBuilder.addRemoteImage(context, sectInfo.getSectRankUrl(), AppUtils.getDimensionPixelSize(R.dimen.dp_13));
            messageBuilder.addRemoteImage(context, sectInfo.getIdentifyUrl(), AppUtils.getDimensionPixelSize(R.dimen.dp_13));
        }
        //消息发送的人
        messageBuilder.addClickableText(userId, from.getNickName() + ": ", ChatBubbleStyle.LIGHT_CYAN_COLOR, this::notifyUserClick)
                .addColoredText(body, getNameColor());

        // The @mention goes after the body and is followed by a space. Its click reports the
        // mentioned member's id.
        if (to != null) {
            messageBuilder.addClickableText(to.getUserId(), "@" + to.getNickName(), ChatBubbleStyle.LIGHT_CYAN_COLOR, target -> notifyMemberClick(to, target)).addText(" ");
        }

        // text holds whatever the builder produces right now.
        text = messageBuilder.build();

        // Any later result from the builder goes to updateText, which swaps in the new text and
        // rebinds to the current holder.
        messageBuilder.setResultListener(this::updateText);
    }

    /**
     * Animated messages show the emoticon in avatar2. Plain messages point every EmoApngSpan in
     * the text at the item view so the spans can redraw in it.
     */
    public final void applyContent(ChatItemHolder holder) {
        if (animated) {
            holder.avatar2.setVisibility(View.VISIBLE); // 表情
            if (null == animation) {
                // The still image is loaded by URL first, built as prefix + emoticonId + suffix.
                // The APNG below replaces it only if a cached file exists.
                Glide.with(context.getApplicationContext())
                        .load(AppSetting.getInstance().getEmoticonUrlPrefix() + emoticonId + AppSetting.getInstance().getEmoticonUrlSuffix())
                        .into(holder.avatar2);

                String animPath = Util.getCachePath(emoticonId);
                // Without a cached file only the still image is shown, and animation stays null,
                // so the next bind repeats this path.
                if (new File(animPath).exists()) {
                    ApngImageLoader.getInstance().load("file://" + animPath,
                            holder.avatar2, new ApngImageLoader.LoadOptions(9999, true, false),
                            new AnimLoadListener() {
                                @Override
                                public void onLoaded(FrameAnimationDrawable drawable) {
                                    super.onLoaded(drawable);
                                    animation = drawable;
                                    // This writes to the holder field at the time of the callback.
                                    // If the view was rebound in the meantime, the drawable lands
                                    // on the newer holder.
                                    ChatMessage.this.holder.avatar2.setImageDrawable(animation);
                                }
                            });
                }
            } else {
                // A drawable that is already loaded is stopped, set on the current holder and
                // started again, with no reload.
                animation.stop();
                this.holder.avatar2.setImageDrawable(animation);
                animation.start();
            }
        } else {//文本内的动态表情绑定到视图
            // text is null after destroy has cleared a non-empty builder; spans then stays null
            // and the loop is skipped.
            EmoApngSpan[] spans = null != text ? text.getSpans(0, text.length(), EmoApngSpan.class) : null;
            if (null != spans) {
                for (EmoApngSpan span : spans) {
                    if (null != holder)
                        span.setView(holder.chatItemView);
                    else span.setView(null);
                }
            }
        }
    }

    /**
     * Returns the color used for the body text. It looks up the sender's noble level and splits
     * its bubble format on "_". With more than four parts, the last part is parsed as a hex color.
     * Example: "a_b_c_d_FF8800" has 5 parts and gives #FF8800. Any missing piece, or 4 or fewer
     * parts, gives the builder's default color.
     */
    public int getNameColor() {
        NobleListRsp nobleList = CommonSetting.getInstance().getNobleListRsp();
        Map<Integer, NobleListRsp.Level> levelMap = CommonSetting.getInstance().nobleListMap;
        // Needs noble info on the sender, a loaded noble list and a non-empty level map; otherwise
        // the default color is used.
        if (null != sender.getNobleInfo() && null != nobleList
                && null != levelMap && !levelMap.isEmpty()) {
            NobleListRsp.Level level = levelMap.get(sender.getNobleInfo().getLevel());
            if (null == level) return MessageBuilder.Companion.getDefaultColor();

            String format = level.getChatBubbleFormat();
            String[] colors = format.split("_");
            if (colors.length > 4) {
                // Color.parseColor throws IllegalArgumentException if the last part is not a valid
                // hex color.
                return Color.parseColor("#" + colors[colors.length - 1]);
            } else {
                return MessageBuilder.Companion.getDefaultColor();
            }
        } else {
            return MessageBuilder.Companion.getDefaultColor();
        }

    }

    @Override
    public void bind(final ChatItemHolder holder) {
        if (holder == null) return;

        // Stored before applyContent, because the animation restart path and the APNG callback
        // read this.holder, not the parameter.
        this.holder = holder;

        applyContent(holder);

        holder.avatar.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                if (null != listener) {
                    // Tapping the avatar hands the whole sender to the listener.
                    listener.onUserAction(sender);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        // secondaryView is only ever made visible here, never hidden.
        if (null != sender.topList && sender.topList.size() > 0) {
            holder.secondaryView.setVisibility(View.VISIBLE);
        }

        // Returning true from the long-press handler consumes the long press.
        holder.chatItemView.setOnLongClickListener(this::onNameLongClick);
        // A plain tap on the line calls onRemoved.
        holder.chatItemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onNameClick));

        // 气泡勋章布局
        new BubbleStyler(sender)
                .layoutSpecialBadges(holder.mHolderLayout, sender,
                        new ValueCallback<Integer>() {
                            @Override
                            public void invoke(Integer indent) {
                                // The empty builder holds a zero-length LeadingMarginSpan at 0..0.
                                // Because it is inclusive on both ends, appending the text
                                // stretches the span over it. The first line is then indented by
                                // indent px and the rest by 0; for example, indent 40 leaves 40 px
                                // for the badges. The chat text is set only inside this callback.
                                if (indent > 0 && text != null) {
                                    SpannableStringBuilder indentSpan = new SpannableStringBuilder();
                                    indentSpan.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    indentSpan.append(text);
                                    holder.chatItemView.setText(indentSpan);
                                } else {
                                    holder.chatItemView.setText(text);
                                }
                            }
                        })
                .applyBubbleBackground(this.holder.background);
    }

    private boolean onNameLongClick(View v) {
        if (null != listener) {
            listener.onProfileClick(sender);
        }
        return true;
    }

    private void onNameClick(View v) {
        if (null != listener) {
            listener.onRemoved();
        }
    }

    /**
     * Returns null in place of Unit because MessageBuilder takes a Kotlin function; the value is
     * ignored.
     */
    private Unit notifyUserClick(Long target) {
        if (null != listener)
            listener.onIndexChanged(target);

        return null;
    }

    /**
     * Ignores the clicked id and reports the mentioned member's own id.
     */
    private Unit notifyMemberClick(RoomMember from, Long to) {
        if (null != listener)
            listener.onIndexChanged(from.getUserId());

        return null;
    }

    private Unit updateText(SpannableStringBuilder newText) {
        if (null != newText) {
            text = newText;
            // Before the first bind, holder is null and bind returns at once, so an early update
            // only stores the new text.
            bind(holder);
        }

        return null;
    }

    private void releaseAnimation(FrameAnimationDrawable animDrawable) {
        // Stops the field, not the parameter; the two refer to the same drawable when called from
        // destroy.
        animation.stop();
        animation = null;
    }

    /**
     * Highlight background of a line the viewer sends or receives (RoomChatPanel).
     */
    public static final int selfBackColor = Color.parseColor("#66FFB400");
}
