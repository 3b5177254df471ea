package com.galmeto.kkcxlive;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * ARouter starts once per process. Other test classes start LibApplication alone, so this one asks
 * for its own sandbox, where the manifest's Application is the first, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.kkcxlive")
public class MyApplicationTest {

    @Test
    public void appStartsRouterAndModules() {
        LibApplication app = LibApplication.getInstance();
        assertTrue(app instanceof MyApplication);
        assertTrue(app.initDone);
        assertTrue(ARouter.getInstance().build("/arouter/service/autowired").navigation() instanceof AutowiredService);
    }
}
