package com.galmeto.kkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.sns.httpnew.SKHttpWrapper;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.kkroom.activity.KKRoomActivity;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.RoomBannerWebManager;
import com.galmeto.meshow.room.RoomH5GameLayout;
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment;
import com.galmeto.meshow.room.UI.hori.MeshowHorizontalFragment;
import com.galmeto.meshow.room.UI.hori.MeshowProgramHoriFragment;
import com.galmeto.meshow.room.UI.vert.MeshowProgramFragment;
import com.galmeto.module_flutter.demo.NativePageActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import master.flame.danmaku.ui.widget.DanmakuView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.common.AppSetting;
import app.room.task.RoomQuadTask;
import app.common.util.FragmentCache;
import app.gift.cache.GiftSession;
import app.permission.PermissionMessages;
import app.room.overlay.ScreenRecordManager;
import stubserver.ProgGuestRoutes;
import stubserver.ReportRoutes;
import stubserver.RoomSocketClient;
import stubserver.SignedInServer;

/**
 * The program room (20004, type 30), the guest room (20005, type 7) and a room turned to landscape, each opened as the
 * hall opens it (RoomUtil.openRoom → KKRoomActivity → the factory's fragment), signed in as Lin (10001).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowMagic.class, instrumentedPackages = "com.galmeto.kkcxlive")
public class SpecialRoomsTest {

    @Rule
    public SignedInServer signedIn = new SignedInServer();
    private ActivityController<KKRoomActivity> controller;
    private KKRoomActivity room;

    private void open(long roomId, int roomSource) throws InterruptedException {
        open(roomId, roomSource, 2);
    }

    private void open(long roomId, int roomSource, int screenType) throws InterruptedException {
        StartApp.asOnAPhone();
        // each test's room is the first the app opens: no fragment of an earlier test's room in the cache
        FragmentCache.getInstance().reset();
        AppSetting.getInstance().loadProfile();
        Activity hall = Robolectric.buildActivity(Activity.class).setup().get();
        RoomUtil.openRoom(hall, 0L, roomId, roomSource, screenType, "Home");
        controller = Robolectric.buildActivity(KKRoomActivity.class, shadowOf(hall).getNextStartedActivity()).setup();
        room = controller.get();
        await(() -> StartApp.find(room, "Online") != null);
        // and the room's info, which the socket's owner message hands on through the callback worker
        await(() -> room.getRoomInfo() != null);
    }

    /** Runs the looper as time passes until done: 150 turns, and on a slow machine 10 s (answers come on other threads). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        for (int i = 0; !done.getAsBoolean() && (i < 150 || System.currentTimeMillis() < end); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Runs the looper 150 turns as time passes: what a tap or a key starts. */
    private static void runAWhile() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Waits for the words in the room or a window over it; fails when they don't show. */
    private void shown(String words) throws InterruptedException {
        await(() -> StartApp.find(room, words) != null);
        View v = StartApp.find(room, words);
        assertNotNull("\"" + words + "\" does not show", v);
        Shown.view(v);
    }

    /** A view of the shown fragment (the landscape one waits beside it with the same ids). */
    private View view(int id) {
        return FragmentCache.getInstance().getCurrentFragment().getView().findViewById(id);
    }

    private void tap(View v) throws InterruptedException {
        Shown.view(v);
        StartApp.tap(v);
        runAWhile();
    }

    private void tap(String what) throws InterruptedException {
        await(() -> StartApp.find(room, what) != null);
        tap(StartApp.find(room, what));
    }

    /** Following Bo from his room's header: the header's follow goes and the chat shows the follow. */
    @Test
    public void followFromTheHeaderShowsInTheRoom() throws Exception {
        open(20002, 1);
        tap("follow");

        shown("关注了主播");
        await(() -> !view(R.id.follow).isShown());
        assertTrue(!view(R.id.follow).isShown());
    }

    /** With only three quick phrases on the server, the row over the chat shows them and 更多. */
    @Test
    public void threeQuickPhrasesShowWithTheirMore() throws Exception {
        JsonArray three = new JsonArray();
        for (String phrase : new String[]{"Hello", "Nice song", "Love it"}) {
            JsonObject o = new JsonObject();
            o.addProperty("name", phrase);
            three.add(o);
        }
        JsonObject quick = ReflectionHelpers.callInstanceMethod(signedIn.server.store(), "findStr",
                ClassParameter.from(String.class, "keyConfigs"), ClassParameter.from(String.class, "key"),
                ClassParameter.from(String.class, "chatQuickReview"));
        quick.add("value", three);
        open(20002, 1);

        shown("Love it");
        shown("更多");
    }

    /** The program room shows its host on air and its program list (a slot tomorrow reads its weekday); when the studio moves on, the next host. */
    @Test
    public void programRoomShowsItsProgramsAndChangesHost() throws Exception {
        // Xia's slot is tomorrow
        JsonObject xia = signedIn.server.store().find("rooms", "roomId", 20004).getAsJsonArray("programs").get(2).getAsJsonObject();
        long tomorrow = System.currentTimeMillis() + 86_400_000L;
        xia.addProperty("startTime", tomorrow);
        xia.addProperty("endTime", tomorrow + 3_600_000L);
        open(20004, 30);
        assertTrue(FragmentCache.getInstance().getCurrentFragment() instanceof MeshowProgramFragment);
        shown("Anchor Mei");

        tap(view(R.id.program_roominfo_view));
        shown("Anchor Bo");
        shown("Anchor Xia");
        shown(new SimpleDateFormat("EEE HH:mm", Locale.US).format(new Date(tomorrow)));
        StartApp.back(room);
        runAWhile();

        ProgGuestRoutes.nextProgram(signedIn.server.store(), 20004);
        shown("Anchor Bo");
    }

    /** A new intent blanks the program room's info bar while the next room loads, and leaves the room's own info as it was. */
    @Test
    public void programRoomKeepsItsInfoOverANewIntent() throws Exception {
        open(20004, 30);
        ((BaseMeshowVertFragment) FragmentCache.getInstance().getCurrentFragment()).onNewIntent2(room.getIntent(), true);
        runAWhile();
        assertEquals("Program Hall", room.getRoomInfo().getNickName());
    }

    /** The phone turned to landscape shows the room's landscape fragment with its own bar. */
    @Test
    public void turnedToLandscapeTheRoomShowsItsLandscapePanels() throws Exception {
        open(20004, 30);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        await(() -> FragmentCache.getInstance().getCurrentFragment() instanceof MeshowProgramHoriFragment);
        assertTrue(FragmentCache.getInstance().getCurrentFragment() instanceof MeshowProgramHoriFragment);
        shown("Program Hall");
    }

    /** Anchor Mei's room, opened with the screen type the hall's list gives it, turned shows its landscape fragment. */
    @Test
    public void hallRoomTurnedToLandscapeShowsItsLandscapeFragment() throws Exception {
        List<RoomNode> hall = new ArrayList<>();
        // as the app's start does: the profile's load points the requests at the server setting's address
        AppSetting.getInstance().loadProfile();
        SKHttpWrapper.getInstance().request(new RoomQuadTask(RuntimeEnvironment.getApplication(), list -> hall.addAll(list.rooms), 0L, 0, 0, 20));
        await(() -> !hall.isEmpty());
        RoomNode mei = hall.stream().filter(node -> node.roomId == 20001).findFirst().get();
        open(mei.roomId, mei.roomSource, mei.streamType);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));

        await(() -> FragmentCache.getInstance().getCurrentFragment() instanceof MeshowHorizontalFragment);
        assertTrue(FragmentCache.getInstance().getCurrentFragment() instanceof MeshowHorizontalFragment);
        shown("竖屏");
        // its gift panel sends a Rose, paid from Lin's balance (the landscape panel has no doodle view)
        tap("btn_gift");
        tap("Rose");
        tap("send_gift_btn");
        await(() -> signedIn.server.store().row("users", "userId", 10001).get("money").getAsLong() < 8800);
        assertEquals(8799, signedIn.server.store().row("users", "userId", 10001).get("money").getAsLong());
    }

    /** In landscape the line typed into 发弹幕 flies across the video as a danmaku. */
    @Test
    public void aLineSentFromTheLandscapeInputFliesAsADanmaku() throws Exception {
        open(20005, 7);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        await(() -> view(R.id.send_danmu) != null && view(R.id.send_danmu).isShown());
        tap(view(R.id.send_danmu));
        ((android.widget.EditText) StartApp.find(room, "edit_content")).setText("hello room");
        // the danmaku flies for under four seconds: looked for at once
        StartApp.tap(StartApp.find(room, "btn_send_top"));

        DanmakuView danmaku = (DanmakuView) view(R.id.sv_danmaku);
        await(() -> flies(danmaku, "hello room"));
        Shown.view(danmaku);
        assertTrue(flies(danmaku, "hello room"));
    }

    /** Draws the danmaku view as the screen does and says whether the words fly on it. */
    private static boolean flies(DanmakuView danmaku, String words) {
        if (danmaku.getWidth() == 0) return false;
        danmaku.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                danmaku.getWidth(), danmaku.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        return danmaku.getCurrentVisibleDanmakus().getCollection().stream().anyMatch(d -> words.contentEquals(d.text));
    }

    /** Leaving a room just entered offers the exit guide once; a tap closes it and the next exit leaves. */
    @Test
    public void exitGuideIsOfferedOnceThenExitLeaves() throws Exception {
        open(20004, 30);
        tap(view(R.id.btn_exit));
        assertTrue(!room.isFinishing());
        shown("Slide up or down to switch rooms");
        StartApp.tap(StartApp.find(room, "Slide up or down to switch rooms"));
        assertNull(StartApp.find(room, "Slide up or down to switch rooms"));
        tap(view(R.id.btn_exit));
        assertTrue(room.isFinishing());
    }

    /** Made an admin, Lin reports Chen from Chen's card: the report reaches the server. */
    @Test
    public void reportFromTheCardReachesTheServer() throws Exception {
        open(20001, 1);
        RoomSocketClient chen = new RoomSocketClient(signedIn.server, 20001, 10002);
        RoomSocketClient host = new RoomSocketClient(signedIn.server, 20001, 20001);
        host.send(10010234, "userId", 10001);
        tap("i_known_btn");
        shown("Online 3");
        tap("btn_audience");
        tap("Chen");
        tap("more_icon");
        tap("举报");
        tap("涉嫌广告诈骗");

        await(() -> !ReportRoutes.reportsAbout(signedIn.server.store(), 10002).isEmpty());
        chen.close();
        host.close();
        assertEquals(1, ReportRoutes.reportsAbout(signedIn.server.store(), 10002).size());
        assertEquals(2, ReportRoutes.reportsAbout(signedIn.server.store(), 10002).get(0).get("reportType").getAsLong());
    }

    /** The more menu's 录屏 asks for the screen; granted, a screenshot is taken and its picture shows. */
    @Test
    public void screenshotFromTheMoreMenuShows() throws Exception {
        openTheRecordChoice();
        tap("kk_capture");

        ScreenRecordManager manager = ((BaseMeshowVertFragment) FragmentCache.getInstance().getCurrentFragment()).screenRecordManager;
        await(() -> manager.capturePop != null && manager.capturePop.captureView.getDrawable() != null);
        assertNotNull(manager.capturePop.captureView.getDrawable());
        Shown.view(manager.capturePop.captureView);
    }

    /** The record choice records as its clock runs; stopped after over 5 s, the recording's preview shows. */
    @Test
    public void recordingFromTheMoreMenuShowsItsPreview() throws Exception {
        // a phone's free storage (the host's StatFs reports none until told)
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 8 * 1024 * 1024, 1024 * 1024, 1024 * 1024);
        openTheRecordChoice();
        tap("kk_record");
        for (long end = System.currentTimeMillis() + 5_500; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        tap("kk_record");

        ScreenRecordManager manager = ((BaseMeshowVertFragment) FragmentCache.getInstance().getCurrentFragment()).screenRecordManager;
        await(() -> manager.capturePop != null && manager.capturePop.isVideoMode);
        assertTrue("no recording", manager.capturePop != null && manager.capturePop.isVideoMode);
        assertTrue(manager.capturePop.videoPath.endsWith(".mp4"));
    }

    /** Anchor Mei's room, More → 录屏: the system's screen capture prompt (there on a phone) asked and granted. */
    private void openTheRecordChoice() throws Exception {
        open(20001, 1);
        Intent prompt = room.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        shadowOf(room.getPackageManager()).addActivityIfNotPresent(prompt.getComponent());
        shadowOf(room.getApplication()).grantPermissions(PermissionMessages.PermissionGroups.microphonePermissions);
        shadowOf(room.getApplication()).grantPermissions(PermissionMessages.PermissionGroups.storagePermissions);
        tap("btn_more");
        tap((View) StartApp.find(room, "录屏").getParent());
        Intent asked = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(prompt.getComponent(), asked.getComponent());
        shadowOf(room).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder()));
    }

    /** A member's chat line holding an effect's keyword sets off the floating hearts over the room. */
    @Test
    public void keywordInAChatLineFloatsHearts() throws Exception {
        open(20001, 1);
        BaseMeshowVertFragment fragment = (BaseMeshowVertFragment) FragmentCache.getInstance().getCurrentFragment();
        await(() -> fragment.flutterManager.flutterList != null);
        JsonObject line = new JsonObject();
        line.addProperty("MsgTag", 10010209);
        line.addProperty("content", "I love this song");
        RoomSocketClient chen = new RoomSocketClient(signedIn.server, 20001, 10002);
        chen.send(line);

        await(() -> fragment.flutterManager.flutterView != null && fragment.flutterManager.flutterView.isRunning());
        chen.close();
        assertTrue(fragment.flutterManager.flutterView.isRunning());
        Shown.view(fragment.flutterManager.flutterView);
        // and all land: none floats on over the next test's room (each frame of theirs runs its clock on)
        await(() -> !fragment.flutterManager.flutterView.isRunning());
        assertTrue("the hearts still float", !fragment.flutterManager.flutterView.isRunning());
    }

    /** The page a banner opens over the room, or null. */
    private WebView actionPage() {
        PopupWindow over = shadowOf(room.getApplication()).getLatestPopupWindow();
        return over != null && over.isShowing() ? over.getContentView().findViewById(R.id.kk_room_action_webview) : null;
    }

    /** The program room's banner, from the room's activities, shows; a tap on its Lucky week page opens that page over the room. */
    @Test
    public void roomBannerShowsAndOpensItsPage() throws Exception {
        open(20004, 30);
        ViewGroup banner = (ViewGroup) view(R.id.view_flipper);
        await(() -> banner.isShown() && banner.getChildCount() > 0);
        // the banner turns its pages by itself: the first (Lucky week) opens a page over the room
        for (int turn = 0; turn < 3 && actionPage() == null; turn++) {
            // the shown page once the pager's turn has run its frames (a phone draws them; Robolectric draws none)
            View[] shown = new View[1];
            await(() -> {
                banner.computeScroll();
                for (int i = 0; i < banner.getChildCount(); i++) {
                    if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                        shown[0] = banner.getChildAt(i);
                    }
                }
                return shown[0] != null;
            });
            tap(shown[0]);
        }
        WebView page = actionPage();
        assertNotNull(page);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/files/act/lucky-week.html"));
    }

    /** A room's H5 game gets the user's info and opens only screens the router opens; a page elsewhere gets no info. */
    @Test
    public void anH5GamesBridgeServesOnlyTheAppsOwnPages() {
        StartApp.asOnAPhone();
        AppSetting.getInstance().loadProfile();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RoomH5GameLayout game = new RoomH5GameLayout(host);
        game.showGame("https://h5.example/game", 20004L);
        RoomH5GameLayout.ApplicationInterface bridge = game.new ApplicationInterface();
        assertTrue(bridge.getUserInfo().contains("userId"));
        game.webView.loadUrl("https://elsewhere.example/game");
        assertEquals("", bridge.getUserInfo());
        bridge.startCustomActivity(NativePageActivity.class.getName(), null, null);
        assertNull(shadowOf(host).getNextStartedActivity());
        game.release();
    }

    /** A room banner's page gets the user's info and opens only screens the router opens; a page elsewhere gets no info. */
    @Test
    public void aRoomBannersBridgeServesOnlyTheAppsOwnPages() {
        StartApp.asOnAPhone();
        AppSetting.getInstance().loadProfile();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RoomBannerWebManager banner = new RoomBannerWebManager(host, LayoutInflater.from(host).inflate(R.layout.kk_room_banner_view, null), new View(host), null, null);
        WebView web = ReflectionHelpers.getField(banner, "webView");
        RoomBannerWebManager.BannerInterface bridge = (RoomBannerWebManager.BannerInterface) shadowOf(web).getJavascriptInterface("bannerAPIJava");
        web.loadUrl("https://h5.example/lucky");
        assertTrue(bridge.getUserInfo().contains("sex"));
        web.loadUrl("https://elsewhere.example/lucky");
        assertEquals("", bridge.getUserInfo());
        bridge.startCustomActivity(NativePageActivity.class.getName(), null, null);
        assertNull(shadowOf(host).getNextStartedActivity());
        banner.release();
    }

    /** The guest room's gift panel lists the room's artists as the gift's receivers (its Send to). */
    @Test
    public void guestRoomGiftPanelListsTheArtists() throws Exception {
        open(20005, 7);
        tap("btn_gift");
        await(() -> GiftSession.getInstance().members.size() >= 2);
        tap("Send to");
        shown("Anchor Mei");
        shown("Anchor Bo");
    }
}
