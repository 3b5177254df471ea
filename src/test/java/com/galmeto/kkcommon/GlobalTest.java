package com.galmeto.kkcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screen metrics and the storage folders every live-side screen reads from Global. */
@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

    @After
    public void reset() {
        Global.navigationBarHeight = 0;
        Global.density = 2.0f;
    }

    @Test
    public void metricsFollowTheNavigationBarAndDensity() {
        Global.screenHeight = 2340;
        Global.navigationBarHeight = 0;
        assertEquals(2340, Global.getRealHeight());
        Global.navigationBarHeight = 126;
        assertTrue(Global.hasNavigationBar());
        assertEquals(2214, Global.getRealHeight());

        Global.density = 1.5f;
        assertEquals(1, Global.getPerformanceLevel());
        Global.density = 2.75f;
        assertEquals(2, Global.getPerformanceLevel());
        Global.density = 3.0f;
        assertEquals(3, Global.getPerformanceLevel());
    }

    @Test
    public void foldersAreBuiltUnderOneRootAndEndWithASeparator() {
        Global.e(1);
        String root = Global.ROOT_PATH;
        for (String dir : new String[]{Global.giftDir, Global.SVGA_GIFT_DIR, Global.IMAGE_CACHE_DIR, Global.emoDir,
                Global.f0, Global.s, Global.U, Global.CACHE_PATH}) {
            assertTrue(dir, dir.startsWith(root));
            assertTrue(dir, dir.endsWith(java.io.File.separator));
        }
        assertTrue(Global.SVGA_GIFT_DIR.startsWith(Global.giftDir));
        assertEquals("7", Global.ShareEventType.getVolue(Global.ShareEventType.CAPTURE) + "");
        assertEquals("wechat", Global.ShareType.getVolue(3));
        assertEquals("99", Global.ShareType.getVolue(99));
    }
}
