/*
 * Builds a one-off chat line announcing that a user reached a new level. The constructor assembles
 * the whole spannable text once through buildMessage: a white prefix, the nickname as a tappable
 * link, a white joining phrase, a level badge image drawn over the placeholder word "level", and a
 * white suffix. bind then shows a fixed drawable in the avatar slot and puts the prepared text on
 * the item view. A tap on the nickname reports userId through the listener stored by register, and
 * destroy empties the text.
 */
package app.chat.message;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;
import app.chat.emo.StaticEmoSpan;
import app.resource.LinkSpan;
import app.util3.Util;

public class ActorLevelUpMessage implements ChatBubbleStyle<ChatItemHolder>, ChatBubbleStyle.ItemPresenter {
    private Context context;

    private long userId;

    private String nickname;

    private int level;

    private int vip;

    /**
     * Filled once by the constructor and only read after that; after destroy clears it, bind shows
     * an empty line.
     */
    private SpannableStringBuilder text = new SpannableStringBuilder();

    private UserProfile profile = null;

    /**
     * Stays null until register is called; the nickname click checks for null, so taps before
     * registration do nothing.
     */
    private ChatBubbleStyle.ItemEventListener listener;

    /**
     * Delegates with isMys set to false.
     */
    public ActorLevelUpMessage(Context context, long userId, String nickname, int level, int vip) {
        this(context, userId, nickname, level, false, vip);
    }

    public ActorLevelUpMessage(Context context, long userId, String nickname, int level, boolean isMys, int vip) {
        // Context must be non-null. Only its application context is kept, which lives as long as
        // the process rather than any single screen.
        this.context = context.getApplicationContext();
        this.userId = userId;
        this.nickname = nickname;
        this.level = level;
        this.vip = vip;

        profile = new UserProfile();
        profile.setUserId(userId);
        profile.setNickName(nickname);
        profile.setMys(false);

        // buildMessage only appends and never clears text, so calling the public buildMessage
        // again would add a second copy of the whole line.
        buildMessage();
    }

    @Override
    public void destroy() {
        text.clear();
    }

    @Override
    public void bind(final ChatItemHolder viewHolder) {
        if (null == viewHolder) return;

        // The avatar slot always gets the same bundled drawable, not the user's portrait.
        Glide.with(context.getApplicationContext())
                .load(R.drawable.kk_room_bottom_info)
                .into(viewHolder.avatar);

        // A highlight color of 0 is fully transparent, so tapping the nickname link leaves no
        // visible selection tint.
        viewHolder.chatItemView.setHighlightColor(0);
        viewHolder.chatItemView.setText(text);
    }

    @Override
    public void register(ChatBubbleStyle.ItemEventListener listener) {
        this.listener = listener;
    }

    public final void buildMessage() {
        text.append(context.getString(R.string.kk_congratulations_to));
        // -1 is 0xFFFFFFFF, opaque white, used for every non-name segment.
        text.setSpan(new ForegroundColorSpan(-1)
                , 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // offset marks where the next segment starts. When nickname is null it stays at the end of
        // the prefix, and the space follows the prefix directly.
        int offset = text.length();
        if (nickname != null) {
            // 名字
            text.append(nickname);
            LinkSpan clickSpan = new LinkSpan() {
                @Override
                public void onClick(View arg0) {
                    NBSActionInstrumentation.onClickEventEnter(arg0, this);
                    super.onClick(arg0);
                    if (null != listener)
                        listener.onIndexChanged(userId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            // A vip value of exactly 100004 gets the kk_ff0084 color; every other value gets the
            // normal name color.
            if (100004 == vip) {
                clickSpan.setColor(context.getResources().getColor(R.color.kk_ff0084));
            } else {
                clickSpan.setColor(context.getResources().getColor(R.color.kk_message_normal_name));
            }

            text.setSpan(clickSpan, offset, offset + nickname.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            offset += nickname.length();
        }

        text.append(" ");
        text.append(context.getString(R.string.kk_for_reaching));
        // The white range covers the space plus the phrase. Example: a 5-char prefix and the name
        // "Ann" put offset at 8, and a 5-char phrase gives the range 8..14.
        text.setSpan(new ForegroundColorSpan(-1),
                offset,
                offset + 1 + context.getString(R.string.kk_for_reaching).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        offset += 1 + context.getString(R.string.kk_for_reaching).length();

        // The five chars of "level" are a placeholder; the StaticEmoSpan set below over
        // offset..offset+5 draws the badge in their place.
        text.append("level");

        int resId = Util.getColorByRes(level);
        int width = Util.getNavBarHeightDefault(level);
        // The resource returned for this level must be a bitmap drawable, or the cast throws
        // ClassCastException.
        BitmapDrawable baseDrawable = (BitmapDrawable) context.getResources().getDrawable(resId);
        baseDrawable.setGravity(Gravity.CENTER);
        // The badge is 14 dp tall, converted to pixels: at density 3.0 that is 42 px. The width
        // comes from Util as given and is not scaled here.
        int baseHeight = (int) (Global.density * 14);
        baseDrawable.setBounds(0, 0, width, baseHeight);
        text.setSpan(new StaticEmoSpan(baseDrawable), offset, offset + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        offset += 5;
        // The suffix is white from the end of the badge placeholder to the end of the text.
        text.append(context.getString(R.string.kk_actor_level_up));
        text.setSpan(new ForegroundColorSpan(-1),
                offset, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
