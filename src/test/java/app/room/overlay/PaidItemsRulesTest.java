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

import android.app.Activity;

import com.galmeto.kkcommon.struct.CydeNixDetailBean;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.api.service.RoomService;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import com.galmeto.commonservice.live.bean.PinTopLineDataBean;
import com.galmeto.kkcommon.okhttp.bean.PinTopRankList;
import com.galmeto.meshow.api.response.PropDetailRsp;

import app.config2.ServerSettings;
import app.config2.ServerUrlProvider;
import app.http.parser.SendRedPacketParser;
import app.http.task.FeedListTask;
import app.message.AppMessage;
import app.message.MessageCenter;
import app.net.api.HttpManager;
import app.room.cydenix.CydeNixRoomController;
import app.room.parser.ImperialEdictParser;
import app.room.parser.RoomUserParser;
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
 * The rules the room's paid items rest on, through the app's own tasks and room socket against the
 * replacement server: gifts (R15, R24: the catalog with its prices, paying from the balance, the
 * refusal when it is short, backpack stock), the paid danmaku reaching the room (R22), cash bags
 * shared out until empty (R30), buying a guard (R34) and joining a free prop's pin (R35).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class PaidItemsRulesTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
    private SocketSession session;

    @Before
    public void setUp() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        ServerUrlProvider.debugMode = true;
        // as LiveApplication's start-up does
        ServerSettings.switchServer(1, Boolean.FALSE);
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

    /** The first argument of the next listener call of that name, or null within 30 s. */
    private Object next(String name) throws InterruptedException {
        return next(name, 30000);
    }

    private Object next(String name, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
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
        long end = System.currentTimeMillis() + 30000;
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

        // 20020111: the room's "balance too low" (RoomErrorManager); other answers may come first
        Object code;
        do {
            code = next("onProgress");
        } while (code != null && !code.equals(20020111));
        assertEquals(20020111, code);
        assertNull(next("onSendGiftResult", 2000));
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
        assertNull(next("onSendGiftResult", 2000));
    }

    /** Runs the main looper until the queue has something or 30 s pass. */
    private static <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = queue.poll(20, TimeUnit.MILLISECONDS);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void aPaidDanmakuSpendsAnEdictAndReachesTheRoom() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("msg", "hello room");
        params.put("roomId", 20001L);
        new RoomService(LibApplication.getSyncInstance().getApiServiceManager().getClient()).postRoomCommand(params, null);
        shadowOf(Looper.getMainLooper()).idle();

        RoomUserParser shown = (RoomUserParser) next("onRoomStateUpdate");
        assertEquals("hello room", shown.barrage);
        assertEquals(10001, shown.userId);
        assertEquals(2, ((ImperialEdictParser) next("onPanelEvent")).imperialEdictCount);
    }

    @Test
    public void aCashBagIsSharedOutUntilEmpty() throws Exception {
        BlockingQueue<SendRedPacketParser> sent = new LinkedBlockingQueue<>();
        HttpTaskManager.getInstance().submit(new FeedListTask(RuntimeEnvironment.getApplication(), sent::add, 20001L, 1000, 2, 0L, 0, false));
        assertEquals(7800, await(sent).getMoney());
        CydeNixDetailBean bag = (CydeNixDetailBean) next("onCydeNixDetail");
        assertEquals(1000, bag.amount);

        BlockingQueue<CydeNixDetailBean> grabbed = new LinkedBlockingQueue<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CydeNixRoomController bags = new CydeNixRoomController(activity, new CydeNixCallback() {
            @Override
            public void onCydeNixLoaded(CydeNixDetailBean detail) {
                grabbed.add(detail);
            }

            @Override
            public void onCydeNixCancelled() {
            }

            @Override
            public void onCydeNixError(String message) {
            }
        });
        RoomInfo room = new RoomInfo();
        room.setUserId(20001);
        bags.onNewRoom(room);
        bags.grabBag(bag);
        bags.sendTip(bag.sendId);
        CydeNixDetailBean mine = await(grabbed);
        assertEquals(500, mine.getAmount);
        assertEquals(1, mine.getList.size());
        // the same user again gets nothing more
        bags.grabBag(bag);
        bags.sendTip(bag.sendId);
        assertEquals(500, await(grabbed).getAmount);
        assertEquals(8300, signedIn.server.store().row("users", "userId", 10001).get("money").getAsLong());
    }

    @Test
    public void aGuardIsPaidFromTheBalanceAndRefusedWhenItIsShort() throws Exception {
        BlockingQueue<AppMessage> answers = new LinkedBlockingQueue<>();
        String key = MessageCenter.getInstance().addListener(m -> {
            if (m.getMessageType() == 20031002) answers.add(m);
        });
        try {
            HttpManager.getInstance().purchaseGuard(20001, 1, 3);
            AppMessage bought = await(answers);
            assertEquals(0, bought.getResultCode());
            assertEquals(800L, bought.getData());

            HttpManager.getInstance().purchaseGuard(20001, 2, 1);
            assertEquals(5120101, await(answers).getResultCode());
        } finally {
            MessageCenter.getInstance().removeListener(key);
        }
    }

    /** The result of one RoomService call. */
    private static <T> T call(java.util.function.Consumer<app.util2.ResultCallback<T>> request) throws InterruptedException {
        BlockingQueue<T> result = new LinkedBlockingQueue<>();
        request.accept(new app.util2.ResultCallback<T>() {
            @Override
            public void onResult(T t) {
                result.add(t);
            }

            @Override
            public void onError(long code, String msg, Throwable e, String url) {
            }
        });
        return await(result);
    }

    @Test
    public void joiningAFreePropTakesAPlaceAndPinsTheUserToTheActorsRank() throws Exception {
        RoomService service = new RoomService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
        PropDetailRsp offer = call(cb -> service.getPropDetail(new HashMap<>(), cb));
        assertEquals(true, offer.getData().isNeed());
        assertEquals(4, offer.getData().getFreePropRemainingNumber());

        // the offer's page, as the web view opens it
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(offer.getData().getUrl()).build()).execute().close();

        assertEquals(10001, ((PinTopRankList) next("onPinTopRank")).list.get(1).userId);
        Map<String, Object> room = new HashMap<>();
        room.put("roomId", 20001L);
        room.put("type", 1);
        PinTopLineDataBean rank = call(cb -> service.getPinTopLine(room, cb));
        assertEquals(2, rank.getData().getList().size());
        PropDetailRsp again = call(cb -> service.getPropDetail(new HashMap<>(), cb));
        assertEquals(false, again.getData().isNeed());
    }
}
