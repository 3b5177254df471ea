package com.galmeto.kkpush.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.common.util.PushRoomConfig;
import app.config2.ServerUrlProvider;
import app.http.request.HttpCallbackManager;
import app.live.push.PushEngineAdapter;
import app.push.url.PushUrlCallback;
import e.w.e.push.PushEngineImpl;
import stubserver.SignedInServer;

/** H5: the host's room gets its push address from the server, then the engine of the room's type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class PushManagerTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        ServerUrlProvider.debugMode = true;
        // done by AppInit at start-up
        HttpCallbackManager.init();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushAddressThenRtmpEngineForAVideoRoom() throws Exception {
        PushManager manager = new PushManager(RuntimeEnvironment.getApplication());
        manager.init(new PushRoomConfig(10001, 1, 1, null, null));

        await(() -> manager.pushEngine != null);
        assertTrue(manager.pushEngine instanceof PushEngineAdapter);
        assertEquals(1, manager.getEngineType());
        String url = manager.pushRepository.pushUrl;
        assertTrue(url, url.startsWith("rtmp://push1.stub.local/live/10001_"));
    }

    @Test
    public void urtcEngineGetsTheChannelOfTheRoom() throws Exception {
        PushManager manager = new PushManager(RuntimeEnvironment.getApplication());
        manager.init(new PushRoomConfig(10001, 9, 4, null, null));
        await(() -> manager.pushEngine != null);
        assertTrue(manager.pushEngine instanceof PushEngineImpl);

        AtomicReference<String> channel = new AtomicReference<>();
        manager.requestAppIdAndChannelId(10001, 9, (appId, channelId, token) -> channel.set(appId + "|" + channelId), null);
        await(() -> channel.get() != null);
        assertEquals("urtc00000009|ch0000010001", channel.get());
    }

    @Test
    public void someoneElsesRoomGetsNoAddress() throws Exception {
        PushManager manager = new PushManager(RuntimeEnvironment.getApplication());
        AtomicReference<String> failure = new AtomicReference<>();
        manager.setStatusCallback(new PushUrlCallback() {
            @Override
            public void onSuccess(String url) {
            }

            @Override
            public void onFailure(String errMsg) {
                failure.set(errMsg);
            }
        });
        manager.init(new PushRoomConfig(20002, 1, 1, null, null));

        await(() -> failure.get() != null);
        assertEquals("Get Push Url Failed", failure.get());
        assertNull(manager.pushEngine);
    }
}
