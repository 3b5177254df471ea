/*
 * Calls HttpManager.setStealth twice against a stub signed-in server and waits after each call for
 * the 10005057 message on MessageCenter. After the first call the app setting and the server
 * record for user 10001 are expected to be on, and after the second both off, each time with
 * result code 0. setUp turns on debug mode, initialises the HTTP callbacks and registers a
 * listener that queues only that message type.
 */
package app.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.common.AppSetting;
import app.config2.ServerUrlProvider;
import app.http.request.HttpCallbackManager;
import app.message.AppMessage;
import app.message.MessageCenter;
import stubserver.FoundationRoutes;
import stubserver.SignedInServer;

/** The room menu's mystery-man switch (HttpManager.setStealth): the server turns it over, the app follows and reports 10005057. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class HttpManagerTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    /**
     * LinkedBlockingQueue lets the listener add messages and next() poll them from different
     * threads.
     */
    private final BlockingQueue<AppMessage> messages = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        ServerUrlProvider.debugMode = true;
        HttpCallbackManager.init();
        MessageCenter.getInstance().addListener(msg -> {
            if (msg.getMessageType() == 10005057) messages.add(msg);
        });
    }

    /**
     * Waits up to 10 s for the next queued message, idling the main looper each round so posted
     * callbacks run. It returns null on timeout, which makes the caller's getResultCode throw.
     */
    private AppMessage next() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The poll blocks for at most 50 ms, so the looper is idled at most about 20 times a
            // second.
            AppMessage msg = messages.poll(50, TimeUnit.MILLISECONDS);
            if (msg != null) return msg;
        }
        return null;
    }

    @Test
    public void stealthSwitchTurnsOnThenOffOnServerAndInApp() throws Exception {
        // The switch starts off, so the first call is expected to turn it on.
        assertFalse(AppSetting.getInstance().isStealth());

        HttpManager.getInstance().setStealth();
        assertEquals(0, next().getResultCode());
        assertTrue(AppSetting.getInstance().isStealth());
        // FoundationRoutes.stealth reads the server side for user 10001, showing that the change
        // reached the server and not only the app.
        assertTrue(FoundationRoutes.stealth(signedIn.server, 10001));

        HttpManager.getInstance().setStealth();
        assertEquals(0, next().getResultCode());
        assertFalse(AppSetting.getInstance().isStealth());
        assertFalse(FoundationRoutes.stealth(signedIn.server, 10001));
    }
}
