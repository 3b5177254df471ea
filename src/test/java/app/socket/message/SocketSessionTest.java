/*
 * Runs the room socket against a local stub server started for each test. A dynamic proxy stands
 * in for the room's listener and records every method call, with its arguments, in a queue, and
 * the test thread waits on that queue for a named callback. The proxy is reached only through a
 * composite listener that hands it out as its single registered listener. After each test the
 * shared session is released before the server stops.
 */
package app.socket.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.room.nav.RoomNavigator;
import app.room.parser.RoomCountParser;
import stubserver.RoomSocketServer;

/** The room socket connects, enters the room, receives room messages and reports a lost connection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class SocketSessionTest {
    /** One listener call: the method name and its arguments. */
    static final class Call {
        final String name;
        final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }
    }

    /**
     * A blocking queue, so the test thread can wait for listener calls as they arrive instead of
     * checking a list.
     */
    private final BlockingQueue<Call> calls = new LinkedBlockingQueue<>();
    private RoomSocketServer server;
    private CompositeRoomListener roomListener;

    @Before
    public void setUp() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        RoomNavigator.warmUp();
        server = new RoomSocketServer().start();
        // Every listener method lands here: the call is queued, and the proxy answers false for
        // boolean methods and null for all others.
        RoomListener fragment = (RoomListener) Proxy.newProxyInstance(RoomListener.class.getClassLoader(),
                new Class[]{RoomListener.class}, (proxy, method, args) -> {
                    calls.add(new Call(method.getName(), args));
                    return method.getReturnType() == boolean.class ? false : null;
                });
        SparseArray<RoomListener> listeners = new SparseArray<>();
        // Registered under key 1, the only entry the composite's getListeners exposes to the
        // session.
        listeners.put(1, fragment);
        roomListener = new CompositeRoomListener() {
            @Override
            public boolean isSuspended() {
                return false;
            }

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public SparseArray<RoomListener> getListeners() {
                return listeners;
            }
        };
    }

    @After
    public void tearDown() throws Exception {
        // Releasing first clears the session held by SocketSession, which the first test shows
        // through getInstance returning null, so no session outlives its test.
        SocketSession.releasePull();
        server.stop();
    }

    /**
     * Polls in 100 ms steps for up to five seconds. Calls with other names are taken from the
     * queue and dropped, so a callback that arrives before the one awaited is lost to later calls
     * of next. On timeout it returns null, which the callers' assertNotNull turns into a failure.
     */
    private Call next(String name) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Call call = calls.poll(100, TimeUnit.MILLISECONDS);
            if (call != null && call.name.equals(name)) {
                return call;
            }
        }
        return null;
    }

    @Test
    public void entersTheRoomAndReceivesItsMessages() throws Exception {
        // Room 42 and source 9 are what the server's first received message is checked against
        // below.
        SocketSession session = SocketSession.obtainPull().connect(42, 9, server.url(), roomListener);

        assertNotNull(next("onConnected"));
        Call count = next("onChatMessage");
        assertNotNull(count);
        // one visitor (no token) in room 42
        RoomCountParser parser = (RoomCountParser) count.args[0];
        assertEquals(0, parser.userCount);
        assertEquals(1, parser.guestCount);
        assertTrue(session.isConnected());
        assertEquals(42, session.getSocketId());

        // The session's first outgoing message is the enter request, carrying the room id and
        // source given to connect.
        JsonObject enter = server.received.get(0);
        assertEquals(10010201, enter.get("MsgTag").getAsInt());
        assertEquals(42, enter.get("roomId").getAsLong());
        assertEquals(9, enter.get("roomSource").getAsInt());

        // Releasing both clears the shared instance and disconnects the session obtained above.
        SocketSession.releasePull();
        assertNull(SocketSession.getInstance());
        assertFalse(session.isConnected());
    }

    @Test
    public void aConnectionTheServerDropsIsReported() throws Exception {
        SocketSession session = SocketSession.obtainPull().connect(42, 9, server.url(), roomListener);
        assertNotNull(next("onChatMessage"));

        // Stopping the server while the session is connected cuts its connection from the server's
        // side.
        server.stop();

        Call progress = next("onProgress");
        assertNotNull(progress);
        // The recorded argument is boxed, so it is compared with the boxed 201 by value.
        assertEquals(201, progress.args[0]);
        long end = System.currentTimeMillis() + 5000;
        // The socket may close only some time after the progress report, so the test waits up to
        // five seconds for it in 20 ms steps before asserting.
        while (!session.socket.isClosed() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(session.socket.isClosed());
        assertFalse(session.isConnected());
    }
}
