/*
 * Robolectric tests that pass JSON room messages to RoomMessageFilter.onMessage and read what
 * reaches a callback registered under "BaseKKRoom". Setup registers a queue-backed callback and
 * waits for the worker, and teardown unregisters it by key. next() idles the main looper between
 * short polls until a non-status event arrives or time runs out. Each test checks the return value
 * and the event's type, count, extras or payload.
 */
package app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.http.parser.AbstractParser;
import app.http.parser.ExtraValueParser;
import app.http.request.HttpCallbackManager;
import app.http.request.ResultCallback;

/** Room info and room-mode messages reach the room activity (events under "BaseKKRoom"). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.kkcxlive")
public class RoomMessageFilterTest {
    private final BlockingQueue<AbstractParser> results = new LinkedBlockingQueue<>();
    private final ResultCallback<AbstractParser> room = results::add;
    private String key;

    @Before
    public void setUp() throws Exception {
        HttpCallbackManager.init();
        // The key is kept for tearDown so this test's callback does not outlive the test.
        key = HttpCallbackManager.getInstance().registerWithKey(room, "BaseKKRoom");
        Thread.sleep(200); // registration runs on the callback worker
    }

    @After
    public void tearDown() {
        HttpCallbackManager.getInstance().unregister(key);
    }

    /** The next event, 10 s at most; the app-status monitor's timer tells the same listeners when the app leaves the front (-65483). */
    private ExtraValueParser next() throws InterruptedException {
        // 500 polls of 20 ms add up to the 10 s limit. Idling the main looper each round lets
        // posted deliveries run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AbstractParser event = results.poll(20, TimeUnit.MILLISECONDS);
            // Every non-status event is cast to ExtraValueParser, so any other parser type would
            // throw ClassCastException.
            if (event != null && event.getType() != -65483) return (ExtraValueParser) event;
        }
        // Returns null after 500 empty rounds; only the first test asserts a non-null event.
        return null;
    }

    @Test
    public void roomModeChangeIsConsumedAndSentToTheRoom() throws Exception {
        JSONObject mode = new JSONObject().put("MsgTag", 10010250).put("roomMode", 0).put("roomSource", 10).put("screenType", 1);

        assertTrue(new RoomMessageFilter().onMessage(10010250, mode));

        ExtraValueParser event = next();
        assertNotNull(event);
        assertEquals(-65534, event.getType());
        // The mode message's roomMode 0 arrives as the count, alongside type -65534.
        assertEquals(0, event.getCount());
        assertEquals(10, event.getExtra("roomSource"));
        assertEquals(1, event.getExtra("screenType"));
    }

    @Test
    public void liveStateUsesTheLiveTypeAsMode() throws Exception {
        JSONObject state = new JSONObject().put("MsgTag", 10010210).put("liveType", 2).put("roomMode", 5).put("roomSource", 9);

        assertTrue(new RoomMessageFilter().onMessage(10010210, state));

        ExtraValueParser event = next();
        // The count comes from liveType 2, not roomMode 5.
        assertEquals(2, event.getCount());
        assertEquals(9, event.getExtra("roomSource"));
        // no screen type in the message: portrait (2)
        assertEquals(2, event.getExtra("screenType"));
    }

    @Test
    public void roomInfoGoesToTheRoomAndOnToTheFragments() throws Exception {
        // userInfo is a JSON string nested inside roomOwner, which is itself a string.
        JSONObject info = new JSONObject().put("MsgTag", 10010204)
                .put("roomOwner", new JSONObject().put("userInfo",
                        new JSONObject().put("userId", 123).put("nickname", "host").toString()).toString());

        // This returns false, unlike the two mode messages: the filter lets room info go on.
        assertFalse(new RoomMessageFilter().onMessage(10010204, info));

        ExtraValueParser event = next();
        assertEquals(-65533, event.getType());
        // The payload's user id 123 comes from the nested userInfo.
        assertEquals(123L, ((com.galmeto.kkcommon.struct.RoomInfo) event.getPayload()).getUserId());
    }
}
