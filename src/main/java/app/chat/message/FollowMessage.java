/*
 * Builds a line saying a room member followed, made of the member's nickname as a tappable link
 * and a white success phrase. buildText, run once by the constructor, puts both parts into
 * nameText, which bind shows. A tap on the name reports the member's id; a long press on the line
 * reports the member to onProfileClick. getUser exposes the same member.
 */
package app.chat.message;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;
import app.resource.LinkSpan;
import app.room.parser2.MemberActionParser;
import app.util3.ResourceUtils;

public class FollowMessage implements ChatBubbleStyle<ChatItemHolder>, ChatBubbleStyle.UserSource {
    private SpannableStringBuilder nameText = new SpannableStringBuilder();
    private SpannableStringBuilder followText = new SpannableStringBuilder();
    //关注消息的用户
    private final RoomMember member;

    private ItemEventListener listener;

    public FollowMessage(MemberActionParser parser, ItemEventListener listener) {
        this.listener = listener;
        // parser must be non-null, and the member it returns must have a non-null nickname,
        // because buildText reads its length.
        this.member = parser.getMember();
        buildText();
    }

    private boolean onNameLongClick(View v) {
        if (null != listener) {
            listener.onProfileClick(member);
        }
        // Returning false leaves the long press unconsumed, so the view can still treat the press
        // as a normal click, unlike ChatMessage, which returns true.
        return false;
    }

    @Override
    public UserProfile getUser() {
        return member;
    }

    @Override
    public void destroy() {
        nameText.clear();
        followText.clear();
    }

    public final void buildText() {
        String followSuccessTxt = ResourceUtils.getString(R.string.kk_room_follow_success);

        LinkSpan span = new LinkSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                super.onClick(widget);
                if (listener != null) {
                    listener.onIndexChanged(member.getUserId());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        // A vip value of 100001 gets the normal name color and 100004 gets kk_ff0084. For any
        // other value setColor is not called.
        if (member.getVip() == 100001) {
            span.setColor(ResourceUtils.getColor(R.color.kk_message_normal_name));
        } else if (member.getVip() == 100004) {
            span.setColor(ResourceUtils.getColor(R.color.kk_ff0084));
        }

        String name = member.getNickName();
        nameText.append(name);
        // nameText is empty at this point, so the range is 0..name.length(); for "Ann" that is
        // 0..3.
        nameText.setSpan(span, nameText.length() - name.length(), nameText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        followText.append(" ");
        followText.append(followSuccessTxt);
        int colorText = ResourceUtils.getColor(R.color.kk_ffffff);
        // The white range covers the leading space plus the phrase. Example: an 8-char phrase
        // gives 0..9.
        followText.setSpan(new ForegroundColorSpan(colorText), 0, followSuccessTxt.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appending copies followText and its span onto the end of nameText, so nameText alone
        // holds the full line shown by bind.
        nameText.append(followText);
    }

    @Override
    public void bind(final ChatItemHolder holder) {

        if (holder == null)
            return;

        // Unlike the other messages, no highlight color or movement method is set here.
        holder.chatItemView.setText(nameText);

        holder.chatItemView.setOnLongClickListener(this::onNameLongClick);
    }
}
