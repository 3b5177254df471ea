/*
 * Drives the go-live flow end to end under Robolectric, against a stub server signed in as user
 * 20007. The hall's LiveFragment in LiveActivity starts the push room, the preview's go-live
 * button is tapped, and the test waits until the push fragment registry's active fragment becomes
 * MeshowProgramPushFragment. Setup switches the URL provider to debug mode, clears the static
 * network singletons and grants media permissions before each test. Teardown reverses these and
 * tears down the push room if one was built. Every step that depends on the server is waited on
 * with SignedInServer.await rather than asserted at once.
 */
package com.galmeto.meshow.push.fragment;

import static stubserver.SignedInServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galmeto.kkcxlive.StartApp;
import com.galmeto.kkpush.activity.KKPushRoomActivity;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.push.R;
import com.galmeto.module_live.ui.main.LiveActivity;
import com.galmeto.module_live.ui.main.LiveFragment;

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

import app.config2.ServerUrlProvider;
import app.net.ApiRequests;
import app.net.RetrofitManager;
import app.push.control.PushFragmentRegistry;
import app.room.nav.RoomNavigator;
import stubserver.SignedInServer;

/**
 * An actor whose room is a program room with their slot on air (Anchor Yun, 20007) goes live from the hall's start
 * button and the preview, and the server's program change (10010729) turns the push room to the program host screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowMagic.class, instrumentedPackages = {"com.galmeto.kkpush", "com.galmeto.kkcxlive"})
public class ProgramHostTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    // Kept as a field so leave() can pause, stop and destroy the push room even when the test
    // fails after building it; it stays null if the test fails earlier.
    private ActivityController<KKPushRoomActivity> controller;

    @Before
    public void signInTheActor() {
        StartApp.asOnAPhone();
        ServerUrlProvider.debugMode = true;
        // Clearing the cached Retrofit and request singletons after switching debug mode on means
        // any client built later is created under the new setting.
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
        RoomNavigator.warmUp();
        server.signIn(20007);
        // Camera, microphone, storage and phone-state permissions are granted up front so the push
        // room's permission checks pass without a system dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void leave() {
        // Undoes each static change from setup so later tests in the same JVM start from the
        // defaults.
        ServerUrlProvider.debugMode = false;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
        if (controller != null) {
            // Follows the activity lifecycle order; destroy is reached only through pause and
            // stop.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void anActorOnAirInTheirProgramRoomGetsTheProgramHostScreen() throws Exception {
        LiveFragment hall = null;
        // The hall is found by scanning the activity's fragments; if there are several
        // LiveFragments the last one wins, and if there are none, hall stays null and the click
        // below throws.
        for (Fragment f : Robolectric.buildActivity(LiveActivity.class).setup().get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveFragment) hall = (LiveFragment) f;
        }
        // Copied into an effectively final local so the await lambda below can capture it.
        LiveFragment shown = hall;
        shown.getMBinding().startImage.performClick();
        await(() -> shadowOf(shown.getActivity()).peekNextStartedActivity() != null);
        Intent started = shadowOf(shown.getActivity()).getNextStartedActivity();
        // The started intent must carry the signed-in actor's own room id; a missing extra reads
        // as 0 and fails.
        assertEquals(20007L, started.getLongExtra("roomId", 0));

        controller = Robolectric.buildActivity(KKPushRoomActivity.class, started).setup();
        KKPushRoomActivity room = controller.get();
        // Waits for the preview manager as well as the fragment type, so the go-live button is
        // tapped only once the preview exists.
        await(() -> PushFragmentRegistry.getInstance().getActiveFragment() instanceof MeshowVertPushFragment
                && ((MeshowVertPushFragment) PushFragmentRegistry.getInstance().getActiveFragment()).previewManager != null);
        room.findViewById(R.id.preview_go_live_btn).performClick();
        // The server's program change shows up as a swap of the registry's active fragment.
        await(() -> PushFragmentRegistry.getInstance().getActiveFragment() instanceof MeshowProgramPushFragment);
    }
}
