/*
 * Builds a level-up announcement for one user and binds it to a ChatItemHolder. buildText runs
 * once from the constructor and appends the message piece by piece. It tracks each piece's start
 * offset by hand, so every span covers exactly the text just appended: white plain text, an inline
 * badge image for the level, a clickable coloured nickname, and the formatted amount. A tap on the
 * nickname reports the user ID to the listener passed to register. bind uses LinkMovementMethod so
 * the name span can receive taps.
 */
package app.chat.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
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

public class LevelUpMessageItem implements ChatBubbleStyle<ChatItemHolder>,
        ChatBubbleStyle.ItemPresenter {

    private static final int LEVEL_COLOR = Color.parseColor("#7CB945");
    private Context context;

    private long userId;
    private String nickname;
    private int badgeLevel;
    private long amount;
    private int nameColorType;
    private UserProfile userProfile;
    private SpannableStringBuilder titleText = new SpannableStringBuilder();
    private SpannableStringBuilder subtitleText = new SpannableStringBuilder();
    /**
     * displayed content
     */
    private SpannableStringBuilder text = new SpannableStringBuilder();
    private ItemEventListener listener;

    public LevelUpMessageItem(Context context, long userId, String nickName, int badgeLevel,
                              long amount, int nameColorType) {
        this.context = context.getApplicationContext();
        this.userId = userId;
        this.nickname = nickName;
        this.badgeLevel = badgeLevel;
        this.amount = amount;
        this.nameColorType = nameColorType;
        // A minimal profile is built from the ID and nickname alone, with mys set to false.
        userProfile = new UserProfile();
        userProfile.setUserId(this.userId);
        userProfile.setNickName(this.nickname);
        userProfile.setMys(false);
        buildText();
    }

    @Override
    public void register(ItemEventListener listener) {
        this.listener = listener;
    }

    private void buildText() {
        text.append(context.getString(R.string.kk_be_level_up));
        text.setSpan(new ForegroundColorSpan(Color.WHITE),
                0,
                0 + context.getString(R.string.kk_be_level_up).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // levelTemp is the offset just past the opening phrase. If that phrase is 10 characters
        // long, the badge covers 10..15, ",\n" covers 15..17, and the name starts at 17.
        int levelTemp = 0 + context.getString(R.string.kk_be_level_up).length();

        // The five characters of "level" serve as the anchor that the badge image span replaces,
        // which is why the later offsets add 5.
        text.append("level");
        int resId = Util.getColorByRes(badgeLevel);

        // The badge width comes from Util.getNavBarHeightDefault for the level, and the height is
        // fixed at 14dp. The cast requires the resource for that level to be a bitmap drawable.
        int dimension = Util.getNavBarHeightDefault(badgeLevel);
        BitmapDrawable badge = (BitmapDrawable) context.getResources().getDrawable(resId);
        badge.setGravity(Gravity.CENTER);
        badge.setBounds(0, 0, dimension, (int) (14 * Global.density));
        text.setSpan(new StaticEmoSpan(badge), levelTemp, levelTemp + 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The two characters ",\n" end the first line, so the nickname starts a new line.
        text.append(",\n");
        text.setSpan(new ForegroundColorSpan(Color.WHITE),
                levelTemp + 5,
                levelTemp + 5 + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int nameTemp = levelTemp + 5 + 2;
        // A null nickname skips both the name and its link span, and nameTemp stays at the offset
        // after ",\n".
        if (nickname != null) {
            text.append(nickname);
            LinkSpan linkSpan = new LinkSpan() {
                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    super.onClick(widget);
                    // Taps report the stored userId, and do nothing until a listener is
                    // registered.
                    if (listener != null) {
                        listener.onIndexChanged(userId);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            // A nameColorType of 100004 selects the kk_ff0084 colour. Any other value uses the
            // normal name colour.
            if (100004 == nameColorType) {
                linkSpan.setColor(context.getResources().getColor(R.color.kk_ff0084));
            } else {
                linkSpan.setColor(context.getResources().getColor(
                        R.color.kk_message_normal_name));
            }
            text.setSpan(linkSpan, nameTemp, nameTemp + nickname.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // nameTemp moves past the nickname so the next span begins right after it.
            nameTemp = nameTemp + nickname.length();
        }
        text.append(context.getString(R.string.kk_only));
        text.setSpan(new ForegroundColorSpan(Color.WHITE),
                nameTemp,
                nameTemp + context.getString(R.string.kk_only).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int temp = nameTemp + context.getString(R.string.kk_only).length();
        text.append(Util.formatCountAlt(amount));
        text.setSpan(new ForegroundColorSpan(Color.WHITE),
                temp,
                temp + Util.formatCountAlt(amount).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The offset is computed by formatting amount again, so it matches the appended text only
        // if both calls return the same string.
        int tempTemp = temp + Util.formatCountAlt(amount).length();
        text.append(context.getString(R.string.kk_money) + ".");
        // The span length includes one extra character for the appended full stop.
        text.setSpan(new ForegroundColorSpan(Color.WHITE),
                tempTemp,
                tempTemp + context.getString(R.string.kk_money).length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int tempTempTemp = tempTemp + context.getString(R.string.kk_money).length() + 1;
        text.append(context.getString(R.string.kk_guide_level_up));
        // The last span runs to text.length(), so no offset needs to be tracked for the closing
        // guide text.
        text.setSpan(new ForegroundColorSpan(Color.WHITE),
                tempTempTemp,
                text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void destroy() {
        titleText.clear();
        subtitleText.clear();
        text.clear();
    }

    @Override
    public void bind(ChatItemHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }
        Glide.with(context.getApplicationContext())
                .load(R.drawable.kk_room_bottom_info)
                .into(viewHolder.avatar);
        // LinkMovementMethod routes taps to the nickname's LinkSpan. A highlight colour of 0
        // removes the tint that would otherwise flash on a tapped link.
        viewHolder.chatItemView.setClickable(false);
        viewHolder.chatItemView.setHighlightColor(0);
        viewHolder.chatItemView.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.chatItemView.setText(text);
    }
}
