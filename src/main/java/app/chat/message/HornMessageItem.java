/*
 * Turns a TaskInfo into a horn broadcast chat line by reusing its fields: title as nickname, url
 * as content, startTime as user id, state as vip, retries as rich level, expireTime as target id.
 * buildHorn runs once in the constructor and makes a single cyan span. Kind 2 uses the red-packet
 * title and leaves out the nickname. bind shows the text with clicks disabled, and getUserPair
 * rebuilds sender and receiver profiles from the same TaskInfo.
 */
package app.chat.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.R;

import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;
import app.resource.TaskInfo;
import app.user.UserConfig;

/**
 * 喇叭消息
 */

public class HornMessageItem implements ChatBubbleStyle<ChatItemHolder>,ChatBubbleStyle.PairSource {
    public Context appContext;

    public String nickName;
    public long userId;
    public TaskInfo roomInfo;

    public long targetId;
    public int vipLevel;
    public int richLevel;
    public String richContent;
    public boolean showOnlookers;
    public String content;

    /**
     * Becomes true when the TaskInfo's startTime equals the logged-in user's id.
     */
    public boolean isSelf = false;

    public SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
    public SpannableStringBuilder hornBuilder = new SpannableStringBuilder();

    public HornMessageItem(Context context, TaskInfo m, boolean showViewers) {
        // Passes false for the fourth flag.
        this(context, m, showViewers, false);
    }

    /**
     * m is read directly, so it must be non-null.
     */
    public HornMessageItem(Context context, TaskInfo m, boolean showViewers, boolean showWatchCount) {
        appContext = context.getApplicationContext();
        showOnlookers = showViewers;
        nickName = m.title;
        content = m.url;
        userId = m.startTime;
        richContent = m.path;
        vipLevel = m.state;
        richLevel = m.retries;
        targetId = m.expireTime;
        roomInfo = m;
        if (userId == UserConfig.getInstance().getUserId()) {
            isSelf = true;
        }

        // Runs last because it reads content, nickName, showOnlookers and roomInfo, which are
        // assigned above.
        buildHorn();
    }

    @Override
    public void destroy() {
        titleBuilder.clear();
        hornBuilder.clear();
    }

    public int getType() {
        if (roomInfo != null) {
            return roomInfo.kind;
        }
        // Falls back to 1 only when roomInfo is null.
        return 1;
    }

    public final void buildHorn() {
        // 类型 2 为红包喇叭
        hornBuilder.append(appContext.getString(roomInfo.kind == 2 ? R.string.kk_redpacket_horn_title : R.string.kk_horn_title));
        if (!TextUtils.isEmpty(content)) {
            // Line breaks become spaces, so "a\r\nb" becomes "a  b" and the horn stays on one
            // line.
            content = content.replace("\n", " ");
            content = content.replace("\r", " ");
            // 红包喇叭不带昵称
            if (roomInfo.kind == 2) {
                hornBuilder.append(content);
            } else {
                hornBuilder.append(nickName + "  " + content);
            }

            if (showOnlookers) {
                hornBuilder.append("   ");
                hornBuilder.append(appContext.getString(R.string.kk_room_onlookers)).append(">>");
            }

            // The span runs from index 0, so the title, the content and the onlookers suffix all
            // turn cyan.
            hornBuilder.setSpan(new ForegroundColorSpan(ChatBubbleStyle.CYAN_COLOR), 0, hornBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void bind(ChatItemHolder h){

        if (h == null) {
            return;
        }

        // With clicks off and no movement method, the horn text takes no taps.
        h.chatItemView.setClickable(false);
        h.chatItemView.setMovementMethod(null);
        h.chatItemView.setText(hornBuilder);
    }

    @Override
    public UserPair getUserPair() {
        // Builds new profiles on every call: the left from startTime and title, the right from
        // expireTime with priority as room source and weight as stream type.
        UserPair pair = new UserPair();
        UserProfile sender = new UserProfile();
        sender.setUserId(roomInfo.startTime);
        sender.setNickName(roomInfo.title);
        pair.left = sender;

        UserProfile receiver = new UserProfile();
        receiver.setRoomSource(roomInfo.priority);
        receiver.setUserId(roomInfo.expireTime);
        receiver.setStreamType(roomInfo.weight);
        pair.right = receiver;
        return pair;
    }

}
