package app.room.overlay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Looper;
import android.widget.FrameLayout;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;

/** R36: with the screen granted, the screenshot button writes an image of the room that the share popup shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class ScreenRecordManagerTest {

    @Test
    public void aScreenshotIsSavedAndShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout room = new FrameLayout(activity);
        room.setBackgroundColor(Color.rgb(40, 120, 200));
        activity.setContentView(room);
        PanelCallback panel = (PanelCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{PanelCallback.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
        ScreenRecordManager manager = new ScreenRecordManager(activity, room, panel);
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setUserId(20004);
        roomInfo.setNickName("Program Hall");
        manager.onNewRoom(roomInfo);

        // the system's answer to the capture request: the screen projection granted
        Intent grant = new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        manager.onActivityResult(100, Activity.RESULT_OK, grant);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.recordDialog.isShowing());

        manager.recordDialog.getContentView().findViewById(R.id.kk_capture).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertNotNull(manager.capturePop);
        assertTrue(manager.capturePop.isShowing());
        assertTrue(new File(manager.capturePop.thumbPath).length() > 0);
        assertTrue(manager.capturePop.captureView.isShown() && manager.capturePop.captureView.getWidth() > 0);
        assertNotNull(manager.capturePop.captureView.getDrawable());
        manager.destroy();
    }
}
