package app.pk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.kkroom.activity.KKRoomActivity;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.micline.ReqMicBtn;
import com.galmeto.meshow.room.UI.vert.mgr.pk.views.PkBottomProgressView;
import com.galmeto.meshow.room.UI.vert.mgr.pk.views.PkResultView;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.common.AppSetting;
import app.common.util.FragmentCache;
import app.config2.ServerUrlProvider;
import app.net.ApiRequests;
import app.net.RetrofitManager;
import stubserver.RoomSocketClient;
import stubserver.SignedInServer;

/** Viewer 10001 in seeded mic room 20006 (opened by its route) watches its host's PK against host 20002. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMagic.class, instrumentedPackages = {"com.galmeto.kkroom", "com.galmeto.kkcxlive"})
public class PkWatchRoomTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    private KKRoomActivity room;

    @Before
    public void setUp() {
        StartApp.asOnAPhone();
        FragmentCache.getInstance().reset();
        ServerUrlProvider.debugMode = true;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
        AppSetting.getInstance().loadProfile();
    }

    @After
    public void leave() {
        ServerUrlProvider.debugMode = false;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(Class<T> type) {
        return (T) find(room.getWindow().getDecorView(), type);
    }

    private static View find(View root, Class<?> type) {
        if (type.isInstance(root) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A shown view of that id in any window (a popup's too). */
    private static View inAWindow(int id) {
        for (View root : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The room's host is the PK's second (right) team on the server but this room's own (left) side
     * on the panel; the viewer's gift from its side's icon and a fan's gift in the other room each raise
     * that side by the gift's price and puts the giver on its contributor rank, the countdown runs, and the server's end shows the winner.
     */
    @Test
    public void bothScoresRiseWithGiftsAndTheEndShowsTheResult() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/KKRoom/room").withLong("roomId", 20006).withInt("roomSource", 9).navigation(from);
        room = Robolectric.buildActivity(KKRoomActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        await(() -> find(ReqMicBtn.class) != null);
        RoomSocketClient host = new RoomSocketClient(server.server, 20006, 20006);
        RoomSocketClient other = new RoomSocketClient(server.server, 20002, 20002);
        other.send(10010415, "type", 0);
        await(() -> other.last(10010415) != null);
        host.send(10010415, "type", 0);
        await(() -> find(PkBottomProgressView.class) != null && find(PkBottomProgressView.class).getWidth() > 0);
        PkBottomProgressView bar = find(PkBottomProgressView.class);
        assertEquals("Anchor Bo", text(bar, R.id.right_name));
        long pkId = host.last(10010417).get("pkId").getAsLong();

        // the viewer sends its side's gift (Rose, 1) and confirms the price; a fan in 20002's room sends 20 Roses
        bar.findViewById(R.id.pk_left_gift_icon).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_2).performClick();
        JsonObject roses = new JsonObject();
        roses.addProperty("MsgTag", 10010208);
        roses.addProperty("giftId", 40001);
        roses.addProperty("dUserId", 20002);
        roses.addProperty("giftCount", 20);
        new RoomSocketClient(server.server, 20002, 10002).send(roses);
        await(() -> text(bar, R.id.pk_left_num).equals("1") && text(bar, R.id.pk_right_num).equals("20"));
        // the viewer is on their side's contributor rank
        assertTrue(bar.findViewById(R.id.kk_pk_rank_top_1_left).isShown());
        JsonObject pk = server.server.store().row("pks", "pkId", pkId);
        assertEquals(20, pk.get("leftTotal").getAsLong());
        assertEquals(1, pk.get("rightTotal").getAsLong());

        // the rank's header follows the other side's host from this room
        bar.findViewById(R.id.kk_pk_rank_top_left_rl).performClick();
        await(() -> inAWindow(R.id.right_anchor_attention) != null);
        inAWindow(R.id.right_anchor_attention).performClick();
        await(() -> server.server.store().row("follows", "roomId", 20006) != null);
        assertEquals(20002, server.server.store().row("follows", "roomId", 20006).get("followedId").getAsLong());

        String time = text(bar, R.id.pk_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(time + " then " + text(bar, R.id.pk_time), text(bar, R.id.pk_time).compareTo(time) < 0);

        // the PK's time is up on the server: its next second ends it; the win animation, then the result images
        server.server.store().set("pks", "pkId", pkId, "endTime", System.currentTimeMillis());
        await(() -> find(PkResultView.class) != null);
        View result = find(PkResultView.class);
        assertTrue(result.findViewById(R.id.right_result_win).isShown());
        assertTrue(!result.findViewById(R.id.left_result_win).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(result.findViewById(R.id.right_win_img).isShown() && !result.findViewById(R.id.right_result_win).isShown());
    }

    /** Taking the result off the screen drops only its own delayed swap: another view's pending post in the window still runs. */
    @Test
    public void hidingTheResultKeepsOtherViewsPosts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        PkResultView result = new PkResultView(activity);
        root.addView(result);
        boolean[] ran = {false};
        root.postDelayed(() -> ran[0] = true, 100);
        result.hide();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ran[0]);
    }
}
