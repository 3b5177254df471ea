/*
 * Signs in as user 20001 and opens room 20001 from a bare hall activity through RoomUtil.openRoom.
 * It then follows the name card that this starts to its online entry and builds the room activity
 * from the intent that tapping the entry starts. Each hand-off between activities replays the
 * intent that Robolectric records as next started, since nothing launches activities on its own
 * here. The test then waits for the end page and checks that its background and avatar are shown
 * and what its nickname reads. Finally it taps close and checks that the page's root is hidden.
 */
package com.galmeto.kkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.kkroom.activity.KKRoomActivity;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment;
import com.galmeto.module_live.ui.namecard.NameCard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.AppSetting;
import app.common.util.FragmentCache;
import app.room.guide.EndStreamPage;
import stubserver.SignedInServer;

/**
 * The owner's end page, in its own sandbox: the rooms of SpecialRoomsTest's earlier tests are never destroyed and
 * their state stays in the room's shared managers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowMagic.class, instrumentedPackages = "com.galmeto.kkroom.activity")
public class OwnerEndPageTest {

    @Rule
    public SignedInServer signedIn = new SignedInServer();

    private KKRoomActivity room;

    /**
     * Advances the main looper by 50 ms of virtual time per round, with a 20 ms real sleep so both
     * posted delays and server replies progress. It gives up silently after 30 s, which leaves the
     * assertions that follow to report the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The owner opening her own room from the hall (her card's 直播中) gets its end page: close, her avatar, the rooms to go on to. */
    @Test
    public void ownerOpeningHerRoomSeesTheEndPage() throws Exception {
        signedIn.signIn(20001);
        StartApp.asOnAPhone();
        // Clears cached fragments so getCurrentFragment below returns this room's fragment and not
        // one left by an earlier test.
        FragmentCache.getInstance().reset();
        // Loads the profile after sign-in and the phone setup so it reads the signed-in user.
        AppSetting.getInstance().loadProfile();
        Activity hall = Robolectric.buildActivity(Activity.class).setup().get();
        RoomUtil.openRoom(hall, 0L, 20001, 1, 2, "Home");
        // Opening the room from the hall starts the name card rather than the room, so the
        // recorded intent is built into a real NameCard.
        Activity card = Robolectric.buildActivity(NameCard.class, shadowOf(hall).getNextStartedActivity()).setup().get();
        await(() -> card.findViewById(R.id.layout_online).isShown());
        StartApp.tap(card.findViewById(R.id.layout_online));
        room = Robolectric.buildActivity(KKRoomActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();

        // The end page shows only after the room's data arrives, hence the wait before the
        // assertNotNull.
        await(() -> StartApp.find(room, "end_stream_bg") != null);
        View bg = StartApp.find(room, "end_stream_bg");
        assertNotNull("the end page does not show", bg);
        Shown.view(bg);
        Shown.view(StartApp.find(room, "avatar"));
        EndStreamPage page = ((BaseMeshowVertFragment<?>) FragmentCache.getInstance().getCurrentFragment()).inviteManager.endPlayPanel;
        assertEquals("Anchor Mei", page.nickName.getText().toString());
        StartApp.tap(StartApp.find(room, "close_btn"));
        // Half a second of looper time lets any hide that close posts run before the root is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(!page.rootView.isShown());
    }
}
