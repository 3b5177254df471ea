package com.galmeto.kkcommon.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
}
