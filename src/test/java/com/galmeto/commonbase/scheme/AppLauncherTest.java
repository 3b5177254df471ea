/*
 * Builds VIEW intents for links in the app's scheme and checks that the package manager resolves
 * them to AppLauncher. It then starts AppLauncher with each link through Robolectric and looks at
 * the next activity started on the application and whether the launcher is finishing. The links
 * cover a numeric product id, a class route the router opens, a class route it refuses, a room
 * link while signed out, and a non-numeric product id. The launcher is finishing in each of these
 * cases.
 */
package com.galmeto.commonbase.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.galmeto.kkcxlive.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A web link of the app's scheme opens the app (the manifest's VIEW filter) and the screen it names. */
@RunWith(RobolectricTestRunner.class)
// own sandbox, so the manifest's Application starts ARouter with the route tables
@Config(instrumentedPackages = "com.galmeto.commonbase.scheme")
public class AppLauncherTest {

    @Before
    public void asOnAPhone() {
        StartApp.asOnAPhone();
    }

    @Test
    public void aProductLinkOpensTheProductAndTheLauncherCloses() {
        // what a browser hands the system for a tapped link
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://m.app.example/product?goodsId=501"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolution goes through the manifest's intent filters, the same step the system takes
        // for a tapped link.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(AppLauncher.class.getName(), handler.activityInfo.name);

        // setup() takes the activity through create, start and resume, so the link has been
        // handled by the time get() returns.
        AppLauncher launcher = Robolectric.buildActivity(AppLauncher.class, link).setup().get();
        // getNextStartedActivity removes and returns the oldest recorded start. The product screen
        // gets the query's goodsId parsed to the long 501.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.galmeto.module_product.ui.details.ProductDetailsActivity", opened.getComponent().getClassName());
        // The default of 0 makes a missing or unparsed extra fail the check.
        assertEquals(501L, opened.getLongExtra("goodsId", 0));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aClassLinkOpensThatScreenAndTheLauncherCloses() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "exampleapp://m.app.example/route/cls?aCls=com.galmeto.module_user.ui.redpackage.RedPackageActivity"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        AppLauncher launcher = Robolectric.buildActivity(AppLauncher.class, link).setup().get();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.galmeto.module_user.ui.redpackage.RedPackageActivity", opened.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aClassLinkToAScreenTheRouterDoesNotOpenOpensNothing() {
        // This link has no BROWSABLE category. It does not matter here because AppLauncher is
        // built directly, without resolution.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "exampleapp://m.app.example/route/cls?aCls=com.galmeto.module_flutter.demo.NativePageActivity"));
        assertTrue(Robolectric.buildActivity(AppLauncher.class, link).setup().get().isFinishing());
        // Null means the launcher started no activity at all for the refused class.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRoomLinkWhileSignedOutStillClosesTheLauncher() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://m.app.example/room?roomId=123"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        AppLauncher launcher = Robolectric.buildActivity(AppLauncher.class, link).setup().get();
        // Only closing is checked. What a signed-out room link opens is not asserted.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aProductLinkWithANonNumericIdClosesTheLauncher() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://m.app.example/product?goodsId=abc"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        AppLauncher launcher = Robolectric.buildActivity(AppLauncher.class, link).setup().get();
        // "abc" is not a number. The test only requires that the launcher still closes.
        assertTrue(launcher.isFinishing());
    }
}
