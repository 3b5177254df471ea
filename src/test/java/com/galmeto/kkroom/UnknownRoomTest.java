package com.galmeto.kkroom;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.kkroom.activity.KKRoomActivity;
import com.galmeto.magic.ShadowMagic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.common.AppSetting;
import app.common.util.FragmentCache;
import stubserver.SignedInServer;

/**
 * A room the server doesn't know, in its own sandbox: the rooms of SpecialRoomsTest's earlier tests are never
 * destroyed and their state stays in the room's shared managers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowMagic.class, instrumentedPackages = "com.galmeto.kkroom.room")
public class UnknownRoomTest {

    @Rule
    public SignedInServer signedIn = new SignedInServer();

    /** Entering a room the server doesn't know is refused and the room says it does not exist. */
    @Test
    public void unknownRoomSaysItDoesNotExist() throws Exception {
        StartApp.asOnAPhone();
        FragmentCache.getInstance().reset();
        AppSetting.getInstance().loadProfile();
        Activity hall = Robolectric.buildActivity(Activity.class).setup().get();
        RoomUtil.openRoom(hall, 0L, 99999, 1, 2, "Home");
        KKRoomActivity room = Robolectric.buildActivity(KKRoomActivity.class, shadowOf(hall).getNextStartedActivity()).setup().get();
        for (long end = System.currentTimeMillis() + 30000; StartApp.find(room, "直播间不存在") == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        View v = StartApp.find(room, "直播间不存在");
        assertNotNull("\"直播间不存在\" does not show", v);
        Shown.view(v);
        // whichever comes first, the refusal or the stream's last failed retry, the retry dialog stays under the refusal
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertSame(refusal, room.errorDialog);
        room.showNetErrorDialog();
        assertSame(refusal, ShadowDialog.getLatestDialog());
    }
}
