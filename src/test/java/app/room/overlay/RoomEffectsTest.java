package app.room.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkcxlive.StartApp;
import com.galmeto.kkroom.RoomUtil;
import com.galmeto.kkroom.activity.KKRoomActivity;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment;
import com.google.gson.JsonObject;
import com.galmeto.kkcommon.struct.PasterInfo;
import com.galmeto.meshow.room.widget.PasterLayout;
import com.google.gson.JsonParser;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.common.AppInit;
import app.common.AppSetting;
import app.common.util.FragmentCache;
import app.download.OkDownloadManager;
import app.gift.cache.GiftStore;
import app.resource.Emoticon;
import app.room.message.dispatch.RoomRequestBuilder;
import app.room.nav.RoomNavigator;
import stubserver.RoomSocketClient;
import stubserver.SignedInServer;

/**
 * The room's effects (gift effects, pinned props, the host's stickers), each in a room opened as the hall
 * opens it (RoomUtil.openRoom → KKRoomActivity → the factory's fragment), signed in as Lin (10001), against the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
// own sandbox, so the room's statics start fresh whatever test classes ran before
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowMagic.class, instrumentedPackages = {"com.galmeto.kkcxlive.databinding", "com.galmeto.kkcxlive"})
public class RoomEffectsTest {

    @Rule
    public SignedInServer signedIn = new SignedInServer();
    private KKRoomActivity room;
    private RoomSocketClient other;

    /** Opens the room with the hall's source, up to its fragment. */
    private void open(long roomId, int source) throws Exception {
        // the phone's storage is there, as the gift player checks
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // each test's room is the first the app opens: no earlier room's fragments or overlays, and no gift catalog
        // (its effect URLs name an earlier test's server) that a test class run before this one in the JVM loaded
        FragmentCache.getInstance().reset();
        VerticalPanelManager.instance = null;
        GiftStore.instance = null;
        StartApp.asOnAPhone();
        AppSetting.getInstance().loadProfile();
        RoomNavigator.warmUp();
        AppInit.initAfterPermissions(RuntimeEnvironment.getApplication(), 1);
        Activity hall = Robolectric.buildActivity(Activity.class).setup().get();
        RoomUtil.openRoom(hall, 0L, roomId, source, 2, "Home");
        room = Robolectric.buildActivity(KKRoomActivity.class, shadowOf(hall).getNextStartedActivity()).setup().get();
        // the room's own layer, and entering gives the balance
        await(() -> room.findViewById(R.id.gift_svga_rl) != null && app.user.UserConfig.getInstance().getMoney() > 0);
    }

    @After
    public void leave() {
        if (other != null) other.close();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** A shown child of that type with a size and a picture, or null. */
    private static View playing(ViewGroup parent, Class<? extends View> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (type.isInstance(v) && v.isShown() && v.getWidth() > 0
                    && (!(v instanceof SVGAImageView) || ((SVGAImageView) v).getDrawable() != null)) return v;
        }
        return null;
    }

    /** Another viewer's SVGA gift (Love heart) plays its effect over the room: the movie is drawn in gift_svga_rl (its pictures decoded as the phone's graphics do). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGiftSentInTheRoomPlaysItsEffect() throws Exception {
        open(20001, 1);
        ViewGroup effects = room.findViewById(R.id.gift_svga_rl);
        // the movie plays for a second of the room's clock: each frame drawn is looked at
        AtomicBoolean drawn = new AtomicBoolean();
        effects.getViewTreeObserver().addOnPreDrawListener(() -> {
            drawn.compareAndSet(false, playing(effects, SVGAImageView.class) != null);
            return true;
        });
        signedIn.server.store().set("users", "userId", 10002, "money", 1000);
        other = new RoomSocketClient(signedIn.server, 20001, 10002);
        JsonObject gift = new JsonObject();
        gift.addProperty("MsgTag", 10010208);
        gift.addProperty("giftId", 40002);
        gift.addProperty("dUserId", 20001);
        gift.addProperty("giftCount", 1);
        other.send(gift);

        await(drawn::get);
        assertTrue(drawn.get());
    }

    /** An effect file the server doesn't have (it answers 404) fails its download and leaves no file, which the player would else reuse as the gift's effect. */
    @Test
    public void anEffectTheServerLacksIsNotKeptAsItsFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "49999.svga");
        AtomicBoolean failed = new AtomicBoolean();
        OkDownloadManager.getInstance().download(signedIn.server.baseUrl() + "/files/gift/svga/49999.svga", path.getPath(),
                new OkDownloadManager.OkDownloadListener() {
                    @Override
                    public void onSuccess(String url, String localPath) {
                    }

                    @Override
                    public void onProgress(String url, int percent) {
                    }

                    @Override
                    public void onFailure(String url) {
                        failed.set(true);
                    }
                });

        await(failed::get);
        assertTrue(failed.get());
        assertFalse(path.exists());
    }

    /** A manager built without its panel's root view still fetches a missing emoticon's file. */
    @Test
    public void aMissingEmoticonIsFetchedWithoutThePanel() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Emoticon emo = new Emoticon();
        emo.iconUrl = signedIn.server.baseUrl() + "/files/paster/pic_heart.png";
        emo.content = new File(RuntimeEnvironment.getApplication().getCacheDir(), "emo/heart.png").getPath();
        ArrayList<Emoticon> emos = new ArrayList<>();
        emos.add(emo);
        new EmoticonManager(RuntimeEnvironment.getApplication(), null, null).addMissingEmos(emos);

        await(() -> new File(emo.content).length() > 0);
        assertTrue(new File(emo.content).length() > 0);
    }

    /** The host puts a sticker on their stream (as PasterPresenter sends it); the mic room's viewer sees it over the stream. */
    @Test
    public void theHostsStickerShowsInTheRoom() throws Exception {
        open(20006, 9);
        other = new RoomSocketClient(signedIn.server, 20006, 20006);
        PasterInfo heart = new PasterInfo();
        heart.id = 3;
        heart.type = 1;
        heart.url = signedIn.server.baseUrl() + "/files/paster/pic_heart.png";
        heart.pictureWidth = 80;
        heart.pictureHeight = 80;
        heart.posX = 0.5f;
        heart.posY = 0.3f;
        ArrayList<PasterInfo> pics = new ArrayList<>();
        pics.add(heart);
        other.send(JsonParser.parseString(RoomRequestBuilder.buildPasterSelectRequest(pics)).getAsJsonObject());

        await(() -> room.findViewById(R.id.paster_show_area) != null
                && playing(room.findViewById(R.id.paster_show_area), PasterLayout.class) != null);
        assertNotNull(room.findViewById(R.id.paster_show_area));
        assertNotNull(playing(room.findViewById(R.id.paster_show_area), PasterLayout.class));
    }

    /** On entering, the room's top line shows the users pinned to its host (Chen, by the seed's free prop). */
    @Test
    public void theTopLineShowsTheUsersPinnedToTheHost() throws Exception {
        open(20001, 1);
        NoblePinTopManager top = ((BaseMeshowVertFragment<?>) FragmentCache.getInstance().getCurrentFragment()).barrageManager;
        await(() -> top.bannerAdapter.getRealCount() == 1);
        assertEquals(1, top.bannerAdapter.getRealCount());
        View banner = room.findViewById(R.id.pin_star_banner);
        assertTrue(banner.isShown() && banner.getWidth() > 0 && !room.findViewById(R.id.img_defaault).isShown());
    }
}
