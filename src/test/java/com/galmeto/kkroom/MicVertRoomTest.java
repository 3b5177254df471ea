package com.galmeto.kkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.kkroom.activity.KKRoomActivity;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.MicVertFragment;
import com.galmeto.meshow.room.UI.vert.mgr.micline.ReqMicBtn;
import com.galmeto.meshow.room.UI.vert.mgr.pk.views.PkBottomProgressView;
import com.galmeto.meshow.room.UI.vert.mgr.pk.views.PkResultView;
import com.galmeto.urtcsdkapi.ShadowURTCEngine;
import com.galmeto.urtcsdkapi.URTCEngine;
import com.galmeto.urtcsdkapi.URTCEngineContext;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.common.AppSetting;
import app.common.util.FragmentCache;
import app.config2.ServerUrlProvider;
import app.net.ApiRequests;
import app.net.RetrofitManager;
import app.util3.Util;
import e.w.e.push.PushEngineImpl;
import stubserver.RoomSocketClient;
import stubserver.SignedInServer;

/**
 * The mic room as a viewer (user 10001) sees it (its contributor rank in PkWatchRoomTest): seeded room 20006 (type 9, seats on) opened
 * by its route, against the replacement server; its host and the other PK host are second connections.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMagic.class, instrumentedPackages = {"com.galmeto.kkroom", "com.galmeto.kkcxlive"})
public class MicVertRoomTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    private KKRoomActivity room;

    @Before
    public void setUp() {
        StartApp.asOnAPhone();
        // each test's room is the first the app opens: no fragment of an earlier test's room in the cache
        FragmentCache.getInstance().reset();
        ShadowURTCEngine.reset();
        ServerUrlProvider.debugMode = true;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
        // the older request layer takes the server choice when the profile loads, as at a start
        AppSetting.getInstance().loadProfile();
    }

    @After
    public void leave() {
        ServerUrlProvider.debugMode = false;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
    }

    /** Opens the mic room by its route, up to its request-mic button. */
    private MicVertFragment open() throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/KKRoom/room").withLong("roomId", 20006).withInt("roomSource", 9).navigation(from);
        room = Robolectric.buildActivity(KKRoomActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        await(() -> reqMic() != null && reqMic().getWidth() > 0);
        return (MicVertFragment) FragmentCache.getInstance().getCurrentFragment();
    }

    private View reqMic() {
        return find(room.getWindow().getDecorView(), ReqMicBtn.class);
    }

    /** Runs the main looper as time passes (the room posts some of its steps for later) until done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The route opens the mic room's fragment; the room's seat template lays out its video and the request button shows. */
    @Test
    public void theRouteOpensTheMicRoomWithItsSeats() throws Exception {
        MicVertFragment mic = open();
        await(() -> room.getRoomConfig().getTemplate() != null && room.getRoomConfig().getTemplate().id == 10403);
        assertTrue(mic.micLineManager.isMicMode());
    }

    /**
     * On the seat template the viewer's engine joins the room's mic channel; as the host and the two
     * seated users publish there (other engines of this JVM), the host's video spans the template and each seated
     * user's video takes the seat the mic list gives them (seats 1 and 2: a fifth of the width, at the right).
     */
    @Test
    public void theHostAndTheSeatedUsersShowInTheirSeats() throws Exception {
        MicVertFragment mic = open();
        await(() -> mic.micLineManager.getPresenter() != null && mic.micLineManager.getPresenter().getMicList() != null);
        await(() -> room.pullManager.engine instanceof PushEngineImpl && ((PushEngineImpl) room.pullManager.engine).engineCreated);
        URTCEngine rtc = URTCEngine.createEngine(new URTCEngineContext(room, "app", "key"), null);
        for (int uid : new int[]{20006, 10002, 20003}) rtc.joinChannel("mic-20006", uid, null).publish(0, null, null, null);
        ViewGroup container = room.findViewById(room.getPlayerContainerId());
        await(() -> shown(container, 20006) != null && shown(container, 10002) != null && shown(container, 20003) != null);
        int width = container.getWidth();
        assertEquals(width, shown(container, 20006).getWidth());
        assertEquals((int) (22 * width / 100f), shown(container, 10002).getWidth());
        assertEquals((int) (75 * width / 100f), shown(container, 10002).getLeft());
        assertEquals((int) (51 * width / 100f), shown(container, 20003).getLeft());
    }

    /** The video view of the user the engine reported, once laid out in the container. */
    private View shown(ViewGroup container, int uid) {
        View view = ((PushEngineImpl) room.pullManager.engine).remoteViews.get(uid);
        return view != null && view.getParent() == container && view.getWidth() > 0 ? view : null;
    }

    /** The viewer's request-mic button queues them on the server, and the host hears the request. */
    @Test
    public void theRequestButtonQueuesTheViewerForTheHost() throws Exception {
        open();
        RoomSocketClient host = new RoomSocketClient(server.server, 20006, 20006);
        // the viewer and the host are both in the room before the request goes out
        await(() -> host.last(40000001) != null && host.last(40000001).get("userCount").getAsInt() == 2);
        reqMic().performClick();
        await(() -> host.last(61000010) != null);
        assertEquals(10001L, host.last(61000010).getAsJsonObject("liveUser").get("userId").getAsLong());
        // the room's mic list now holds them, waiting (state 1) behind the two seated
        await(() -> host.last(61000004) != null && host.last(61000004).getAsJsonArray("liveList").size() == 3);
        assertEquals(1, host.last(61000004).getAsJsonArray("liveList").get(2).getAsJsonObject().get("state").getAsInt());
    }

    /** Once the host seats the viewer, another room does not open while they are on the mic: they are told to wait. */
    @Test
    public void aSeatedViewerIsKeptFromOpeningAnotherRoom() throws Exception {
        MicVertFragment mic = open();
        RoomSocketClient host = new RoomSocketClient(server.server, 20006, 20006);
        await(() -> host.last(40000001) != null && host.last(40000001).get("userCount").getAsInt() == 2);
        reqMic().performClick();
        await(() -> host.last(61000010) != null);
        host.send(61000007, "userId", 10001);
        // the viewer's room hears of the seat (the mic channel first, then the list holding them seated)
        await(() -> mic.micLineManager.getPresenter().getMicList() != null && mic.micLineManager.getPresenter().getMicList()
                .stream().anyMatch(m -> m.getUserId() == 10001 && m.getState() == 2));
        shadowOf(room).clearNextStartedActivities();
        Util.lastThrottleTime = 0;
        RoomUtil.openRoom(room, 0L, 20001, 1, 2, "Home");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(room).getNextStartedActivity());
        assertEquals("连麦中，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** The host turning the seats off reaches the room: its request button goes. */
    @Test
    public void theHostTurningTheSeatsOffRemovesTheRequestButton() throws Exception {
        MicVertFragment mic = open();
        RoomSocketClient host = new RoomSocketClient(server.server, 20006, 20006);
        host.send(61000002, "roomLiveMode", 1);
        await(() -> reqMic() == null);
        assertTrue(!mic.micLineManager.isMicMode());
    }

    /** Opens the room and starts a PK of its host (left) against host 20002 by random match; returns the bar. */
    private PkBottomProgressView pk(RoomSocketClient host) throws Exception {
        open();
        RoomSocketClient other = new RoomSocketClient(server.server, 20002, 20002);
        host.send(10010415, "type", 0);
        other.send(10010415, "type", 0);
        await(() -> find(room.getWindow().getDecorView(), PkBottomProgressView.class) != null);
        PkBottomProgressView bar = find(room.getWindow().getDecorView(), PkBottomProgressView.class);
        await(() -> bar.getWidth() > 0);
        return bar;
    }

    /** The host ends the PK early: the room shows the result, then the punishment time; its end closes the PK. */
    @Test
    public void anEarlyEndShowsTheResultThenThePunishment() throws Exception {
        RoomSocketClient host = new RoomSocketClient(server.server, 20006, 20006);
        PkBottomProgressView bar = pk(host);
        host.send(10010406, "pkId", host.last(10010417).get("pkId").getAsLong());
        await(() -> find(room.getWindow().getDecorView(), PkResultView.class) != null);
        TextView time = bar.findViewById(R.id.pk_time);
        await(() -> time.getCompoundDrawables()[0] != null);

        host.send(10010406, "pkId", host.last(10010417).get("pkId").getAsLong());
        await(() -> find(room.getWindow().getDecorView(), PkBottomProgressView.class) == null);
    }
}
