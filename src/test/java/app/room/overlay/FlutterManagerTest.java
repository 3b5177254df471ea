package app.room.overlay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.room.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.ServerUrlProvider;
import app.http.request.HttpCallbackManager;
import stubserver.SignedInServer;

/** R40: a chat text holding an effect's keyword sets off its floating emojis; an effect whose time is over does not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class FlutterManagerTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Test
    public void aKeywordInTheTextPlaysItsEffectWhileItRuns() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        ServerUrlProvider.debugMode = true;
        HttpCallbackManager.init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout room = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity, R.layout.kk_room_flutter_view);
        stub.setId(R.id.stub_flutter);
        room.addView(stub);
        activity.setContentView(room);
        FlutterManager manager = new FlutterManager(room, activity);

        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setUserId(20004);
        manager.onNewRoom(roomInfo);
        long end = System.currentTimeMillis() + 30000;
        while (manager.flutterList == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(manager.flutterList);

        manager.showFlutterFor("happy new year everyone");
        assertNull(manager.flutterView);

        manager.showFlutterFor("I love this song");
        shadowOf(Looper.getMainLooper()).idle();
        // the hearts' layer is over the room, playing
        assertTrue(manager.flutterView.isRunning());
        assertTrue(manager.flutterView.isShown() && manager.flutterView.getHeight() > 0);
    }
}
