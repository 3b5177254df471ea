package app.room.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.kkroom.RoomUtil;
import com.galmeto.kkroom.activity.KKRoomActivity;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_live.ui.main.LiveActivity;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment;
import com.galmeto.meshow.room.redpackage.RedPacketActivity;
import com.galmeto.meshow.room.widget.ComboNumberLayout;
import com.galmeto.meshow.room.widget.GiftComboLayout;
import com.galmeto.meshow.struct.RoomFirstChargeCityConfig;
import com.galmeto.meshow.struct.RoomFirstChargeConfig;
import com.galmeto.kkcommon.payment.Payment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.callback.ValueCallback;
import app.common.AppInit;
import com.galmeto.kkcommon.widget.rollingtextview.RollingTextManager;
import app.common.AppSetting;
import app.common.util.FragmentCache;
import app.resource.Stub;
import app.room.nav.RoomNavigator;
import app.task.PaymentTask;
import stubserver.RoomSocketClient;
import stubserver.SignedInServer;

/**
 * The room's gift jobs, each from Anchor Mei's room (20001) opened as the hall opens it (RoomUtil.openRoom →
 * KKRoomActivity → the factory's fragment), signed in as Lin (10001), against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
// own sandbox, so the room's statics start fresh whatever test classes ran before
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowMagic.class, instrumentedPackages = {"com.galmeto.kkcxlive.databinding", "com.galmeto.kkcxlive"})
public class GiftRoomJobsTest {
    private static final long ROOM = 20001;

    @Rule
    public SignedInServer signedIn = new SignedInServer();
    private KKRoomActivity room;
    private BaseMeshowVertFragment<?> fragment;
    private RoomSocketClient other;

    @Before
    public void openRoom() throws Exception {
        // each test's room is the first the app opens: no fragment of an earlier test's room in the cache
        FragmentCache.getInstance().reset();
        StartApp.asOnAPhone();
        AppSetting.getInstance().loadProfile();
        RoomNavigator.warmUp();
        AppInit.initAfterPermissions(RuntimeEnvironment.getApplication(), 1);
        // the home first, which loads Lin's name card (his rich level, which sending a bag needs)
        Robolectric.buildActivity(LiveActivity.class).setup();
        await(() -> AppSetting.getInstance().getRicheLv() == 1);
        Activity hall = Robolectric.buildActivity(Activity.class).setup().get();
        RoomUtil.openRoom(hall, 0L, ROOM, 1, 2, "Home");
        room = Robolectric.buildActivity(KKRoomActivity.class, shadowOf(hall).getNextStartedActivity()).setup().get();
        await(() -> FragmentCache.getInstance().getCurrentFragment() instanceof BaseMeshowVertFragment
                && Shown.find(room.getWindow().getDecorView(), "Online 1") != null);
        fragment = (BaseMeshowVertFragment<?>) FragmentCache.getInstance().getCurrentFragment();
        // entering gives the catalog's tabs, then the balance
        await(() -> app.user.UserConfig.getInstance().getMoney() > 0);
        // and the catalog again, which the room asks for once its info comes, clearing its tabs first (a panel built
        // while the answer is read would show a tab without its name)
        await(() -> signedIn.server.socket().received.stream().anyMatch(m -> m.get("MsgTag").getAsInt() == 10010409)
                && app.gift.cache.GiftStore.getInstance().getCategories().size() == 3);
    }

    @After
    public void leave() {
        if (other != null) other.close();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        for (int i = 0; !done.getAsBoolean() && (i < 200 || System.currentTimeMillis() < end); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private long money(long userId) {
        return signedIn.server.store().row("users", "userId", userId).get("money").getAsLong();
    }

    /** The gift panel, opened with the bottom bar's gift button. */
    private View giftPanel() throws InterruptedException {
        room.findViewById(R.id.btn_gift).performClick();
        await(() -> fragment.giftPopOverlay.giftPop != null && fragment.giftPopOverlay.giftPop.contentView != null
                && Shown.find(fragment.giftPopOverlay.giftPop.contentView, "Love heart") != null);
        return fragment.giftPopOverlay.giftPop.contentView;
    }

    /** The view of the panel that takes a touch on those words, once they show (the panel builds its tabs and grid again as its data comes). */
    private static View tapped(View panel, String words) throws InterruptedException {
        await(() -> Shown.find(panel, words) != null);
        View v = Shown.find(panel, words);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** Taps a gift of the panel (its cell takes the touch) and sends it. */
    private void send(String gift) throws InterruptedException {
        View panel = giftPanel();
        tapped(panel, gift).performClick();
        panel.findViewById(R.id.send_gift_btn).performClick();
    }

    /** A gift chosen in the panel is sent to the host: paid from Lin's balance, which the panel then shows. */
    @Test
    public void aGiftChosenInThePanelIsPaidFromTheBalance() throws Exception {
        send("Love heart");
        await(() -> money(10001) == 8700);
        assertEquals(8700, money(10001));
        assertEquals(100, signedIn.server.store().row("users", "userId", ROOM).get("income").getAsLong());

        // the balance the panel shows comes with the send's answer
        await(() -> app.user.UserConfig.getInstance().getMoney() == 8700);
        TextView balance = giftPanel().findViewById(R.id.go_fill_mon);
        assertEquals("8,700", balance.getText().toString());
    }

    /** The backpack the server sends on entering is the panel's last tab; a Rose sent from it lowers the stock. */
    @Test
    public void aBackpackRoseIsSentFromTheStock() throws Exception {
        View panel = giftPanel();
        tapped(panel, "Backpack").performClick();
        tapped(panel, "Rose").performClick();
        panel.findViewById(R.id.send_gift_btn).performClick();
        await(() -> signedIn.server.store().row("giftStocks", "userId", 10001).get("quantity").getAsLong() == 9);
        assertEquals(9, signedIn.server.store().row("giftStocks", "userId", 10001).get("quantity").getAsLong());
        assertEquals(8800, money(10001));
    }

    /** A backpack Rose the server no longer holds is refused, and the room says so. */
    @Test
    public void aBackpackRoseOutOfStockIsRefused() throws Exception {
        View panel = giftPanel();
        tapped(panel, "Backpack").performClick();
        tapped(panel, "Rose").performClick();
        signedIn.server.store().set("giftStocks", "userId", 10001, "quantity", 0);
        panel.findViewById(R.id.send_gift_btn).performClick();
        String refusal = room.getString(R.string.kk_room_gift_not_enough, "Rose");
        await(() -> refusal.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(refusal, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, signedIn.server.store().row("giftStocks", "userId", 10001).get("quantity").getAsLong());
    }

    /** The Luxury tab prices its gifts in the unit its label names: the seed's 2000 and 20000 coins read 2 and 20 thousand. */
    @Test
    public void theLuxuryTabReadsTheSeedsPrices() throws Exception {
        View panel = giftPanel();
        tapped(panel, "Luxury").performClick();
        await(() -> Shown.find(panel, "Sports car") != null);
        Shown.view(Shown.find(panel, "2千金币"));
        Shown.view(Shown.find(panel, "20千金币"));
    }

    /** The host's level line in the chat gives what the host's income lacks to the next level (a level is 1,000 coins). */
    @Test
    public void theLevelLineGivesTheAmountLeft() throws Exception {
        await(() -> Shown.find(room.getWindow().getDecorView(), "还差1,000金币") != null);
        Shown.view(Shown.find(room.getWindow().getDecorView(), "Anchor Mei还差1,000金币.即可升级"));
    }

    /** The count the combo row's rolling view draws (it draws its characters itself). */
    private static String drawn(ComboNumberLayout number) {
        return new String(ReflectionHelpers.<RollingTextManager>getField(number.rollingPerCount, "textManager").getCurrentChars());
    }

    /** Nine Roses, the count chosen in the panel's count picker, show in the combo row as "1 x9" (the count rolls in beside the combo number). */
    @Test
    public void nineRosesShowTheirCountInTheComboRow() throws Exception {
        View panel = giftPanel();
        tapped(panel, "Rose").performClick();
        panel.findViewById(R.id.gift_num_edit).performClick();
        await(() -> inAWindow(R.id.num_list) != null);
        android.widget.ListView counts = (android.widget.ListView) inAWindow(R.id.num_list);
        counts.performItemClick(Shown.find(counts, "9"), 2, 0);
        // the row's animations then run as the clock passes (with frames at once, each frame moves the clock on
        // and the row's slide, roll and fade all pass within one idle)
        ShadowChoreographer.setPaused(true);
        panel.findViewById(R.id.send_gift_btn).performClick();

        ComboNumberLayout[] row = new ComboNumberLayout[1];
        await(() -> {
            for (int id : new int[]{R.id.gift_combo_1, R.id.gift_combo_2}) {
                GiftComboLayout combo = room.findViewById(id);
                if (combo != null && combo.numberLayout.rollingPerCount.isShown() && drawn(combo.numberLayout).equals("9")) row[0] = combo.numberLayout;
            }
            return row[0] != null;
        });
        assertEquals("9", drawn(row[0]));
        assertEquals("1 ", row[0].numView.getText().toString());
        Shown.view(row[0].perCountLabel);
        assertEquals(8791, money(10001));
        // and the row goes: none of its animations runs on over the next test's room (each frame of theirs runs its clock on)
        await(() -> !row[0].isShown());
        assertTrue("the combo row still shows", !row[0].isShown());
    }

    /** The combo button a send shows draws the progress it has counted down to (its ring's top emptied as time runs). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    // a sandbox of its own (the effects test's shares this class's config and graphics mode), so its room's statics stay here
    @Config(instrumentedPackages = "com.galmeto.meshow.room.widget")
    public void theComboButtonDrawsItsProgress() throws Exception {
        ShadowChoreographer.setPaused(true);
        send("Love heart");
        await(() -> room.findViewById(R.id.gift_combo_btn) != null && room.findViewById(R.id.gift_combo_btn).isShown()
                && room.findViewById(R.id.gift_combo_btn).getWidth() > 0);
        View button = room.findViewById(R.id.gift_combo_btn);
        Bitmap frame = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(frame));
        assertTrue("a full ring at first", Color.alpha(frame.getPixel(button.getWidth() / 2, button.getHeight() / 2)) > 0);
        // 1.5 of its 2.7 seconds on, more than the top half is emptied
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        frame.eraseColor(0);
        button.draw(new Canvas(frame));
        assertEquals(0, Color.alpha(frame.getPixel(button.getWidth() / 2, button.getHeight() / 2)));
        await(() -> !button.isShown());
    }

    /** With too small a balance the send is refused and the room offers to top up. */
    @Test
    public void aGiftTheBalanceCannotCoverShowsTheRefusal() throws Exception {
        signedIn.server.store().set("users", "userId", 10001, "money", 50);
        send("Love heart");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Shown.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足") != null);
        Shown.view(Shown.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足"));
        assertEquals(50, money(10001));
    }

    /** Another viewer's gift reaches the room, which names it; the server took it from that viewer's balance. */
    @Test
    public void anotherViewersGiftReachesTheRoom() throws Exception {
        signedIn.server.store().set("users", "userId", 10002, "money", 1000);
        other = new RoomSocketClient(signedIn.server, ROOM, 10002);
        JsonObject gift = new JsonObject();
        gift.addProperty("MsgTag", 10010208);
        gift.addProperty("giftId", 40002);
        gift.addProperty("dUserId", ROOM);
        gift.addProperty("giftCount", 1);
        other.send(gift);

        await(() -> Shown.find(room.getWindow().getDecorView(), "Love heart") != null);
        Shown.view(Shown.find(room.getWindow().getDecorView(), "Love heart"));
        assertEquals(900, money(10002));
    }

    /** The shown view of that id in any window over the room (the cash-bag icon floats in its own). */
    private static View inAWindow(int id) {
        for (View root : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            View v = root.findViewById(id);
            if (v != null && v.isShown() && v.getWidth() > 0) return v;
        }
        return null;
    }

    /** The More panel's entry of that title (a chat line may hold the same word). */
    private static View moreItem(String title) {
        for (View root : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            java.util.ArrayList<View> hits = new java.util.ArrayList<>();
            root.findViewsWithText(hits, title, View.FIND_VIEWS_WITH_TEXT);
            for (View v : hits) if (v.getId() == R.id.menu_txt && v.isShown()) return v;
        }
        return null;
    }

    /** Lin sends a cash bag from the room's More → 红包 page; it shows as a chat line and a bag icon, whose tap grabs a share. */
    @Test
    public void aCashBagSentFromTheRoomShowsAndItsIconGrabsAShare() throws Exception {
        room.findViewById(R.id.btn_more).performClick();
        await(() -> moreItem("红包") != null);
        StartApp.tap(moreItem("红包"));
        Intent opened = shadowOf(room).getNextStartedActivity();
        while (!String.valueOf(opened.getComponent()).contains(RedPacketActivity.class.getName())) opened = shadowOf(room).getNextStartedActivity();
        RedPacketActivity page = Robolectric.buildActivity(RedPacketActivity.class, opened).setup().get();
        EditText count = page.numInput;
        // the room's limits from the server give the count its hint
        await(() -> count.getHint() != null && count.getHint().length() > 0);
        page.moneyInput.setText("2000");
        count.setText("4");
        page.findViewById(R.id.send_btn).performClick();
        await(() -> Shown.find(room.getWindow().getDecorView(), "Lin 发了一个红包") != null);
        Shown.view(Shown.find(room.getWindow().getDecorView(), "Lin 发了一个红包"));
        assertEquals(6800, money(10001));

        await(() -> inAWindow(R.id.kk_cash_bag_box_icon) != null);
        View icon = inAWindow(R.id.kk_cash_bag_box_icon);
        Shown.view(icon);
        icon.performClick();
        // the newest bag is grabbed (Chen's bag, from the room's enter, may wait under it)
        await(() -> money(10001) > 6800);
        assertEquals(7300, money(10001));
        assertEquals(10001, signedIn.server.store().row("cashBags", "userId", 10001).getAsJsonArray("getList").get(0).getAsJsonObject().get("userId").getAsLong());
    }

    /** 5 s after the room goes online its host's free prop is offered; joining it opens the server's join page. */
    @Test
    public void theFreePropIsOfferedFiveSecondsAfterOnline() throws Exception {
        await(() -> fragment.giftPopupManager.getPopup() != null && fragment.giftPopupManager.getPopup().isShown()
                && Shown.find(fragment.giftPopupManager.getPopup(), "原价66元") != null);
        View offer = fragment.giftPopupManager.getPopup();
        Shown.view(Shown.find(offer, "原价66元"));
        Shown.view(Shown.find(offer, "Anchor..."));
        Shown.view(Shown.find(offer, "免费名额 4/20"));
        offer.findViewById(R.id.tv_prop_join).performClick();

        // the join page the server offered opens (its address; the page takes the join on the server)
        Intent[] page = {null};
        await(() -> {
            for (Intent i; (i = shadowOf(room).getNextStartedActivity()) != null; ) {
                if (i.toUri(0).contains("/api/activity/guidance/prop/join?propId=1&userId=10001")) page[0] = i;
            }
            return page[0] != null && !offer.isShown();
        });
    }

    /** The free prop offer can be declined: its close control takes it off the room. */
    @Test
    public void theFreePropOfferCloses() throws Exception {
        await(() -> fragment.giftPopupManager.getPopup() != null && fragment.giftPopupManager.getPopup().isShown()
                && Shown.find(fragment.giftPopupManager.getPopup(), "原价66元") != null);
        View offer = fragment.giftPopupManager.getPopup();
        Shown.view(offer.findViewById(R.id.close_img));
        offer.findViewById(R.id.close_img).performClick();
        await(() -> !offer.isShown());
        assertEquals(false, offer.isShown());
    }

    /** A line typed with the chat's edict switch on is sent as a paid danmaku: the server and the edict badge count one edict less. */
    @Test
    public void aPaidDanmakuSpendsAnEdict() throws Exception {
        // the chat's views are inflated with the room's first message
        await(() -> fragment.roomPanelManager.unreadCount == 3 && room.findViewById(R.id.img_imperial_edict) != null);
        View edict = room.findViewById(R.id.img_imperial_edict);
        Shown.view(edict);
        edict.performClick();
        android.widget.EditText input = room.findViewById(R.id.et_input);
        // the input bar opens with the edict line in place of the chat line
        await(() -> input.isShown() && input.getWidth() > 0);
        Shown.view(input);
        input.setText("hello room");
        room.findViewById(R.id.img_send).performClick();

        TextView count = room.findViewById(R.id.tv_imperial_edict_count);
        await(() -> "2".contentEquals(count.getText()));
        Shown.view(count);
        assertEquals("2", count.getText().toString());
        assertEquals(2, signedIn.server.store().row("imperialEdicts", "userId", 10001).get("count").getAsLong());
    }

    /** The header's Guard opens the room's guards, whose open button offers the guard; buying it pays from the balance. */
    @Test
    public void aGuardBoughtFromTheHeaderIsPaidFromTheBalance() throws Exception {
        room.findViewById(R.id.btn_guard).performClick();
        await(() -> inAWindow(R.id.open_btn) != null && inAWindow(R.id.open_btn).isEnabled());
        inAWindow(R.id.open_btn).performClick();
        // the buy button reads Buy once the server's guard list has priced the chosen guard (before, a tap buys nothing)
        await(() -> inAWindow(R.id.btn_buy) != null && inAWindow(R.id.btn_buy).isEnabled()
                && "Buy".contentEquals(((TextView) inAWindow(R.id.btn_buy)).getText()));
        Shown.view(Shown.find(inAWindow(R.id.btn_buy).getRootView(), "Become a guardian"));
        inAWindow(R.id.btn_buy).performClick();

        // the room takes the purchase's answer and goes on (no crash while the answer is delivered)
        await(() -> "You are now a guardian".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        JsonObject guard = signedIn.server.store().row("userGuards", "userId", 10001);
        assertNotNull("no guard bought", guard);
        assertEquals(ROOM, guard.get("actorId").getAsLong());
        assertEquals(true, money(10001) < 8800);
        // the bought guard is told to the room, which opens the buyer's own card
        await(() -> inAWindow(R.id.room_mem_pop_root) != null);
        assertEquals("Lin", ((TextView) inAWindow(R.id.room_mem_pop_root).findViewById(R.id.name)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shown.view(room.findViewById(R.id.btn_gift));
    }

    /** Joining the free prop only follows its host: Anchor Mei, followed from the header, stays followed. */
    @Test
    public void joiningTheFreePropKeepsTheHostFollowed() throws Exception {
        room.findViewById(R.id.follow).performClick();
        await(() -> app.user.UserConfig.getInstance().isFollowed(ROOM));
        await(() -> fragment.giftPopupManager.getPopup() != null && fragment.giftPopupManager.getPopup().isShown());
        fragment.giftPopupManager.getPopup().findViewById(R.id.tv_prop_join).performClick();
        // a second for a follow request to reach the server, were one sent
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(10001, signedIn.server.store().row("follows", "followedId", ROOM).get("userId").getAsLong());
    }

    /** The first charge in a city paid by JazzCash (mode 57, in Rs) orders ten and shows ten times the rate, as the other rupee wallets do. */
    @Test
    public void aFirstChargeByJazzCashOrdersTen() throws Exception {
        int[] ordered = {-1};
        Payment jazzCash = new Payment();
        jazzCash.mode = Payment.PAY_JAZZCASH;
        jazzCash.rate = 3;
        // the payment list and the order, which the room's payment task would take to the pay channel
        new PaymentTask() {
            public void fetchPayments(Context context, int city, ValueCallback<ArrayList<Payment>> callback) {
                callback.invoke(new ArrayList<>(List.of(jazzCash)));
            }
            public void createOrder(Context context, int usePoints, Payment payType, Stub address, long roomId) {
            }
            public void fetchPayInfo(ValueCallback<Stub> callback) {
            }
            public void createOrderWithCount(Context context, int usePoints, Payment payType, int count, long roomId) {
                ordered[0] = count;
            }
            public void clear() {
            }
        };
        RoomFirstChargeCityConfig everywhere = new RoomFirstChargeCityConfig();
        everywhere.paymentMode = Payment.PAY_JAZZCASH;
        RoomFirstChargeConfig offer = new RoomFirstChargeConfig();
        offer.cityConfigs = List.of(everywhere);
        FirstChargeManager firstCharge = new FirstChargeManager(room, null);
        firstCharge.setConfigs(List.of(offer));
        firstCharge.showTopUpDialog();
        assertEquals("Cost 30 10 Rs", firstCharge.costView.getText().toString());
        firstCharge.topUpButton.performClick();
        assertEquals(10, ordered[0]);
    }
}
