/*
 * Runs the host's push room activity under Robolectric against a signed-in test server and its
 * room socket. The tests take the room from the preview to going live and through the room's bars,
 * popups, chat, noble strip, swipes, rotation and background service. Setup signs in actor 20003,
 * grants the room's permissions and clears the network singletons; teardown resets the server mode
 * and takes any room built through pause, stop and destroy. open builds the activity and waits
 * until the registry's active fragment is the vertical host screen with its preview manager set,
 * and goLive adds the go-live tap and a wait for isLiving. idle drains the main looper between
 * short sleeps, and the hall helpers build the home screen to read a room's playState as the hall
 * lists it.
 */
package com.galmeto.meshow.push.fragment;

import static stubserver.SignedInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkpush.activity.KKPushRoomActivity;
import com.galmeto.kkpush.notification.PushBackgroundService;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.push.R;
import com.galmeto.meshow.push.factory.PushFragmentFactory;
import com.galmeto.meshow.push.poplayout.PushRecordListPop;
import com.galmeto.meshow.room.poplayout.RoomEffectsPop;
import com.galmeto.meshow.room.widget.RoomBeautyFliterLayout;
import com.galmeto.meshow.room.widget.RoomDynamicEmotionLayout;
import com.galmeto.meshow.room.redpackage.RedPacketActivity;
import com.galmeto.module_live.ui.main.LiveActivity;
import com.galmeto.module_live.ui.main.LiveFragment;
import com.galmeto.module_live.ui.main.adapter.LiveAdapter;

import java.io.File;

import app.live.push.PushEngineAdapter;
import org.junit.After;
import org.junit.Before;
import com.galmeto.kkcxlive.StartApp;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;

import app.common.FlagMasks;
import app.notification.channel.CompatNotificationBuilder;
import app.config2.ServerUrlProvider;
import app.net.ApiRequests;
import app.net.RetrofitManager;
import app.room.nav.RoomNavigator;
import app.push.control.PushFragmentRegistry;
import app.push.engine.PushConfigStore;
import app.push.room.popup.RoomMorePop;
import app.room.popup.BeautyPopup;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import stubserver.RoomSocketClient;
import stubserver.SignedInServer;

/**
 * The host's push room: an actor of the server opens it, goes live from the preview
 * and uses the room, against the replacement server and its room socket. The manifest's Application runs (ARouter's
 * route tables and providers), so it has its own sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowMagic.class, instrumentedPackages = {"com.galmeto.kkpush", "com.galmeto.kkcxlive"})
public class HostPushRoomTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    // Kept so the teardown can take the room through its lifecycle. It stays null when a test
    // never opens a room.
    private ActivityController<KKPushRoomActivity> controller;
    // The activity the controller built, set by open for the tests and helpers to query.
    private KKPushRoomActivity room;

    @Before
    public void signInTheActor() {
        StartApp.asOnAPhone();
        ServerUrlProvider.debugMode = true;
        // the clients are bound to the server address when first made
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
        // as the hall does before it opens the push room
        RoomNavigator.warmUp();
        // Room 20003 is the one most tests open. Tests that need another actor sign in again
        // themselves before opening a room.
        server.signIn(20003);
        // Granted up front so the room's permission checks find camera, audio, storage and phone
        // state already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void leave() {
        ServerUrlProvider.debugMode = false;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
        // the room leaves its registry, socket session and panel groups as it would on a device
        if (controller != null) {
            // Pause, stop and destroy follow the order of a device leaving the room.
            controller.pause().stop().destroy();
        }
    }

    // Sleeps in 20 ms slices and idles the main looper after each, so work posted from other
    // threads runs on the main thread. idle(100) makes five passes; a count that is not a multiple
    // of 20 rounds up, so idle(30) makes two.
    private static void idle(int ms) throws InterruptedException {
        for (int t = 0; t < ms; t += 20) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the push room the intent asks for, up to the host screen over the camera. */
    private MeshowVertPushFragment open(Intent intent) throws InterruptedException {
        // setup takes the activity from create through resume to visible, so the controller can
        // later pause, rotate or destroy it.
        controller = Robolectric.buildActivity(KKPushRoomActivity.class, intent).setup();
        room = controller.get();
        // The test waits rather than checking once, because the registry may not yet hold the host
        // fragment, or its preview manager, when setup returns.
        await(() -> PushFragmentRegistry.getInstance().getActiveFragment() instanceof MeshowVertPushFragment
                && ((MeshowVertPushFragment) PushFragmentRegistry.getInstance().getActiveFragment()).previewManager != null);
        return (MeshowVertPushFragment) PushFragmentRegistry.getInstance().getActiveFragment();
    }

    private MeshowVertPushFragment openOwnRoom(long roomId) throws InterruptedException {
        // The extras name the room and carry the same roomSource, screenType and sign flag that
        // every own-room test uses.
        return open(new Intent(RuntimeEnvironment.getApplication(), KKPushRoomActivity.class).putExtra("roomId", roomId)
                .putExtra("roomSource", 9).putExtra("screenType", FlagMasks.CODE_REQUEST_4).putExtra("isSign", true));
    }

    private MeshowVertPushFragment goLive() throws InterruptedException {
        MeshowVertPushFragment host = openOwnRoom(20003);
        // Taps go-live, waits for isLiving, then idles 200 ms so that the live screen's views and
        // server replies settle before the test acts.
        room.findViewById(R.id.preview_go_live_btn).performClick();
        await(() -> room.isLiving);
        idle(200);
        return host;
    }

    // Searches depth first for a shown TextView whose characters equal the text exactly.
    // contentEquals ignores spans, and isShown requires every ancestor to be visible.
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A finger drawn sideways across the room, from one x to another at mid height. */
    private void swipe(float fromX, float toX) throws InterruptedException {
        // Sends a down event, ten moves 30 ms apart and an up event at 330 ms, all at y 900 on the
        // room's root. For swipe(100, 900) the moves land at x 180, 260 and so on up to 900.
        View root = room.findViewById(R.id.push_room_root);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 900, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 900, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, toX, 900, 0));
        // Idles so that any scroll posted by the gesture runs before the test reads scroll
        // positions.
        idle(100);
    }

    private static boolean laidOut(View v) {
        // A view that is visible but has zero width or height fails, so this proves the view was
        // both shown and laid out.
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
    }

    /** The hall as the home shows it when it loads. */
    private static LiveFragment hall() throws InterruptedException {
        // Builds a fresh home activity on each call, so each read sees what the hall loads at that
        // moment.
        LiveActivity home = Robolectric.buildActivity(LiveActivity.class).setup().get();
        LiveFragment hall = null;
        // If several LiveFragments are attached, the last one found is used.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveFragment) hall = (LiveFragment) f;
        }
        // Copied to a local that is never reassigned, because the lambda below cannot capture
        // hall, which the loop reassigns.
        LiveFragment shown = hall;
        await(() -> shown.getMBinding().homeRecyclerView.getAdapter().getItemCount() >= 3);
        return hall;
    }

    // Returns null when no listed node has the room id.
    private static RoomNode hallRoom(long roomId) throws InterruptedException {
        for (RoomNode node : ((LiveAdapter) hall().getMBinding().homeRecyclerView.getAdapter()).getData()) {
            if (node.roomId == roomId) return node;
        }
        return null;
    }

    @Test
    public void theHallsStartButtonTakesTheActorLiveAndTheHallShowsTheRoomOnAir() throws Exception {
        // The room shows playState 0 in the hall before the actor goes live and 1 after, as
        // asserted at the end.
        assertEquals(0, hallRoom(20003).playState);
        LiveFragment hall = hall();
        hall.getMBinding().startImage.performClick();
        // The hall starts the push room itself. The test opens the room from the hall's own
        // intent, so the room's extras come from the hall.
        await(() -> shadowOf(hall.getActivity()).peekNextStartedActivity() != null);
        Intent started = shadowOf(hall.getActivity()).getNextStartedActivity();
        assertEquals(KKPushRoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(20003L, started.getLongExtra("roomId", 0));

        open(started);
        room.findViewById(R.id.preview_go_live_btn).performClick();
        await(() -> room.isLiving);
        assertEquals(1, hallRoom(20003).playState);
        // the pusher is handed the address the server gave for the room (its push host and the room's stream key)
        String pushed = ((PushEngineAdapter) room.mPushManager.pushEngine).pushUrl;
        // The prefix holds the push host and the room id before the underscore; the part after the
        // underscore is not checked.
        assertTrue(pushed, pushed.startsWith("rtmp://push1.stub.local/live/20003_"));
    }

    @Test
    public void thePushRouteOpensTheFactorysHostScreenOnThePreview() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigates the route from a bare Activity with the same extras openOwnRoom uses, then
        // opens the intent it started.
        ARouter.getInstance().build("/kkpush/pushRoom").withLong("roomId", 20003).withInt("roomSource", 9)
                .withInt("screenType", FlagMasks.CODE_REQUEST_4).navigation(from);
        MeshowVertPushFragment host = open(shadowOf(from).getNextStartedActivity());

        // The route yields the factory's KKPushVert subclass of the host screen.
        assertTrue(host instanceof PushFragmentFactory.KKPushVert);
        assertTrue(laidOut(room.findViewById(R.id.privew_root)));
        assertTrue(laidOut(room.findViewById(R.id.preview_go_live_btn)));
    }

    @Test
    public void thePreviewTellsAUserWithoutARoomTheLevelALiveNeeds() throws Exception {
        // 10001 replaces the actor signed in at setup and opens the room whose id matches its user
        // id.
        server.signIn(10001);
        MeshowVertPushFragment host = openOwnRoom(10001);
        room.findViewById(R.id.preview_go_live_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "This live type needs host level 1"));

        // After the refusal dialog, the preview stays up and no push runs.
        assertTrue(host.previewManager.isRootVisible());
        assertFalse(room.isCurrentPushing());
    }

    @Test
    public void theToolBarsBeautyReachesTheCamera() throws Exception {
        MeshowVertPushFragment host = goLive();
        room.findViewById(R.id.btn_beautify_face).performClick();
        idle(100);
        // popupManager2's host is the popup now shown; after the beauty button it is a
        // BeautyPopup.
        assertTrue(host.popupManager2.getHost() instanceof BeautyPopup);
        View popup = host.popupManager2.getPopupWindow().getContentView();
        assertTrue(laidOut(popup));

        // each slider on its own row, between its title and its value
        SeekBar smooth = popup.findViewById(R.id.kk_beauty_2_bar);
        View title = popup.findViewById(R.id.kk_beauty_2_title);
        TextView value = popup.findViewById(R.id.beauty_2_progress_text);
        // A width over half the popup's shows the slider takes the middle of its row.
        assertTrue(laidOut(smooth) && smooth.getWidth() > popup.getWidth() / 2);
        assertEquals(((View) title.getParent()), smooth.getParent());
        assertEquals(((View) value.getParent()), smooth.getParent());
        // Left to right, the title, slider and value do not overlap.
        assertTrue(title.getRight() <= smooth.getLeft() && smooth.getRight() <= value.getLeft());

        smooth.setProgress(40);
        // Moving the slider writes the strength into PushConfigStore, and the value label starts
        // with the same number.
        assertEquals(40, PushConfigStore.getInstance().getSmoothStrength());
        assertTrue(value.getText().toString().startsWith("40"));
    }

    /** Filters lists the server's filters (stFilterConfig) under the strength bar; a picked one is marked and its model comes from the server. */
    @Test
    public void theBeautyFiltersListTheServersFiltersAndAPickedOneLoads() throws Exception {
        // as on a phone, where the models are kept
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MeshowVertPushFragment host = goLive();
        room.findViewById(R.id.btn_beautify_face).performClick();
        idle(100);
        View popup = host.popupManager2.getPopupWindow().getContentView();
        popup.findViewById(R.id.filter_nav_text).performClick();
        RoomBeautyFliterLayout filters = popup.findViewById(R.id.mic_room_filter_layout);
        RecyclerView list = filters.filterRecyclerView;
        // Four items, one of them named Warm, must arrive before the list and strength bar are
        // checked.
        await(() -> list.getAdapter().getItemCount() == 4 && shows(list, "Warm"));
        assertTrue(laidOut(list) && laidOut(filters.strengthSeekBar));

        // Picking position 2 marks that entry selected and shows its edge, and its model file then
        // appears at the path derived from its filterUrl.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(100);
        assertTrue(filters.filterList.get(2).isSelected && list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.pic_select_edge).isShown());
        // The file appears only after a background download, so the test waits for it.
        await(() -> new File(filters.getModelPath(filters.filterList.get(2).filterUrl)).exists());
    }

    /** Effects lists the server's face stickers (50001016) after the blank one. */
    @Test
    public void theBeautyEffectsListTheServersStickers() throws Exception {
        MeshowVertPushFragment host = goLive();
        room.findViewById(R.id.btn_beautify_face).performClick();
        idle(100);
        View popup = host.popupManager2.getPopupWindow().getContentView();
        popup.findViewById(R.id.beauty_paster_nav_text).performClick();
        RoomDynamicEmotionLayout stickers = popup.findViewById(R.id.mic_room_emotion_layout);
        // Three children are expected: the blank entry first, so child 2 is the second of the
        // server's stickers, named Sunglasses.
        await(() -> stickers.recyclerView.getChildCount() == 3);
        assertTrue(laidOut(stickers.recyclerView.getChildAt(2)));
        assertEquals("Sunglasses", stickers.adapter.getItemAt(2).url);
    }

    @Test
    public void aViewerEnteringShowsInTheHostsOnlineCount() throws Exception {
        goLive();
        TextView online = room.findViewById(R.id.online_info);
        // Before any viewer joins, only the host is counted.
        assertEquals("Online 1", online.getText().toString());

        String token = server.server.store().login(10001);
        // A plain OkHttp web socket joins as viewer 10001 with a token from the store's login. Its
        // empty listener drops whatever the server sends back.
        WebSocket viewer = new OkHttpClient().newWebSocket(new Request.Builder().url(server.server.socket().url()).build(),
                new WebSocketListener() {
                });
        viewer.send("{\"MsgTag\":10010201,\"roomId\":20003,\"roomSource\":1,\"userId\":10001,\"token\":\"" + token + "\"}");
        // Once the server takes the join message for room 20003, the host's count goes from 1 to
        // 2.
        await(() -> online.getText().toString().equals("Online 2"));
        // Closed with code 1000, the normal closure, so the socket does not outlive the test.
        viewer.close(1000, null);
    }

    @Test
    public void theTopBarsEndButtonEndsTheLiveAndOpensItsSummary() throws Exception {
        goLive();
        assertTrue(laidOut(room.findViewById(R.id.top_layout)));
        // The clear-mode exit button stays hidden while the panels are on screen.
        assertFalse(room.findViewById(R.id.btn_exit_in_clear).isShown());

        room.findViewById(R.id.btn_exit).performClick();
        idle(100);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button's id comes from the common module's R, not this module's.
        confirm.findViewById(com.galmeto.kkcommon.R.id.positive_button).performClick();
        await(() -> shadowOf(room).peekNextStartedActivity() != null);

        assertEquals("com.galmeto.meshow.push.activity.PushFinishActivity",
                shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        // Ending the live starts the summary screen, finishes the room and puts the room back to
        // playState 0 in the hall.
        assertTrue(room.isFinishing());
        assertEquals(0, hallRoom(20003).playState);
    }

    @Test
    public void theToolBarsMoreMenuAndGiftRecordsOpen() throws Exception {
        MeshowVertPushFragment host = goLive();
        assertTrue(laidOut(room.findViewById(R.id.bottom_layout)));
        room.findViewById(R.id.btn_more).performClick();
        idle(100);
        assertTrue(host.popupManager2.getHost() instanceof RoomMorePop);
        assertTrue(laidOut(host.popupManager2.getPopupWindow().getContentView()));

        // this live's figures from the server
        View more = host.popupManager2.getPopupWindow().getContentView();
        // tv_live_top is filled by a server request, so the test waits until it is shown with 0.
        await(() -> more.findViewById(R.id.tv_live_top).isShown() && "0".contentEquals(((TextView) more.findViewById(R.id.tv_live_top)).getText()));
        assertTrue(((TextView) more.findViewById(R.id.tv_live_time)).getText().length() > 0);
        // the mirror's row tells the engine's state (mirrored from the start), and a tap turns both
        TextView mirror = more.findViewById(R.id.tv_flip_switch);
        // The label reads Mirror on at start. One tap switches both the label and the engine's
        // flipHorizontal to false.
        assertEquals("Mirror on", mirror.getText().toString());
        more.findViewById(R.id.flip_switch_layout).performClick();
        assertEquals("Mirror off", mirror.getText().toString());
        assertFalse(((PushEngineAdapter) room.mPushManager.pushEngine).flipHorizontal);

        room.findViewById(R.id.btn_gift_record).performClick();
        idle(100);
        assertTrue(host.popupManager2.getHost() instanceof PushRecordListPop);
        assertTrue(laidOut(host.popupManager2.getPopupWindow().getContentView()));
    }

    /** The More menu's stickers show the catalog; a picked picture goes on the stream and the server keeps it for the room. */
    @Test
    public void theMoreMenusStickersShowTheRoomsCatalogAndAPickedOneGoesToTheRoom() throws Exception {
        MeshowVertPushFragment host = goLive();
        room.findViewById(R.id.btn_more).performClick();
        idle(100);
        host.popupManager2.getPopupWindow().getContentView().findViewById(R.id.paster_rl).performClick();
        // header, two word stickers, header, two pictures
        await(() -> host.carouselManager.pasterView != null && host.carouselManager.pasterView.adapter.getItemCount() == 6);
        idle(100);
        assertTrue(laidOut(host.carouselManager.pasterView.rootView));

        RecyclerView list = host.carouselManager.pasterView.rootView.findViewById(R.id.pasters_rcv);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        // The pick is stored on the server's room 20003 as a pics field whose first entry has id
        // 3.
        await(() -> server.server.store().find("rooms", "roomId", 20003).has("pics"));
        assertEquals(3, server.server.store().find("rooms", "roomId", 20003).getAsJsonArray("pics").get(0).getAsJsonObject().get("id").getAsInt());
        assertTrue(host.carouselManager.pasterRoot != null && host.carouselManager.pasterRoot.isShown());
    }

    /** The host's Chat opens the input; the line sent reaches the room's viewers and shows once in the host's chat. */
    @Test
    public void theHostsChatLineReachesTheRoom() throws Exception {
        // a viewer already in the room (one entering now would take the chat's space with their entrance)
        RoomSocketClient viewer = new RoomSocketClient(server.server, 20003, 10001);
        // The viewer is built before goLive, so the members count reaches 2: the host and the
        // viewer.
        goLive();
        await(() -> RoomSocketClient.members(server.server, 20003) == 2);
        room.findViewById(R.id.btn_public_chat).performClick();
        idle(100);
        EditText input = room.findViewById(R.id.chat_edit);
        assertTrue(laidOut(input));
        input.setText("hello everyone");
        room.findViewById(R.id.send_btn).performClick();

        // The line must first reach the viewer's last(21) before the host's own chat is checked
        // for it.
        await(() -> viewer.last(21) != null && viewer.last(21).toString().contains("hello everyone"));
        await(() -> shows(room.findViewById(R.id.push_room_root), "Anchor Xia: hello everyone"));
        // once: the host's own room greets nobody with the line
        idle(300);
        // After 300 ms, the doubled form, the line followed by an @ mention of the host, must not
        // be shown.
        assertFalse(shows(room.findViewById(R.id.push_room_root), "Anchor Xia: hello everyone@Anchor Xia "));
    }

    /** The noble strip: a member entering shows on the host's strip; a tap on the avatar opens the room's list. */
    @Test
    public void aTapOnTheStripsAvatarOpensTheRoomsList() throws Exception {
        MeshowVertPushFragment host = goLive();
        // Here the viewer joins after goLive, so its entrance reaches the host's strip.
        RoomSocketClient viewer = new RoomSocketClient(server.server, 20003, 10001);
        RecyclerView strip = host.micUserManager.nobleTopLineView;
        // Waits for one strip item and for its avatar view to be attached.
        await(() -> host.micUserManager.nobleTopLineView.adapter.getItemCount() == 1 && strip.findViewById(R.id.rimg_poster) != null);

        strip.findViewById(R.id.rimg_poster).performClick();
        await(() -> host.micUserManager.isPopShowing() && laidOut(host.micUserManager.topRankPop.getContentView()));
        // Closes the viewer's socket session at the end of the test.
        viewer.close();
    }

    /** Audience opens the room's rank lists, its fans from the server; a swipe to the right clears the panels off the screen, one back brings them. */
    @Test
    public void audienceOpensTheRankListsAndASwipeClearsThePanels() throws Exception {
        // Actor 20001 replaces the setup's actor; the fans list checked below comes from this
        // room's data on the server.
        server.signIn(20001);
        MeshowVertPushFragment host = openOwnRoom(20001);
        room.findViewById(R.id.preview_go_live_btn).performClick();
        await(() -> room.isLiving);
        room.findViewById(R.id.btn_audience).performClick();
        await(() -> host.liveTaskManager.rankPop != null && host.liveTaskManager.rankPop.isShowing());
        assertTrue(host.liveTaskManager.rankPop.isShowing());
        // the fans' tab lists Chen, who sent Mei gifts
        View lists = host.liveTaskManager.rankPop.getContentView();
        lists.findViewById(R.id.rank_tab_week).performClick();
        await(() -> shows(lists, "Chen"));
        // Dismissed so the swipes below reach the room's root instead of the popup.
        host.liveTaskManager.rankPop.dismiss();

        swipe(100, 900);
        // A rightward swipe scrolls canClearView by its full width, moving the panels off screen,
        // and shows the clear-mode exit button.
        assertEquals(host.clearModePanel.canClearView.getWidth(), host.clearModePanel.canClearView.getScrollX());
        assertTrue(room.findViewById(R.id.btn_exit_in_clear).isShown());
        assertFalse(room.findViewById(R.id.top_layout).isShown());

        // A leftward swipe scrolls back to 0 and restores both bars.
        swipe(900, 100);
        assertEquals(0, host.clearModePanel.canClearView.getScrollX());
        assertTrue(laidOut(room.findViewById(R.id.bottom_layout)) && laidOut(room.findViewById(R.id.top_layout)));
        assertFalse(room.findViewById(R.id.btn_exit_in_clear).isShown());
    }

    /** Voice party goes live as a voice room; turning the phone keeps the live room. */
    @Test
    public void voicePartyGoesLiveAsAVoiceRoomThatTurningKeeps() throws Exception {
        MeshowVertPushFragment host = openOwnRoom(20003);
        room.findViewById(R.id.voice_party_btn).performClick();
        // Selecting voice party deselects the live button.
        assertTrue(room.findViewById(R.id.voice_party_btn).isSelected() && !room.findViewById(R.id.live_btn).isSelected());
        // The idle shows that selecting the mode alone does not go live.
        idle(500);
        assertFalse(room.isLiving);
        room.findViewById(R.id.preview_go_live_btn).performClick();
        await(() -> room.isLiving);
        // After going live, the room source is 31 rather than the 9 that openOwnRoom passed.
        assertEquals(31, room.getRoomSource());
        // the host screen's panels are back from under the preview
        assertEquals(0, host.clearModePanel.canClearView.getScrollX());
        // Only the host's own session is in the room's socket.
        await(() -> RoomSocketClient.members(server.server, 20003) == 1);

        // +land adds the landscape qualifier to the current ones, and configurationChange passes
        // the new configuration to the activity. The assertSame checks below show that neither the
        // activity nor the host fragment was recreated.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        idle(200);
        assertSame(room, controller.get());
        assertSame(host, PushFragmentRegistry.getInstance().getActiveFragment());
        assertTrue(room.isLiving && laidOut(room.findViewById(R.id.bottom_layout)));
    }

    /** The More menu's red packet opens the room's red packets; its effects open the room's effect switches. */
    @Test
    public void theMoreMenusRedPacketAndEffectsOpen() throws Exception {
        MeshowVertPushFragment host = goLive();
        room.findViewById(R.id.btn_more).performClick();
        idle(100);
        host.popupManager2.getPopupWindow().getContentView().findViewById(R.id.room_effects_view).performClick();
        idle(100);
        assertTrue(host.popupManager2.getHost() instanceof RoomEffectsPop);

        room.findViewById(R.id.btn_more).performClick();
        idle(100);
        host.popupManager2.getPopupWindow().getContentView().findViewById(R.id.red_pkg_layout).performClick();
        // The red packet entry starts RedPacketActivity directly, carrying the room id.
        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(RedPacketActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(20003L, started.getLongExtra("roomId", 0));
    }

    /** Going home while live keeps the live in the foreground with a notification back to the room; back in the room, the service stops. */
    @Test
    public void goingHomeWhileLiveKeepsAForegroundNotificationToTheRoom() throws Exception {
        goLive();
        // Pausing while live starts PushBackgroundService. Robolectric only records the start, so
        // the service is built from the recorded intent and runs its first command.
        controller.pause();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushBackgroundService.class.getName(), started.getComponent().getClassName());
        ServiceController<PushBackgroundService> service = Robolectric.buildService(PushBackgroundService.class, started).create().startCommand(0, 1);
        ShadowService shadow = shadowOf(service.get());
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals("You are live", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The ongoing flag keeps the notification from being swiped away while the live runs.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping the notification reopens the push room.
        assertEquals(KKPushRoomActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertFalse(shadow.isStoppedBySelf());

        // After resume, the next command, start id 2, makes the service stop itself.
        controller.resume();
        service.startCommand(0, 2);
        assertTrue(shadow.isStoppedBySelf());
        service.destroy();
    }

    /** A notification builder's platform settings reach the notification it builds. */
    @Test
    public void aBuildersPlatformSettingsReachItsNotification() {
        // An anonymous subclass sets a subtext in applyPlatformBuilder. The subtext found in the
        // built notification's extras shows that build calls this method and keeps its changes.
        Notification notification = new CompatNotificationBuilder(RuntimeEnvironment.getApplication(), "You are live", "Tap to go back") {
            @Override
            public void applyPlatformBuilder(Notification.Builder builder) {
                builder.setSubText("Anchor Xia");
            }
        }.build();
        assertEquals("Anchor Xia", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)));
        assertEquals("You are live", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
