package app.room.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.SparseArray;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.config2.ServerUrlProvider;
import app.gift.cache.GiftStore;
import app.http.parser.GiftListParser;
import app.http.request.HttpCallbackManager;
import app.http.request.HttpTaskManager;
import app.http.task.HostConfigTask;
import app.room.nav.RoomNavigator;
import app.room.parser.BalanceParser;
import app.room.parser.GiftSendParser;
import app.room.parser.StockGiftUpdate;
import app.socket.message.CompositeRoomListener;
import app.socket.message.MessageFactory;
import app.socket.message.RoomListener;
import app.socket.message.SocketSession;
import stubserver.SignedInServer;

/**
 * The rules sending a gift rests on (R15, R24), through the app's own gift list task and room
 * socket against the replacement server: the catalog with its prices, paying from the balance,
 * the refusal when it is short, and spending backpack stock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class GiftSendRulesTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
    private SocketSession session;

    @Before
    public void setUp() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        ServerUrlProvider.debugMode = true;
        HttpCallbackManager.init();
        RoomNavigator.warmUp();
        RoomListener fragment = (RoomListener) Proxy.newProxyInstance(RoomListener.class.getClassLoader(),
                new Class[]{RoomListener.class}, (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    return method.getReturnType() == boolean.class ? false : null;
                });
        SparseArray<RoomListener> listeners = new SparseArray<>();
        listeners.put(1, fragment);
        session = SocketSession.obtainPull().connect(20001, 1, signedIn.server.socket().url(), new CompositeRoomListener() {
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
        });
        // entering gives the balance
        assertEquals(8800, ((BalanceParser) next("onAnnouncement")).getLeftMoney());
    }

    @After
    public void tearDown() {
        SocketSession.releasePull();
    }

    /** The first argument of the next listener call of that name, or null within 5 s. */
    private Object next(String name) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Object[] call = calls.poll(100, TimeUnit.MILLISECONDS);
            if (call != null && call[0].equals(name)) return call[1] == null ? name : call[1];
        }
        return null;
    }

    private void send(int giftId, int count, boolean fromStock) {
        session.send(MessageFactory.buildGiftWithDoodle(giftId, 20001, count, fromStock, false, 0, null));
    }

    @Test
    public void aGiftIsPaidFromTheBalanceAndReachesTheRoom() throws Exception {
        BlockingQueue<GiftListParser> lists = new LinkedBlockingQueue<>();
        HttpTaskManager.getInstance().submit(new HostConfigTask(lists::add));
        long end = System.currentTimeMillis() + 10000;
        while (lists.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(100, GiftStore.getInstance().getGiftById(40002).getPrice());

        send(40002, 2, false);

        assertEquals(8600, ((BalanceParser) next("onAnnouncement")).getLeftMoney());
        GiftSendParser sent = (GiftSendParser) next("onSendGiftResult");
        assertEquals(40002, sent.getGiftId());
        assertEquals(2, sent.getGiftCount());
        assertEquals(10001, sent.getSender().getUserId());
        assertEquals(20001, sent.getTarget().getUserId());
        assertEquals(200, signedIn.server.store().row("users", "userId", 20001).get("income").getAsLong());
    }

    @Test
    public void aGiftTheBalanceCannotCoverIsRefusedWithTheRoomsCode() throws Exception {
        send(40005, 1, false);

        // 20020111: the room's "balance too low" (RoomErrorManager)
        assertEquals(20020111, next("onProgress"));
        assertNull(next("onSendGiftResult"));
        assertEquals(8800, signedIn.server.store().row("users", "userId", 10001).get("money").getAsLong());
    }

    @Test
    public void backpackGiftsSpendTheStockAndAreRefusedWhenItRunsShort() throws Exception {
        send(40001, 3, true);
        assertEquals(7, ((StockGiftUpdate) next("onMicOn")).quantity);
        assertNotNull(next("onSendGiftResult"));

        send(40001, 8, true);
        StockGiftUpdate shortOf = (StockGiftUpdate) next("onMicOff");
        assertEquals(40001, shortOf.giftId);
        assertNull(next("onSendGiftResult"));
    }
}
