package app.push.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import app.prefs.MmkvPreferences;

/** The rules the push address and the engine choice rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class PushUrlManagerTest {
    private PushUrlManager urls;

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        // the settings store, as the app opens it at start-up
        MmkvPreferences.initialize(RuntimeEnvironment.getApplication());
        urls = new PushUrlManager(RuntimeEnvironment.getApplication(), 10001);
    }

    @Test
    public void redirectedCdnAddressGoesToTheFirstServerIp() {
        urls.serverIps = new String[]{"10.1.2.3", "10.1.2.4"};
        urls.applyPushUrl("rtmp://push.cdn.example/live/k1", 1, 2, 1);
        assertEquals("rtmp://10.1.2.3/live/k1?wsiphost=ipdbm&wsHost=push.cdn.example", urls.pushUrl);

        // no redirect, or a cdn other than 1 and 2, keeps the address as sent
        urls.applyPushUrl("rtmp://push.cdn.example/live/k2", 0, 2, 1);
        assertEquals("rtmp://push.cdn.example/live/k2", urls.pushUrl);
        urls.applyPushUrl("rtmp://push.cdn.example/live/k3", 1, 3, 1);
        assertEquals("rtmp://push.cdn.example/live/k3", urls.pushUrl);
        // a missing address keeps the last one
        urls.applyPushUrl(null, 0, 1, 2);
        assertEquals("rtmp://push.cdn.example/live/k3", urls.pushUrl);
        assertEquals(1, urls.serverPushType);
    }

    @Test
    public void aFreshAddressIsReusedForTwoMinutesWithoutAsking() {
        urls.applyPushUrl("rtmp://push.cdn.example/live/k1", 0, 1, 1);
        urls.lastUpdateTime = System.currentTimeMillis();
        AtomicReference<String> got = new AtomicReference<>();
        urls.requestPushUrl(false, (type, url) -> got.set(type + " " + url), null);
        assertEquals("1 rtmp://push.cdn.example/live/k1", got.get());

        urls.lastUpdateTime = System.currentTimeMillis() - 2 * 60 * 1000L - 1;
        assertFalse(urls.isPushUrlValid());
        urls.reset();
        assertFalse(urls.isPushUrlValid());
        assertEquals(-1, urls.roomId);
    }
}
