/*
 * Checks where FlutterLauncher sends each link. The launch helper navigates the /flutter/Launcher
 * route with uri and parm from a throwaway activity and builds the launcher from the resulting
 * intent. It requires the launcher to finish during setup and returns the intent it started, or
 * null. About and exchange links open FlutterBoostActivity on the default cached engine, and class
 * links open the named screen with their query parameters as extras. Links the router rejects and
 * h5 links to other hosts open nothing. The last test goes from the native demo page to the
 * Flutter fragment page.
 */
package com.galmeto.module_flutter.app.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.module_flutter.demo.FlutterFragmentPageActivity;
import com.galmeto.module_flutter.demo.NativePageActivity;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import org.junit.Before;
import com.galmeto.kkcxlive.StartApp;

/**
 * The Flutter launcher route opens the about / exchange Flutter pages (FlutterBoost containers on
 * the shared engine) and other scheme links through UriRouter. Own sandbox: the
 * manifest's Application starts ARouter and the module hooks, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_flutter")
public class FlutterLauncherTest {

    @Before
    public void asOnAPhone() {
        StartApp.asOnAPhone();
    }

    private static Intent launch(String uri, String parm) {
        // A plain activity serves as the navigation context so the route's started intent is
        // recorded on its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/flutter/Launcher").withString("uri", uri).withString("parm", parm).navigation(from);
        Intent toLauncher = shadowOf(from).getNextStartedActivity();
        assertEquals(FlutterLauncher.class.getName(), toLauncher.getComponent().getClassName());
        FlutterLauncher launcher = Robolectric.buildActivity(FlutterLauncher.class, toLauncher).setup().get();
        // The launcher only forwards the link and finishes during setup.
        assertTrue(launcher.isFinishing());
        // Null when the launcher started nothing, which the open-nothing tests assert.
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void aboutAndExchangeOpenTheirFlutterPages() {
        Intent about = launch("jjyp://app/about", null);
        assertEquals(FlutterBoostActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("about", about.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        assertEquals("flutter_boost_default_engine", about.getStringExtra(FlutterBoostActivity.EXTRA_CACHED_ENGINE_ID));

        // A parm of "true" arrives in the page parameters as Boolean.TRUE under isExchanged.
        Intent exchange = launch("jjyp://app/exchange", "true");
        assertEquals("exchange", exchange.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        Map<?, ?> params = (Map<?, ?>) exchange.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM);
        assertEquals(Boolean.TRUE, params.get("isExchanged"));
        // no redeem flag: the page gets no isExchanged
        Map<?, ?> none = (Map<?, ?>) launch("jjyp://app/exchange", null).getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM);
        assertTrue(none.isEmpty());
    }

    @Test
    public void aClassLinkOpensThatScreenWithItsParameters() {
        // The aCls query value names the screen, and id=12 from the query string arrives as the
        // long extra 12.
        Intent opened = launch("jjyp://app/route/cls?aCls=" + RED_PACKETS + "&id=12", null);
        assertEquals(RED_PACKETS, opened.getComponent().getClassName());
        assertEquals(12L, opened.getLongExtra("id", 0));
    }

    @Test
    public void aClassLinkToAScreenTheRouterDoesNotOpenOpensNothing() {
        // NativePageActivity is named in aCls, yet the launcher starts nothing for it.
        assertNull(launch("jjyp://app/route/cls?aCls=" + NativePageActivity.class.getName(), null));
    }

    @Test
    public void anH5LinkToAPageElsewhereOpensNothing() {
        assertNull(launch("jjyp://app/h5?url=https://elsewhere.example/page", null));
    }

    /**
     * Named by string rather than by class reference.
     */
    static final String RED_PACKETS = "com.galmeto.module_user.ui.redpackage.RedPackageActivity";

    @Test
    public void theNativePageOpensTheFlutterFragmentPage() {
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), NativePageActivity.class);
        NativePageActivity nativePage = Robolectric.buildActivity(NativePageActivity.class, opened).setup().get();
        nativePage.openFlutterFragmentButton.performClick();
        Intent page = shadowOf(nativePage).getNextStartedActivity();
        FlutterFragmentPageActivity screen = Robolectric.buildActivity(FlutterFragmentPageActivity.class, page).setup().get();
        // Idling lets the fragment transaction commit before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // the first tab is chosen and the Flutter fragment fills the page
        assertTrue(screen.flutterFragment.isAdded());
    }
}
