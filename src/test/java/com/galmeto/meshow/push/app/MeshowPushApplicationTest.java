package com.galmeto.meshow.push.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.eventindex.push.PushSubscriberIndex;
import app.lib.events.liveroom.LiveRoomSubscriberIndex;

/**
 * S2: the push module's start hook, run by the app's Application at start (the manifest's Application, so a sandbox
 * of its own as in MyApplicationTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.kkcxlive")
public class MeshowPushApplicationTest {

    @Test
    public void theAppsStartRunsThePushModulesHook() {
        assertSame(LibApplication.getInstance(), MeshowPushApplication.appContext);
        boolean push = false;
        boolean liveRoom = false;
        for (SubscriberInfoIndex index : CommonSetting.getInstance().getSubscriberInfoIndexes()) {
            push |= index instanceof PushSubscriberIndex;
            liveRoom |= index instanceof LiveRoomSubscriberIndex;
        }
        assertTrue(push);
        assertTrue(liveRoom);
    }
}
