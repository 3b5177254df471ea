package com.galmeto.kkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.kkcommon.ijkplayer.widget.media.IjkVideoView;
import com.galmeto.kkcommon.widget.KKChatEditText;
import com.galmeto.kkroom.activity.KKRoomActivity;
import com.galmeto.kkroom.room.BaseKKFragment;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment;
import com.galmeto.meshow.room.UI.vert.MeshowVertFragment;
import app.gift.cache.GiftSession;
import com.galmeto.meshow.room.redpackage.RedPacketActivity;
import com.google.gson.JsonObject;

import app.popup.SharePopup;
import com.galmeto.kkcommon.share.ShareGroupDialog;
import com.galmeto.meshow.userreport.UserReport;
import room.rank.newrank.RoomRankPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import android.content.ClipboardManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.AppInit;
import app.permission.PermissionMessages;
import app.room.overlay.PkMatchingLoader;
import app.common.AppSetting;
import app.room.nav.RoomNavigator;
import app.common.util.FragmentCache;
import stubserver.ReportRoutes;
import stubserver.RoomSocketClient;
import stubserver.SignedInServer;

/**
 * The room viewer's jobs, each from the room opened as the hall opens it (RoomUtil.openRoom → KKRoomActivity →
 * the factory's fragment), signed in as Lin (10001) in Anchor Mei's room 20001 on the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
// own sandbox, so the room's statics start fresh whatever test classes ran before
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowMagic.class, instrumentedPackages = {"com.galmeto.kkcxlive.wxapi", "com.galmeto.kkcxlive"})
public class RoomJobsTest {
    private static final long ROOM = 20001;

    @Rule
    public SignedInServer signedIn = new SignedInServer();
    private KKRoomActivity room;
    private RoomSocketClient other;

    @Before
    public void openRoom() throws Exception {
        StartApp.asOnAPhone();
        // each test's room is the first the app opens: no fragment of an earlier test's room in the cache
        FragmentCache.getInstance().reset();
        AppSetting.getInstance().loadProfile();
        // as the home does before its rooms are tapped
        RoomNavigator.warmUp();
        AppInit.initAfterPermissions(RuntimeEnvironment.getApplication(), 1);
        Activity hall = Robolectric.buildActivity(Activity.class).setup().get();
        RoomUtil.openRoom(hall, 0L, ROOM, 1, 2, "Home");
        room = Robolectric.buildActivity(KKRoomActivity.class, shadowOf(hall).getNextStartedActivity()).setup().get();
        await(() -> shows("Online 1"));
        // and the room's info, which the socket's owner message hands on through the callback worker
        await(() -> room.getRoomInfo() != null);
    }

    @After
    public void leave() {
        if (other != null) other.close();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        for (int i = 0; !done.getAsBoolean() && (i < 150 || System.currentTimeMillis() < end); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(40);
        }
    }

    private boolean shows(String words) {
        return StartApp.find(room, words) != null;
    }

    /** Waits for the words in the room or a window over it; fails when they don't show. */
    private TextView shown(String words) throws InterruptedException {
        await(() -> shows(words));
        View v = StartApp.find(room, words);
        assertTrue("\"" + words + "\" does not show", v instanceof TextView);
        Shown.view(v);
        return (TextView) v;
    }

    private void tap(String what) throws InterruptedException {
        tap(StartApp.find(room, what), what);
    }

    private void tap(View v) throws InterruptedException {
        tap(v, String.valueOf(v));
    }

    private void tap(View v, String what) throws InterruptedException {
        assertNotNull(what + " does not show", v);
        StartApp.tap(v);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private RoomSocketClient enters(long userId) throws Exception {
        other = new RoomSocketClient(signedIn.server, ROOM, userId);
        return other;
    }

    /** The hall's room opens the portrait room with the host's header, the chat panel and the bottom bar. */
    @Test
    public void roomOpensAsAPortraitRoom() throws Exception {
        assertTrue(FragmentCache.getInstance().getCurrentFragment() instanceof MeshowVertFragment);
        shown("Anchor Mei");
        Shown.view(room.findViewById(R.id.top_layout));
        Shown.view(room.findViewById(R.id.chat_list));
        Shown.view(room.findViewById(R.id.bottom_layout));
    }

    /** The room's stream address, got from the server, is handed to the room's player. */
    @Test
    public void theStreamIsHandedToTheRoomsPlayer() throws Exception {
        IjkVideoView player = room.pullManager.videoView;
        await(() -> ReflectionHelpers.getField(player, "path") != null);
        assertEquals("http://pull.stub.local/live/" + ROOM + ".flv", ReflectionHelpers.getField(player, "path"));
    }

    /** The host puts Lin out of the room: the room's connection closes and the room says so. */
    @Test
    public void kickedViewerIsToldTheRoomIsNotConnected() throws Exception {
        JsonObject kick = new JsonObject();
        kick.addProperty("MsgTag", 10010223);
        kick.addProperty("userId", 10001);
        kick.addProperty("interval", 1);
        enters(ROOM).send(kick);

        shown("房间未连接");
    }

    /** The room's socket holds Lin in the room; another member entering raises the header's count. */
    @Test
    public void socketEntersAndCountsTheRoom() throws Exception {
        assertTrue(signedIn.server.socket().received.stream().anyMatch(m -> m.get("MsgTag").getAsInt() == 10010201
                && m.get("roomId").getAsLong() == ROOM && m.get("userId").getAsLong() == 10001));
        assertEquals(1, RoomSocketClient.members(signedIn.server, ROOM));
        enters(10002);
        shown("Online 2");
    }

    /** Another member's public line reaches the room's chat list. */
    @Test
    public void othersChatLineShows() throws Exception {
        JsonObject line = new JsonObject();
        line.addProperty("MsgTag", 10010209);
        line.addProperty("content", "hi all");
        enters(10002).send(line);

        shown("hi all");
    }

    /** The balance given on entering shows in the gift panel. */
    @Test
    public void balanceShowsInTheGiftPanel() throws Exception {
        tap("btn_gift");
        shown("8,800");
    }

    /** A red packet sent in the room shows as a chat line. */
    @Test
    public void redPacketShowsInChat() throws Exception {
        shown("Chen 发了一个红包");
    }

    /** The room's rules alert on entering reads title, text, then its button, and closes on OK. */
    @Test
    public void roomRulesAlertShowsOnEnter() throws Exception {
        TextView title = shown("Room rules");
        TextView text = shown("Be kind in the chat.");
        TextView ok = shown("OK");
        int[] a = new int[2], b = new int[2], c = new int[2];
        title.getLocationOnScreen(a);
        text.getLocationOnScreen(b);
        ok.getLocationOnScreen(c);
        assertTrue(a[1] < b[1] && b[1] < c[1]);
        Dialog alert = ShadowDialog.getLatestDialog();
        StartApp.tap(ok);
        await(() -> !alert.isShowing());
        assertTrue(!alert.isShowing());
    }

    /** Lin's typed line is sent to the room: it shows in Lin's chat and reaches another member. */
    @Test
    public void sentLineShowsAndReachesTheRoom() throws Exception {
        RoomSocketClient chen = enters(10002);
        tap("btn_public_chat");
        ((EditText) room.findViewById(R.id.chat_edit)).setText("hello");
        tap("send_btn");

        shown("Lin: hello");
        await(() -> chen.last(21) != null);
        assertEquals("hello", chen.last(21).get("content").getAsString());
    }

    /** The bottom bar's More opens the room's menu; its red packet entry opens the room's red packet page. */
    @Test
    public void moreMenuOpensRedPackets() throws Exception {
        tap("btn_more");
        ((View) shown("红包").getParent()).performClick();

        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(RedPacketActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ROOM, started.getLongExtra("roomId", 0));
    }

    /** More → 录屏, the screen granted, opens the record choice at the bottom; the room's header still shows above it. */
    @Test
    public void recordChoiceLeavesTheRoomInSight() throws Exception {
        Intent prompt = room.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        shadowOf(room.getPackageManager()).addActivityIfNotPresent(prompt.getComponent());
        shadowOf(room.getApplication()).grantPermissions(PermissionMessages.PermissionGroups.microphonePermissions);
        shadowOf(room.getApplication()).grantPermissions(PermissionMessages.PermissionGroups.storagePermissions);
        tap("btn_more");
        tap((View) shown("录屏").getParent());
        Intent asked = shadowOf(room).getNextStartedActivityForResult().intent;
        shadowOf(room).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder()));
        View cancel = shown("取消");

        TextView host = room.findViewById(R.id.top_layout).findViewById(R.id.name);
        assertEquals("Anchor Mei", host.getText().toString());
        Shown.view(host);
        int[] name = new int[2], at = new int[2];
        host.getLocationOnScreen(name);
        // no opaque part of the choice, from 取消 out to its window's root, lies over the host's name
        for (View v = cancel; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            v.getLocationOnScreen(at);
            assertTrue(v + " covers the header", v.getBackground() == null
                    || v.getBackground().getOpacity() != PixelFormat.OPAQUE || at[1] >= name[1] + host.getHeight());
        }
    }

    /** The header's Viewers lists the room's members, each once under their count. */
    @Test
    public void viewersListTheRoom() throws Exception {
        enters(10002);
        shown("Online 2");
        tap("btn_audience");
        shown("Chen");
        shown("观众(2)");
        assertTrue(StartApp.find(room, "贵族") == null);
    }

    /** Tapping the host's avatar opens the host's card with name, id and fans. */
    @Test
    public void avatarOpensTheCard() throws Exception {
        tap("avatar");

        assertEquals("Anchor Mei", ((TextView) StartApp.find(room, "name")).getText().toString());
        shown("ID:20001");
        // Lin and Chen follow her
        shown("Fans 2");
        // the card's avatar stands above the name, not over it
        int[] face = new int[2], name = new int[2];
        StartApp.find(room, "room_mem_avatar").getLocationOnScreen(face);
        shown("Anchor Mei").getLocationOnScreen(name);
        assertTrue(face[1] + StartApp.find(room, "room_mem_avatar").getHeight() <= name[1]);
    }

    /** More → 周星 lists the host's gifts of this week (two Roses from Chen) with their count. */
    @Test
    public void weekStarListsTheHostsGiftsOfTheWeek() throws Exception {
        JsonObject gift = new JsonObject();
        gift.addProperty("MsgTag", 10010208);
        gift.addProperty("giftId", 40001);
        gift.addProperty("giftCount", 2);
        enters(10002).send(gift);
        shown("Online 2");
        tap("btn_more");
        ((View) shown("周星").getParent()).performClick();
        shown("本周已收到礼物数：2个");
    }

    /**
     * The bottom bar's Share opens the share targets: 好友 lists Lin's friend, to whom the room is sent; 群组 her
     * group, which takes the share; 复制链接 copies the link and closes.
     */
    @Test
    public void shareOpensTheTargets() throws Exception {
        tap("btn_share");
        BaseKKFragment fragment = FragmentCache.getInstance().getCurrentFragment();
        assertTrue(fragment.popupManager.getHost() instanceof SharePopup);
        Shown.view(fragment.popupManager.getHost().getView());

        // the targets' grid is laid out before an item takes a tap, as on a phone half a second on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap("好友");
        shown("分享给好友（1）");
        tap("Anchor Mei");
        tap("kk_share_friends_btn");
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20001, signedIn.server.store().row("friendMessages", "fromId", 10001).get("toId").getAsLong());
        tap("btn_share");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap("群组");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareGroupDialog && ShadowDialog.getLatestDialog().isShowing());
        shown("Tea Friends");
        tap("kk_share_group_btn");
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        tap("btn_share");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap("复制链接");

        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        assertTrue(room.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().length() > 0);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!fragment.popupManager.isShowing());
    }

    /** The runway's rank opens the fans ranking over the portrait room. */
    @Test
    public void rankOpensTheFansRanking() throws Exception {
        tap("runway_rank");

        RoomRankPopup ranking = ((BaseMeshowVertFragment<?>) FragmentCache.getInstance().getCurrentFragment()).rankManager.floatPop;
        assertTrue(ranking != null && ranking.isShowing());
    }

    /** The server's quick phrases show over the chat; a tap sends the phrase to the room. */
    @Test
    public void quickPhraseIsSentToTheRoom() throws Exception {
        RoomSocketClient chen = enters(10002);
        shown("Online 2");
        tap(shown("Nice song"));

        await(() -> chen.last(21) != null);
        assertEquals("Nice song", chen.last(21).get("content").getAsString());
    }

    /** The player's loading animation starts as the stream loads and is gone once it plays. */
    @Test
    public void loadingAnimationStopsOnceTheStreamPlays() throws Exception {
        PkMatchingLoader loading = ((BaseMeshowVertFragment<?>) FragmentCache.getInstance().getCurrentFragment()).loadingView;
        await(room.pullManager.videoView::isPlaying);
        await(() -> loading.animation != null);

        assertNotNull(loading.animation);
        assertTrue(!loading.loadingView.isShown());
    }

    /** The noble strip, filled from the viewers' ranking, opens the room's list from a member's picture. */
    @Test
    public void nobleStripOpensTheViewers() throws Exception {
        enters(10002);
        shown("Online 2");
        tap("btn_audience");
        shown("观众(2)");
        StartApp.back(room);
        ViewGroup strip = room.findViewById(R.id.noble_list_view);
        await(() -> strip.getChildCount() > 0 && !shows("观众(2)"));
        tap(strip.getChildAt(0).findViewById(R.id.rimg_poster));

        shown("观众(2)");
    }

    /** The card's @ Chat mentions the user in the open input, Private chat opens the input, 送礼物 the gifts to that user. */
    @Test
    public void cardActionsOpenTheInputAndTheGifts() throws Exception {
        tap("avatar");
        tap("@ Chat");
        assertTrue(((EditText) room.findViewById(R.id.chat_edit)).getText().toString().contains("Anchor Mei"));
        Shown.view(room.findViewById(R.id.chat_edit));

        tap("avatar");
        tap("送礼物");
        shown("8,800");
        assertEquals(ROOM, GiftSession.getInstance().selfMember.getUserId());
    }

    /** Mentions of Anchor Mei and of a viewer named Anchor Mei 2 each send their own id. */
    @Test
    public void mentionsWhoseNamesShareAStartKeepTheirIds() throws Exception {
        KKChatEditText input = room.findViewById(R.id.chat_edit);
        input.addMention("Anchor Mei", ROOM);
        input.addMention("Anchor Mei 2", 10009L);
        assertEquals("[@_20001] [@_10009] ", input.getResultString());
    }

    /** The bottom bar's PM opens the chat input. */
    @Test
    public void pmOpensTheInput() throws Exception {
        tap("btn_private_chat");
        Shown.view(room.findViewById(R.id.chat_edit));
    }

    /** From the host's card a viewer reports the host; the server holds the report. */
    @Test
    public void viewerReportsTheHost() throws Exception {
        tap("avatar");
        tap("more_icon");
        Activity report = Robolectric.buildActivity(UserReport.class, shadowOf(room).getNextStartedActivity()).setup().get();
        StartApp.tap(StartApp.find(report, "涉嫌广告诈骗"));

        await(() -> !ReportRoutes.reportsAbout(signedIn.server.store(), ROOM).isEmpty());
        assertEquals(2, ReportRoutes.reportsAbout(signedIn.server.store(), ROOM).get(0).get("reportType").getAsLong());
    }

    /** A name in a chat line opens that member's card. */
    @Test
    public void chatNameOpensTheCard() throws Exception {
        JsonObject line = new JsonObject();
        line.addProperty("MsgTag", 10010209);
        line.addProperty("content", "hi all");
        enters(10002).send(line);
        shown("hi all");
        tap("Chen");

        shown("ID:10002");
    }

    /** The cleared screen's exit leaves the room. */
    @Test
    public void clearedScreensExitLeaves() throws Exception {
        ((BaseMeshowVertFragment<?>) FragmentCache.getInstance().getCurrentFragment()).menuManager.clearScreen();
        await(() -> shows("btn_exit_in_clear"));
        tap("btn_exit_in_clear");
        await(room::isFinishing);
        assertTrue(room.isFinishing());
    }

    /** A phone call (the manifest's PhoneReceiver) pauses the room's stream; hanging up plays it again. */
    @Test
    public void phoneCallPausesTheStream() throws Exception {
        IjkVideoView player = room.pullManager.videoView;
        await(player::isPlaying);
        assertTrue(player.isPlaying());
        room.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowTelephonyManager phone = shadowOf(room.getSystemService(TelephonyManager.class));

        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        await(() -> !player.isPlaying());
        assertTrue(!player.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        await(player::isPlaying);
        assertTrue(player.isPlaying());
    }

    /** The host makes Lin an admin; from Chen's card Lin mutes Chen: the server holds it and Chen is told. */
    @Test
    public void adminMutesAViewerFromTheCard() throws Exception {
        RoomSocketClient chen = new RoomSocketClient(signedIn.server, ROOM, 10002);
        enters(ROOM).send(10010234, "userId", 10001);
        await(() -> shows("i_known_btn"));
        tap("i_known_btn");
        shown("Online 3");
        tap("btn_audience");
        tap("Chen");
        tap("more_icon");
        tap("Mute user");
        tap("Mute");

        await(() -> chen.last(10010224) != null);
        chen.close();
        assertEquals(10002, chen.last(10010224).get("dUserId").getAsLong());
        assertNotNull(signedIn.server.store().find("roomMutes", "userId", 10002));
    }
}
