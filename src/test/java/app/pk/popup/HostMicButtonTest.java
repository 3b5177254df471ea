/*
 * Opens the push room for host 20006 under Robolectric, presses go live, then the tool bar's Mic
 * button, and waits for the mic list to show. A second socket connection, as user 10001, then
 * sends 61000007 into room 20006, and the test waits for a shown row with the expected name in the
 * list. setUp clears the Retrofit and API singletons, turns on debug mode, delays frame callbacks
 * and grants permissions before the activity starts. leave resets the flag and the singletons and
 * tears the activity down.
 */
package app.pk.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcxlive.StartApp;
import com.galmeto.kkpush.activity.KKPushRoomActivity;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.push.R;
import com.galmeto.meshow.room.UI.vert.mgr.micline.ReqMicBtn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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

import app.common.FlagMasks;
import app.config2.ServerUrlProvider;
import app.net.ApiRequests;
import app.net.RetrofitManager;
import stubserver.RoomSocketClient;
import stubserver.SignedInServer;

/**
 * The host of mic room 20006, live in the push room, opens the room's mic line from the tool bar's Mic button;
 * a viewer's seat request shows there, heard through the push room's own socket listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMagic.class, instrumentedPackages = {"com.galmeto.kkpush", "com.galmeto.kkcxlive", "com.galmeto.urtcsdkapi"})
public class HostMicButtonTest {

    @Rule
    public SignedInServer server = new SignedInServer(false);

    // Kept so leave can destroy the activity; it stays null if the test fails before building it.
    private ActivityController<KKPushRoomActivity> push;

    @Before
    public void signInTheHost() {
        StartApp.asOnAPhone();
        ServerUrlProvider.debugMode = true;
        // Cleared here and again in leave, so no instance made under other settings is used by
        // this test or left behind for the next.
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
        // frames come with the clock as the waits run it, not at once (the chat list's smooth scroll asks for frame after frame)
        ShadowChoreographer.setPostFrameCallbackDelay(16);
        server.signIn(20006);
        // Granted before the activity is built, so the room's permission checks find them already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void leave() {
        ServerUrlProvider.debugMode = false;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
        // Runs pause, stop and destroy only when the test got as far as building the activity.
        if (push != null) push.pause().stop().destroy();
    }

    // Polls done up to 500 times, each round sleeping 20 ms and advancing the main looper by 20
    // ms, so background threads and posted work both move on. About 10 s pass in all before the
    // assertion reports a timeout.
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    // A depth-first walk from root that returns true on the first view of the type that isShown,
    // which also requires its ancestors to be visible.
    private static boolean shows(View root, Class<?> type) {
        if (type.isInstance(root) && root.isShown()) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), type)) return true;
            }
        }
        return false;
    }

    @Test
    public void theToolBarsMicButtonOpensTheMicList() throws Exception {
        // The extras give room 20006, source 9 and screen type CODE_REQUEST_4; setup() brings the
        // activity up to resumed and visible.
        push = Robolectric.buildActivity(KKPushRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(), KKPushRoomActivity.class)
                .putExtra("roomId", 20006L).putExtra("roomSource", 9).putExtra("screenType", FlagMasks.CODE_REQUEST_4).putExtra("isSign", true)).setup();
        View decor = push.get().getWindow().getDecorView();
        // The go-live button may appear only after loading, so the wait checks that it exists and
        // is shown before clicking.
        await(() -> decor.findViewById(R.id.preview_go_live_btn) != null && decor.findViewById(R.id.preview_go_live_btn).isShown());
        decor.findViewById(R.id.preview_go_live_btn).performClick();
        await(() -> push.get().isLiving);
        // the host seats viewers from the list: the viewers' own request button is not on the host's screen
        assertFalse(shows(decor, ReqMicBtn.class));
        decor.findViewById(R.id.btn_mic).performClick();
        // A height above 0 waits for layout as well as visibility, so the list can hold rows
        // before the request is sent.
        await(() -> decor.findViewById(R.id.mic_list_rcv) != null && decor.findViewById(R.id.mic_list_rcv).isShown()
                && decor.findViewById(R.id.mic_list_rcv).getHeight() > 0);

        // Sends 61000007 with userId 10001 into room 20006 as user 10001; the room's own socket
        // listener has to carry it through to the list.
        new RoomSocketClient(server.server, 20006, 10001).send(61000007, "userId", 10001);
        RecyclerView list = decor.findViewById(R.id.mic_list_rcv);
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.name_text);
                // contentEquals compares the text's characters whatever CharSequence type the
                // TextView holds.
                if (name != null && name.isShown() && "Lin".contentEquals(name.getText())) return true;
            }
            return false;
        });
    }
}
