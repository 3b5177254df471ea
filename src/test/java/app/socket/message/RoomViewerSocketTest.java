package app.socket.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.kkcommon.okhttp.bean.RoomSocketRes;
import com.galmeto.magic.ShadowMagic;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.common.AppSetting;
import app.common.util.RoomMessageFilter;
import app.http.request.HttpCallbackManager;
import app.net.ResultCallback;
import app.room.nav.RoomNavigator;
import app.room.parser.LeftMoneyParser;
import app.room.parser.MessageParser;
import app.room.parser.RoomMemberParser2;
import app.room.parser.RoomOwnerParser;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import room.url.GrabRoomUrlManager;
import stubserver.StubServer;

/**
 * R12, R13/R20/R21, R14, R16, R19, R29: the room socket the app finds through its own server
 * setting, as the app's socket session reads it, with another member on a second connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class RoomViewerSocketTest {
    private static final long ROOM = 20001;

    private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
    private StubServer server;
    private CompositeRoomListener roomListener;

    @Before
    public void setUp() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        RoomNavigator.warmUp();
        HttpCallbackManager.init();
        server = new StubServer().start(0);
        signIn(10001, "Lin");
        CommonSetting.putString(CommonSetting.SERVER_URL, server.baseUrl());
        CommonSetting.getInstance().setServerType(1);
        AppSetting.getInstance().loadProfile();
        RoomListener fragment = (RoomListener) Proxy.newProxyInstance(RoomListener.class.getClassLoader(),
                new Class[]{RoomListener.class}, (proxy, method, args) -> {
                    // MessageInThread clears a chat line's parser after the call: keep what it read
                    if (args != null && args[0] instanceof MessageParser) {
                        MessageParser line = (MessageParser) args[0];
                        args = new Object[]{line.content, line.getSender().getNickName()};
                    }
                    calls.add(new Object[]{method.getName(), args});
                    return method.getReturnType() == boolean.class ? false : null;
                });
        SparseArray<RoomListener> listeners = new SparseArray<>();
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
    public void tearDown() {
        SocketSession.releasePull();
        CommonSetting.getInstance().setUserInfo(null);
        CommonSetting.putString(CommonSetting.SERVER_URL, "");
        CommonSetting.getInstance().setServerType(0);
        server.stop();
    }

    private void signIn(long userId, String nickname) {
        UserInfo user = new UserInfo(null, 1, 0, nickname, null, userId, "", null, null, 0, 0, 0, null, 0L, null, null);
        user.setToken(server.store().login(userId));
        CommonSetting.getInstance().setUserInfo(user);
    }

    /** The room's socket address as the room asks for it, then the app's session on it (with the room's filter). */
    private SocketSession enter() throws Exception {
        RoomSocketRes[] res = new RoomSocketRes[1];
        GrabRoomUrlManager.getInstance().removeInvalidSocket(ROOM);
        GrabRoomUrlManager.getInstance().getSocketUrl(ROOM, new ResultCallback<RoomSocketRes>() {
            @Override
            public void onResult(RoomSocketRes r) {
                res[0] = r;
            }

            @Override
            public void onError(long code, String msg) {
            }
        });
        long end = System.currentTimeMillis() + 5000;
        while (res[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(server.socket().url(), res[0].ws);
        SocketSession session = SocketSession.obtainPull().connect(ROOM, res[0].roomSource, res[0].ws, roomListener);
        session.addListener(new RoomMessageFilter());
        return session;
    }

    /** The first call of that name (with that tag, for the tag-carrying ones) within 5 s, or null. */
    private Object[] next(String name, int tag) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Object[] call = calls.poll(100, TimeUnit.MILLISECONDS);
            if (call != null && call[0].equals(name) && (tag == 0 || ((Object[]) call[1])[0].equals(tag))) {
                return (Object[]) call[1];
            }
        }
        return null;
    }

    /** Another member's device: a plain websocket that enters the room with that member's token. */
    private BlockingQueue<JSONObject> member(long userId) throws Exception {
        BlockingQueue<JSONObject> got = new LinkedBlockingQueue<>();
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder().url(server.socket().url()).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    got.add(new JSONObject(text));
                } catch (Exception ignored) {
                    // not JSON
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                got.add(new JSONObject());
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                got.add(new JSONObject());
            }
        });
        ws.send("{\"MsgTag\":10010201,\"roomId\":" + ROOM + ",\"userId\":" + userId + ",\"token\":\"" + server.store().login(userId) + "\"}");
        sockets.put(got, ws);
        assertNotNull(receive(got, 10010204));
        return got;
    }

    private final java.util.Map<BlockingQueue<JSONObject>, WebSocket> sockets = new java.util.HashMap<>();

    private static JSONObject receive(BlockingQueue<JSONObject> got, int tag) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            JSONObject o = got.poll(100, TimeUnit.MILLISECONDS);
            if (o != null && (o.optInt("MsgTag") == tag || (tag == -1 && o.length() == 0))) return o;
        }
        return null;
    }

    @Test
    public void enteringGivesBalanceOwnerAndArrivingMembers() throws Exception {
        enter();

        LeftMoneyParser money = (LeftMoneyParser) next("onUserRoleChanged", 0)[0];
        assertEquals(8800, money.leftMoney);
        RoomOwnerParser owner = (RoomOwnerParser) next("onLegacyEvent", 0)[0];
        assertEquals("Anchor Mei", owner.getRoomInfo().getNickName());
        assertEquals(ROOM, owner.getRoomInfo().getUserId());

        member(10002);
        RoomMemberParser2 arrived = (RoomMemberParser2) next("onSeatChanged", 0)[0];
        assertEquals("Chen", arrived.getMember().getNickName());
        assertEquals(10002, arrived.getMember().getUserId());
    }

    @Test
    public void aChatLineReachesEveryoneInTheRoom() throws Exception {
        SocketSession session = enter();
        next("onLegacyEvent", 0);
        BlockingQueue<JSONObject> chen = member(10002);

        session.send(MessageFactory.buildChatMessage(0, 0, "hello room", 0, 0));

        JSONObject line = receive(chen, 21);
        assertEquals("hello room", line.getString("content"));
        assertEquals("Lin", line.getString("sNickname"));
        Object[] mine = next("onUserEnter", 0);
        assertEquals("hello room", mine[0]);
        assertEquals("Lin", mine[1]);
    }

    @Test
    public void onlyTheOwnerAndAdminsActOnMembers() throws Exception {
        SocketSession session = enter();
        next("onLegacyEvent", 0);
        BlockingQueue<JSONObject> chen = member(10002);

        // Lin is a plain member of Mei's room: the kick is refused and Chen stays
        session.send(MessageFactory.buildShortStatus(10002));
        JSONObject refused = (JSONObject) next("handleJsonCommand", 10010202)[1];
        assertEquals(10010223, refused.getInt("code"));
        assertNull(receive(chen, 10010223));

        // the owner kicks Lin for a minute: the room is told, Lin is put out and cannot come back
        BlockingQueue<JSONObject> mei = member(ROOM);
        sockets.get(mei).send("{\"MsgTag\":10010223,\"userId\":10001,\"interval\":1}");
        JSONObject kicked = receive(chen, 10010223);
        assertEquals(10001, kicked.getLong("dUserId"));
        assertEquals(ROOM, kicked.getLong("sUserId"));
        assertNotNull(next("onProgress", 201));
        long end = System.currentTimeMillis() + 5000;
        while (session.isConnected() && System.currentTimeMillis() < end) Thread.sleep(20);

        SocketSession.releasePull();
        calls.clear();
        enter();
        assertNotNull(next("onProgress", 20020130));
        assertTrue(calls.stream().noneMatch(c -> c[0].equals("onLegacyEvent")));
    }
}
