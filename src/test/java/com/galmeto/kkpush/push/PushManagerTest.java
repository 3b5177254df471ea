/*
 * Starts a PushManager for room 20002 against the stub server that the rule provides, and checks
 * that the failure callback gets the push address error and that no push engine is made. The
 * address request answers off the main thread. await therefore keeps running the paused main
 * looper until the callback has fired. setUp initialises ARouter, switches the server provider to
 * debug mode and starts HttpCallbackManager, all before init issues any request.
 */
package com.galmeto.kkpush.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import app.push.url.PushUrlCallback;
import stubserver.SignedInServer;

/** The push address's error path (HostPushRoomTest goes live with the RTMP pusher, PushPkHostTest pushes a PK through URTC): another's room gets no push address. */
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

    /**
     * Polls for up to ten seconds, each round running every task queued on the main looper and
     * then sleeping 25 ms so network threads can post their replies.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle runs whatever arrived after the final check. A timeout does not fail here,
        // so a callback that never fires shows up as a null in the assertion below.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void someoneElsesRoomGetsNoAddress() throws Exception {
        PushManager manager = new PushManager(RuntimeEnvironment.getApplication());
        AtomicReference<String> failure = new AtomicReference<>();
        // The callback is set before init, so the failure from the request that init starts is
        // caught; onSuccess records nothing because a success would leave failure null and fail
        // the test.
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
        // A failed address leaves the manager without an engine.
        assertNull(manager.pushEngine);
    }
}
