package app.chat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkroom.room.chat.ChatItemView;
import com.galmeto.meshow.room.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;
import app.room.parser2.MemberActionParser;

/** R20: a follow from the room socket becomes a chat line; its name reports the follower. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class FollowMessageTest {

    @Test
    public void followMessageShowsFollowerAndReportsNameTaps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MemberActionParser parser = new MemberActionParser(new JSONObject(
                "{\"count\":3,\"userId\":4321,\"userNick\":\"Mia\",\"followedId\":88,\"roomId\":88,\"action\":1}"));
        parser.parse();

        List<Object> events = new ArrayList<>();
        FollowMessage message = new FollowMessage(parser, new ChatBubbleStyle.ItemEventListener() {
            @Override public void onRefreshRequested() { }
            @Override public void onHolderUpdated(ChatBubbleStyle holder) { }
            @Override public void onProfileClick(UserProfile user) { events.add(user); }
            @Override public void onLabelChanged(String label) { }
            @Override public void onUserAction(UserProfile user) { }
            @Override public void onIndexChanged(long index) { events.add(index); }
            @Override public void onCountChanged(int count, String label) { }
            @Override public void onRemoved() { }
        });
        ChatItemHolder holder = new ChatItemHolder();
        holder.chatItemView = new ChatItemView(context);
        new FrameLayout(context).addView(holder.chatItemView);
        message.bind(holder);

        CharSequence text = holder.chatItemView.getText();
        assertEquals("Mia " + context.getString(R.string.kk_room_follow_success), text.toString());

        ClickableSpan[] spans = ((Spanned) text).getSpans(0, 3, ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, ((Spanned) text).getSpanStart(spans[0]));
        assertEquals(3, ((Spanned) text).getSpanEnd(spans[0]));
        spans[0].onClick(holder.chatItemView);
        holder.chatItemView.performLongClick();

        assertEquals(4321L, events.get(0));
        assertSame(parser.getMember(), events.get(1));
    }
}
