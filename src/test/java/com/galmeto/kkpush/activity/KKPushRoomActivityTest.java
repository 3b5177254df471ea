package com.galmeto.kkpush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.common.FlagMasks;
import app.config2.ServerUrlProvider;
import app.http.request.HttpCallbackManager;
import stubserver.SignedInServer;

/**
 * H1: "start my live" opens the push room for the actor's own room, in the mode the caller asked for. The room
 * leaves app-wide singletons behind (socket session, server clients), so it runs in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class, instrumentedPackages = "com.galmeto.kkpush")
public class KKPushRoomActivityTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        ServerUrlProvider.debugMode = true;
        HttpCallbackManager.init();
    }

    @Test
    public void pushRoomOpensForTheActorsRoom() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KKPushRoomActivity.class)
                .putExtra("roomId", 10001L)
                .putExtra("roomSource", 9)
                .putExtra("screenType", FlagMasks.CODE_REQUEST_4)
                .putExtra("isSign", true);
        ActivityController<KKPushRoomActivity> controller = Robolectric.buildActivity(KKPushRoomActivity.class, intent).create();
        KKPushRoomActivity room = controller.get();

        assertEquals(10001L, room.pushRoomConfig.getRoomId());
        assertEquals(9, room.pushRoomConfig.getRoomSource());
        assertEquals(FlagMasks.CODE_REQUEST_4, room.requestScreenType);
        assertTrue(room.isSignedActor);
        assertNotNull(room.findViewById(room.getPushRoomContainerId()));
        // the room's socket session is the push one
        assertNotNull(room.socketManager);
        // leaving the room (goFinish) ends the session
        room.destroySocket();
        controller.destroy();
    }
}
