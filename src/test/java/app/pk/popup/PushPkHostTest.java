package app.pk.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcxlive.StartApp;
import com.galmeto.kkpush.activity.KKPushRoomActivity;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.push.mgr.pk.views.PkEarlyEndBtn;
import com.galmeto.meshow.push.mgr.pk.views.PkEndPunishBtn;
import com.galmeto.meshow.push.mgr.pk.views.PkInvitedBtn;
import com.galmeto.meshow.push.mgr.pk.views.PkMatchingBtn;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.pk.views.PkBottomProgressView;
import com.galmeto.meshow.room.UI.vert.mgr.pk.views.PkResultView;
import com.google.gson.JsonObject;

import e.w.e.push.PushEngineImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.FlagMasks;
import app.config2.ServerUrlProvider;
import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.net.ApiRequests;
import app.net.RetrofitManager;
import app.room.nav.RoomNavigator;
import stubserver.RoomSocketClient;
import stubserver.SignedInServer;

/**
 * On the host's side: host 20001 (a star PK season host) goes live in the push room and uses its tool
 * bar's PK button; the choices go out on the room's socket to the replacement server, whose answers come back through
 * the room's listener to the PK widget. The other host and the viewers are second connections to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMagic.class, instrumentedPackages = {"com.galmeto.kkpush", "com.galmeto.kkcxlive", "com.galmeto.urtcsdkapi"})
public class PushPkHostTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer(false);

    private ActivityController<KKPushRoomActivity> push;
    private View decor;
    private ViewGroup pkRoot;

    @Before
    public void goLive() throws Exception {
        StartApp.asOnAPhone();
        ServerUrlProvider.debugMode = true;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
        // as the hall does before it opens the push room
        RoomNavigator.warmUp();
        // frames come with the clock as the waits run it, not at once (the chat list's smooth scroll asks for frame after frame)
        ShadowChoreographer.setPostFrameCallbackDelay(16);
        signedIn.signIn(20001);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        push = Robolectric.buildActivity(KKPushRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(), KKPushRoomActivity.class)
                .putExtra("roomId", 20001L).putExtra("roomSource", 9).putExtra("screenType", FlagMasks.CODE_REQUEST_4).putExtra("isSign", true)).setup();
        decor = push.get().getWindow().getDecorView();
        await(() -> decor.findViewById(R.id.preview_go_live_btn) != null
                && decor.findViewById(R.id.preview_go_live_btn).isShown());
        decor.findViewById(R.id.preview_go_live_btn).performClick();
        await(() -> push.get().isLiving && RoomSocketClient.members(signedIn.server, 20001) == 1);
        pkRoot = decor.findViewById(R.id.pk_cover_root);
    }

    @After
    public void leave() {
        ServerUrlProvider.debugMode = false;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
        if (push != null) push.pause().stop().destroy();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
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

    /** The shown view (in the room or the latest dialog) whose text is that string. */
    private View text(int stringId) {
        String text = push.get().getString(stringId);
        View dialog = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : null;
        View found = dialog == null ? null : withText(dialog, text);
        return found != null ? found : withText(decor, text);
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown view of that id, in the latest dialog first, then in the room. */
    private View shown(int id) {
        View v = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id) : null;
        if (v == null || !v.isShown()) v = decor.findViewById(id);
        return v != null && v.isShown() ? v : null;
    }

    private static JsonObject gift(long to, int giftId, int count) {
        JsonObject g = new JsonObject();
        g.addProperty("MsgTag", 10010208);
        g.addProperty("giftId", giftId);
        g.addProperty("dUserId", to);
        g.addProperty("giftCount", count);
        return g;
    }

    private static String num(View bar, int id) {
        return ((TextView) bar.findViewById(id)).getText().toString();
    }

    /** The tool bar's PK button opens the host's PK popup; for a star PK season host its normal PK choice leads on. */
    private void openNormalPk() throws InterruptedException {
        decor.findViewById(R.id.kk_btn_pk).performClick();
        await(() -> text(R.string.kk_star_pk_normal) != null);
        text(R.string.kk_star_pk_normal).performClick();
        await(() -> shown(R.id.random_match_btn) != null);
    }

    /** A random match pairs the host with another who asked; gifts in each room score; early end, result, punishment end. */
    @Test
    public void randomMatchScoresGiftsAndEndsEarlyWithItsResult() throws Exception {
        RoomSocketClient other = new RoomSocketClient(signedIn.server, 20002, 20002);
        other.send(10010415, "type", 0);

        openNormalPk();
        shown(R.id.random_match_btn).performClick();
        await(() -> find(pkRoot, PkBottomProgressView.class) != null);
        PkBottomProgressView bar = find(pkRoot, PkBottomProgressView.class);
        await(() -> bar.getWidth() > 0);
        assertEquals("Anchor Bo", num(bar, R.id.right_name));
        assertNotNull(other.last(10010399));
        // the PK pushes through the URTC engine, on the channel the server gave the room
        PushEngineImpl urtc = (PushEngineImpl) push.get().mPushManager.pushEngine;
        await(() -> urtc.pushConfig.getChannelName() != null);
        assertEquals("ch0000020001", urtc.pushConfig.getChannelName());

        RoomSocketClient ownFan = new RoomSocketClient(signedIn.server, 20001, 10001);
        RoomSocketClient otherFan = new RoomSocketClient(signedIn.server, 20002, 10002);
        ownFan.send(gift(20001, 40002, 1));
        otherFan.send(gift(20002, 40001, 5));
        await(() -> num(bar, R.id.pk_left_num).equals("100") && num(bar, R.id.pk_right_num).equals("5"));

        find(pkRoot, PkEarlyEndBtn.class).findViewById(R.id.early_end_pk_btn).performClick();
        await(() -> text(R.string.kk_agree) != null);
        text(R.string.kk_agree).performClick();
        await(() -> find(pkRoot, PkResultView.class) != null);
        View result = find(pkRoot, PkResultView.class);
        await(() -> result.findViewById(R.id.left_win_img).isShown() && result.findViewById(R.id.left_win_img).getWidth() > 0);

        await(() -> find(pkRoot, PkEndPunishBtn.class) != null);
        find(pkRoot, PkEndPunishBtn.class).performClick();
        await(() -> text(R.string.kk_ok) != null);
        text(R.string.kk_ok).performClick();
        await(() -> pkRoot.getVisibility() == View.GONE);
        assertNotNull(other.last(10010406));
    }

    /** The host invites a host found by ID, who refuses, and the host is told; then one from the hosts they follow. */
    @Test
    public void invitesReachTheHostFoundByIdOrFollowedAndARefusalIsTold() throws Exception {
        // the host follows host 20002 (on air)
        signedIn.server.store().find("follows", "followedId", 20002).addProperty("userId", 20001);
        RoomSocketClient other = new RoomSocketClient(signedIn.server, 20002, 20002);

        openNormalPk();
        shown(R.id.pk_invite_btn).performClick();
        await(() -> shown(R.id.invite_friends_count_tv) != null
                && ((TextView) shown(R.id.invite_friends_count_tv)).getText().toString().contains("1"));
        EditText search = (EditText) shown(R.id.search_edit);
        // an unknown ID: the words that no host has it, and the invite stays on top (no error dialog over it)
        search.setText("99999");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> push.get().getString(R.string.kk_invite_no_reslt_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(shown(R.id.search_edit));
        search.setText("20002");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> shown(R.id.name) != null && "Anchor Bo".contentEquals(((TextView) shown(R.id.name)).getText()));
        shown(R.id.invite_btn).performClick();

        await(() -> other.last(10010411) != null);
        assertEquals(20001, other.last(10010411).get("userId").getAsLong());
        other.send(10010414, "inviteId", other.last(10010411).get("inviteId").getAsLong());
        await(() -> push.get().getString(R.string.push_pk_be_refused).equals(ShadowToast.getTextOfLatestToast()));

        other.received.clear();
        openNormalPk();
        shown(R.id.pk_invite_btn).performClick();
        await(() -> shown(R.id.invite_friends_rl) != null);
        shown(R.id.invite_friends_rl).performClick();
        // the followed host's row, then the list's load-more footer
        await(() -> shown(R.id.pk_invite_friends_rcv) != null && ((RecyclerView) shown(R.id.pk_invite_friends_rcv)).getChildCount() == 2
                && ((RecyclerView) shown(R.id.pk_invite_friends_rcv)).getChildAt(0).findViewById(R.id.name) != null);
        View row = ((RecyclerView) shown(R.id.pk_invite_friends_rcv)).getChildAt(0);
        assertEquals("Anchor Bo", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.invite_btn).performClick();
        await(() -> other.last(10010411) != null);
        assertEquals(20001, other.last(10010411).get("userId").getAsLong());
    }

    /** A host's ID searched with the Enter key (pressed, then released) is looked up once and listed once. */
    @Test
    public void aHostSearchedByIdIsListedOnce() throws Exception {
        openNormalPk();
        shown(R.id.pk_invite_btn).performClick();
        await(() -> shown(R.id.search_edit) != null);
        EditText search = (EditText) shown(R.id.search_edit);
        search.setText("20002");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> shown(R.id.name) != null && "Anchor Bo".contentEquals(((TextView) shown(R.id.name)).getText()));
        long settled = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > settled);
        assertNull(shown(R.id.invite_result_ly2));
    }

    /** Another host's invite reaches this host, who accepts: both hear it and the PK starts. */
    @Test
    public void anInviteFromAnotherHostIsAcceptedAndThePkStarts() throws Exception {
        RoomSocketClient other = new RoomSocketClient(signedIn.server, 20002, 20002);
        other.send(10010411, "userId", 20001);

        await(() -> find(decor, PkInvitedBtn.class) != null);
        find(decor, PkInvitedBtn.class).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.accept).performClick();

        await(() -> find(pkRoot, PkBottomProgressView.class) != null);
        assertEquals(0, other.last(10010413).get("code").getAsInt());
        assertNotNull(other.last(10010399));
    }

    /** Another host's invite reaches this host, who refuses it: the inviter hears the refusal and the invite goes. */
    @Test
    public void anInviteFromAnotherHostIsRefused() throws Exception {
        RoomSocketClient other = new RoomSocketClient(signedIn.server, 20002, 20002);
        other.send(10010411, "userId", 20001);

        await(() -> find(decor, PkInvitedBtn.class) != null);
        find(decor, PkInvitedBtn.class).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.refuse).performClick();

        await(() -> other.last(10010414) != null && find(decor, PkInvitedBtn.class) == null);
        assertEquals(0, other.last(10010414).get("code").getAsInt());
    }

    /** The PK button shows the star PK season record; a match is cancelled; its next match pairs two star hosts into a star PK, whose end shows the season's result. */
    @Test
    public void starPkNextMatchStartsAStarPk() throws Exception {
        RoomSocketClient other = new RoomSocketClient(signedIn.server, 20002, 20002);
        decor.findViewById(R.id.kk_btn_pk).performClick();
        await(() -> text(R.string.kk_star_pk_join) != null);
        assertTrue(((TextView) shown(R.id.tv_join_count)).getText().toString().contains("0/5"));
        text(R.string.kk_star_pk_join).performClick();
        await(() -> shown(R.id.tv_pk_action) != null);
        shown(R.id.tv_pk_action).performClick();
        // a match cancelled: told once, the matching tag goes, and the PK button leads to a match again
        await(() -> shown(R.id.tv_cancel) != null && find(decor, PkMatchingBtn.class) != null);
        int toasts = ShadowToast.shownToastCount();
        shown(R.id.tv_cancel).performClick();
        await(() -> find(decor, PkMatchingBtn.class) == null && signedIn.server.store().find("pkMatching", "actorId", 20001) == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已取消匹配", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        decor.findViewById(R.id.kk_btn_pk).performClick();
        await(() -> text(R.string.kk_star_pk_join) != null);
        text(R.string.kk_star_pk_join).performClick();
        await(() -> shown(R.id.tv_pk_action) != null);
        shown(R.id.tv_pk_action).performClick();
        other.send(10010415, "type", 1);

        await(() -> find(pkRoot, PkBottomProgressView.class) != null);
        JsonObject info = com.google.gson.JsonParser.parseString(other.last(10010399).get("pkInfo").getAsString()).getAsJsonObject();
        assertEquals(3, info.get("happyPkType").getAsInt());
        await(() -> find(pkRoot, PkBottomProgressView.class).findViewById(R.id.pk_top).isShown());

        // the season's end of this star PK: ended early (a draw at 0:0), then the punishment ends
        find(pkRoot, PkEarlyEndBtn.class).findViewById(R.id.early_end_pk_btn).performClick();
        await(() -> text(R.string.kk_agree) != null);
        text(R.string.kk_agree).performClick();
        await(() -> find(pkRoot, PkEndPunishBtn.class) != null);
        find(pkRoot, PkEndPunishBtn.class).performClick();
        await(() -> text(R.string.kk_ok) != null);
        text(R.string.kk_ok).performClick();
        await(() -> shown(R.id.tv_result_desc) != null);
        View end = (View) shown(R.id.tv_result_desc).getParent();
        assertEquals("Draw", ((TextView) end.findViewById(R.id.tv_result_desc)).getText().toString());
        assertEquals("1/5", ((TextView) end.findViewById(R.id.tv_pk_count)).getText().toString());
    }

    /** The star PK season record opens on today's record, stays there when it is shown again while open, and reopens on it. */
    @Test
    public void starPkRecordStaysOnTodayWhenShownAgain() throws Exception {
        decor.findViewById(R.id.kk_btn_pk).performClick();
        await(() -> text(R.string.kk_star_pk_join) != null);
        text(R.string.kk_star_pk_join).performClick();
        await(() -> shown(R.id.tv_reward_label) != null);
        assertEquals("预计奖励", ((TextView) shown(R.id.tv_reward_label)).getText().toString());
        EventBusUtils.postEvent(new CustomEvent(48));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("预计奖励", ((TextView) shown(R.id.tv_reward_label)).getText().toString());
        shown(R.id.iv_close).performClick();
        await(() -> shown(R.id.tv_reward_label) == null);
        decor.findViewById(R.id.kk_btn_pk).performClick();
        await(() -> text(R.string.kk_star_pk_join) != null);
        text(R.string.kk_star_pk_join).performClick();
        await(() -> shown(R.id.tv_reward_label) != null);
        assertEquals("预计奖励", ((TextView) shown(R.id.tv_reward_label)).getText().toString());
    }
}
