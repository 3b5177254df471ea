package com.galmeto.kkpush.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkpush.activity.KKPushRoomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowService;

/** H11: going to the background while live keeps a foreground notification that leads back to the push room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class PushBackgroundServiceTest {

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void livePushStaysInTheForegroundWithANotificationToTheRoom() {
        LibApplication.getSyncInstance().putAttribute("need_pushing_background", true);
        ServiceController<PushBackgroundService> controller = Robolectric.buildService(PushBackgroundService.class).create();
        PushBackgroundService service = controller.get();
        service.onStartCommand(new Intent(), 0, 1);

        ShadowService shadow = shadowOf(service);
        Notification notification = shadow.getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(1, shadow.getLastForegroundNotificationId());
        assertEquals("You are live", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(KKPushRoomActivity.class.getName(), tap.getComponent().getClassName());
        assertFalse(shadow.isStoppedBySelf());
        controller.destroy();
    }

    @Test
    public void withoutALivePushTheServiceStopsItself() {
        LibApplication.getSyncInstance().putAttribute("need_pushing_background", false);
        ServiceController<PushBackgroundService> controller = Robolectric.buildService(PushBackgroundService.class).create();
        controller.get().onStartCommand(new Intent(), 0, 1);

        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }
}
