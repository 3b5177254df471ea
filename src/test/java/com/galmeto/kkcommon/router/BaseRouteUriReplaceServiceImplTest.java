package com.galmeto.kkcommon.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Route links ("/route/...") from pushes and web pages are rewritten to the app's real pages. */
@RunWith(RobolectricTestRunner.class)
/* Own sandbox with the manifest's Application, which hands ARouter the route tables. */
@Config(instrumentedPackages = "com.galmeto.kkcommon.router")
public class BaseRouteUriReplaceServiceImplTest {

    @Test
    public void routeLinksAreRewrittenToThePagesTheyName() {
        PathReplaceService replace = ARouter.getInstance().navigation(PathReplaceService.class);

        Uri room = replace.forUri(Uri.parse("kkapp://m.app.example/route/room?roomId=20001&roomSource=9"));
        assertEquals("/KKRoom/room", room.getPath());
        assertEquals("20001", room.getQueryParameter("roomId"));

        // the shop opens the web page of the store address
        Uri store = replace.forUri(Uri.parse("kkapp://m.app.example/route/store"));
        assertEquals("/meshowFragment/h5", store.getPath());
        assertTrue(store.getQueryParameter("url").startsWith("http"));

        // a path without a route entry stays as it is
        Uri other = replace.forUri(Uri.parse("kkapp://m.app.example/user/Settings"));
        assertEquals("/user/Settings", other.getPath());
    }

    @Test
    public void aStoreLinkWithItsOwnParametersKeepsTheStoreAddress() {
        PathReplaceService replace = ARouter.getInstance().navigation(PathReplaceService.class);

        Uri store = replace.forUri(Uri.parse("kkapp://m.app.example/route/store?from=banner"));
        assertEquals("/meshowFragment/h5", store.getPath());
        assertTrue(store.getQueryParameter("url").startsWith("http"));
        assertEquals("banner", store.getQueryParameter("from"));
    }

    @Test
    public void aClassRouteNoTableHoldsOpensThatScreen() {
        // /route/cls names the screen by its class; its other parameters go along as extras
        ARouter.getInstance().build(Uri.parse("kkapp://m.app.example/route/cls?aCls=" + RED_PACKETS + "&type=2")).navigation();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RED_PACKETS, opened.getComponent().getClassName());
        assertEquals(2L, opened.getLongExtra("type", 0));
    }

    @Test
    public void aClassRouteToAScreenTheRouterDoesNotOpenOpensNothing() {
        ARouter.getInstance().build(Uri.parse("kkapp://m.app.example/route/cls?aCls=com.galmeto.module_flutter.demo.NativePageActivity")).navigation();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static final String RED_PACKETS = "com.galmeto.module_user.ui.redpackage.RedPackageActivity";
}
