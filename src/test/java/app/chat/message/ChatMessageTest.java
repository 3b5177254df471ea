package app.chat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galmeto.apng.drawable.FrameAnimationDrawable;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkroom.room.chat.ChatItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;
import app.util3.Util;

/** R20: a public chat line (sender, text, mention) and an animated emoticon sent in chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class ChatMessageTest {

    private final List<Object> events = new ArrayList<>();

    private ChatBubbleStyle.ItemEventListener listener() {
        return new ChatBubbleStyle.ItemEventListener() {
            @Override public void onRefreshRequested() { }
            @Override public void onHolderUpdated(ChatBubbleStyle holder) { }
            @Override public void onProfileClick(UserProfile user) { events.add(user); }
            @Override public void onLabelChanged(String label) { }
            @Override public void onUserAction(UserProfile user) { events.add("avatar:" + user.getUserId()); }
            @Override public void onIndexChanged(long index) { events.add(index); }
            @Override public void onCountChanged(int count, String label) { }
            @Override public void onRemoved() { }
        };
    }

    private static ChatItemHolder holder(Context context) {
        ChatItemHolder holder = new ChatItemHolder();
        holder.chatItemView = new ChatItemView(context);
        holder.avatar = new CircleImageView(context);
        holder.avatar2 = new ImageView(context);
        new FrameLayout(context).addView(holder.chatItemView);
        return holder;
    }

    @Test
    public void chatLineShowsSenderTextAndMentionAndReportsTaps() {
        Context context = RuntimeEnvironment.getApplication();
        RoomMember leo = new RoomMember(501L, "Leo");
        RoomMember ann = new RoomMember(502L, "Ann");
        ChatMessage message = new ChatMessage(context, leo, ann, "hello", false, 0);
        message.register(listener());

        ChatItemHolder holder = holder(context);
        message.bind(holder);

        CharSequence text = holder.chatItemView.getText();
        assertEquals("Leo: hello@Ann ", text.toString());
        ClickableSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(holder.chatItemView);
        spans[1].onClick(holder.chatItemView);
        holder.avatar.performClick();
        holder.chatItemView.performLongClick();

        assertEquals(501L, events.get(0));
        assertEquals(502L, events.get(1));
        assertEquals("avatar:501", events.get(2));
        assertSame(leo, events.get(3));
    }

    @Test
    public void cachedEmoticonAnimationLoadsOnceAndReplaysOnRebind() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int emoticonId = 77;
        File animFile = new File(Util.getCachePath(emoticonId));
        animFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(animFile)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatMessage message = new ChatMessage(context, new RoomMember(501L, "Leo"), null, "", true, emoticonId);
        ChatItemHolder holder = holder(context);

        message.bind(holder);
        for (int i = 0; i < 50 && !(holder.avatar2.getDrawable() instanceof FrameAnimationDrawable); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        FrameAnimationDrawable animation = (FrameAnimationDrawable) holder.avatar2.getDrawable();
        assertFalse(animation.isRunning());

        ChatItemHolder next = holder(context);
        message.bind(next);
        assertSame(animation, next.avatar2.getDrawable());
        assertTrue(animation.isRunning());
        animFile.delete();
    }
}
