package com.galmeto.kkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.kkroom.activity.KKRoomActivity;
import com.galmeto.magic.ShadowMagic;
import com.hongjay.api.service.ApiClient;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.breakingnews.BreakingNewsTextView;
import com.galmeto.meshow.room.roomdata.RoomDataCollection;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.AppSetting;
import app.config2.ServerUrlProvider;
import app.net.ApiRequests;
import app.net.RetrofitManager;
import app.room.marquee.MarqueeManager;
import app.room.marquee.RunwayWithInfo;
import app.room.nav.RoomNavigator;
import app.room.touch.RoomTouchManager;
import app.socket.message.SocketSession;
import app.util3.Util;
import room.url.GrabRoomUrlManager;
import stubserver.RoomSocketClient;
import stubserver.StubServer;

/** A seeded room opened as the hall's tap opens it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowMagic.class, instrumentedPackages = "com.galmeto.kkcxlive")
public class RoomEventsTest {
    private StubServer server;
    private ActivityController<KKRoomActivity> controller;

    @Before
    public void setUp() throws Exception {
        MarqueeManager.getInstance().clear();
        StartApp.asOnAPhone();
        server = new StubServer().start(0);
        UserInfo user = new UserInfo(null, 1, 0, "Lin", null, 10001L, "", null, null, 0, 0, 0, null, 0L, null, null);
        user.setToken(server.store().login(10001));
        CommonSetting.getInstance().setUserInfo(user);
        CommonSetting.putString(CommonSetting.SERVER_URL, server.baseUrl());
        CommonSetting.getInstance().setServerType(1);
        ApiClient.getInstance().setBaseUrl(CommonSetting.debugUrl("http://api-test.example/"));
        AppSetting.getInstance().loadProfile();
        // each test's server has its own port: the clients made for an earlier one go
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
        GrabRoomUrlManager.roomCache.evictAll();
        // as the home does when it starts: the room list follows the room opened
        RoomNavigator.warmUp();
    }

    @After
    public void tearDown() throws Exception {
        // the user leaves the room
        controller.pause().stop().destroy();
        SocketSession.releasePull();
        CommonSetting.getInstance().setUserInfo(null);
        CommonSetting.putString(CommonSetting.SERVER_URL, "");
        CommonSetting.getInstance().setServerType(0);
        // as before loadProfile took the debug server from that setting: no later request goes to the app's debug addresses
        ServerUrlProvider.debugMode = false;
        server.stop();
    }

    /** The room screen the hall's tap on the room at that place of the grid starts (Anchor Mei's screen type is 1). */
    private ActivityController<KKRoomActivity> open(int position, long roomId) {
        Activity hall = Robolectric.buildActivity(Activity.class).setup().get();
        RoomDataCollection.position = position;
        RoomUtil.openRoom(hall, 10001, roomId, 1, 1, Util.getChannelAction("0", ""));
        Intent intent = shadowOf(hall).getNextStartedActivity();
        return controller = Robolectric.buildActivity(KKRoomActivity.class, intent).setup();
    }

    /** Runs the room's looper as time passes (the server's feeds keep real time) until done or ms pass. */
    private static boolean until(BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) return done.getAsBoolean();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return true;
    }

    /** The view's text once the room's screen holds the view, else "". */
    private static String text(Activity room, int id) {
        TextView v = room.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /** The entry line shown over the chat. */
    private static TextView entry(Activity room) {
        View in = room.findViewById(R.id.user_in);
        TextView line = in == null ? null : in.findViewById(R.id.content);
        return line != null && line.isShown() && line.getText().toString().equals("Chen 进入了房间") ? line : null;
    }

    /** A swipe up in the room opens the hall list's next live room, which the room then shows. */
    @Test
    public void swipingUpOpensTheNextRoomOfTheHall() throws Exception {
        KKRoomActivity room = open(0, 20001).get();
        // the hall's list as the room fetched it: 20003 is off air and left out
        assertTrue(until(() -> RoomTouchManager.getInstance().roomNodes.size() == 6 && text(room, R.id.name).equals("Anchor Mei")
                && Shown.find(room.getWindow().getDecorView(), "Chen 发了一个红包") != null, 30000));

        View screen = room.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, 1500, 0));
        for (int y = 1400; y >= 500; y -= 100) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + (1500 - y), MotionEvent.ACTION_MOVE, 1000, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 1000, 500, 0));
        until(() -> false, 500);

        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(KKRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20002, next.getLongExtra("roomId", 0));
        controller.newIntent(next);
        // the portrait screen shown (not the landscape one kept hidden beside it) names the next room's owner
        assertTrue(until(() -> Shown.find(room.getWindow().getDecorView(), "Anchor Bo") != null, 30000));
        // and its chat no longer holds Anchor Mei's lines
        assertTrue(Shown.find(room.getWindow().getDecorView(), "Chen 发了一个红包") == null);
    }

    /** A member entering shows their entry line and raises the online count; leaving lowers it. */
    @Test
    public void aMemberEnteringAndLeavingShowsInTheRoom() throws Exception {
        KKRoomActivity room = open(0, 20001).get();
        assertTrue(until(() -> text(room, R.id.online_info).equals("Online 1"), 30000));

        RoomSocketClient chen = new RoomSocketClient(server, 20001, 10002);
        assertTrue(until(() -> entry(room) != null, 30000));
        Shown.view(entry(room));
        assertTrue(until(() -> text(room, R.id.online_info).equals("Online 2"), 30000));

        chen.close();
        assertTrue(until(() -> text(room, R.id.online_info).equals("Online 1"), 30000));
    }

    /** The room's news line shows in the news strip and its runway line runs on the runway. */
    @Test
    public void theRoomsNewsAndRunwayShow() throws Exception {
        KKRoomActivity room = open(0, 20001).get();
        assertTrue(until(() -> room.findViewById(R.id.breaking_news_txt) != null && room.findViewById(R.id.breaking_news_txt).isShown(), 30000));
        BreakingNewsTextView news = room.findViewById(R.id.breaking_news_txt);
        Shown.view(news);
        assertEquals("Singing contest at 8 pm in Anchor Mei's room", news.drawItems.get(0).content);
        assertTrue(news.resetOffset > 0);

        assertTrue(until(() -> room.findViewById(R.id.runway_layout).isShown(), 30000));
        Shown.view(room.findViewById(R.id.runway_layout));
        RunwayWithInfo line = (RunwayWithInfo) MarqueeManager.getInstance().getItems().get(0);
        assertEquals("Anchor Mei is singing tonight", line.text);
        assertTrue(line.itemWidth > 0);
    }

    /** A room whose data holds a lit super-hot (Chen's 520 gifts, ten minutes) is told on entering; its strip counts down. */
    @Test
    public void theRoomsSuperHotEventShowsItsTimeLeft() throws Exception {
        JsonObject hot = new JsonObject();
        hot.addProperty("userId", 10002);
        hot.addProperty("giftId", 40001);
        hot.addProperty("comboNumber", 520);
        hot.addProperty("endTime", System.currentTimeMillis() + 600_000);
        server.store().find("rooms", "roomId", 20001).add("superHot", hot);

        KKRoomActivity room = open(0, 20001).get();
        assertTrue(until(() -> text(room, R.id.kk_room_super_hot_time).endsWith("秒"), 30000));
        TextView left = room.findViewById(R.id.kk_room_super_hot_time);
        Shown.view(left);
        int seconds = Integer.parseInt(left.getText().toString().replace("秒", ""));
        assertTrue(seconds + " s left", seconds > 500 && seconds <= 600);
        Shown.view(room.findViewById(R.id.kk_room_super_hot_rank_view));
    }
}
