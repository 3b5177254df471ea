package app.room.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.meshow.room.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

import app.chat.emo.ChatBubbleStyle;
import app.common.util.RoomUiCallback;
import app.room.parser.MessageParser;

/** R20: a public chat message from the room socket shows as a line in the room's chat list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class RoomChatPanelTest {

    @SuppressWarnings("unchecked")
    private static <T> T inert(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
    }

    @Test
    public void chatMessageShowsSenderAndText() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity, R.layout.kk_room_chat_panel);
        stub.setId(R.id.stub_chat);
        root.addView(stub);
        activity.setContentView(root);

        RoomChatPanel panel = new RoomChatPanel(activity, inert(RoomUiCallback.class), root,
                inert(ChatBubbleStyle.ItemEventListener.class));
        MessageParser message = new MessageParser(new JSONObject()
                .put("sUserId", 11).put("sNickname", "Alice").put("sRichLevel", 3)
                .put("chatType", 0).put("content", "hello\nroom"));
        message.parseMessage();
        panel.onChatEvent(message);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = root.findViewById(R.id.chat_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The line's text is set once its badge row is laid out on screen.
        root.addView(row);
        shadowOf(Looper.getMainLooper()).idle();
        String line = ((TextView) row.findViewById(R.id.content)).getText().toString();
        assertTrue(line, line.contains("Alice"));
        // Line breaks become spaces, so the message stays on one line.
        assertTrue(line, line.contains("hello room"));
    }
}
