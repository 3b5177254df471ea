package com.galmeto.kkcxlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.junit.Before;

/**
 * ARouter starts once per process. Other test classes start LibApplication alone, so this one asks
 * for its own sandbox, where the manifest's Application is the first, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.kkcxlive")
public class MyApplicationTest {

    @Before
    public void asOnAPhone() {
        StartApp.asOnAPhone();
    }

    @Test
    public void appStartsAndRoutesNavigate() {
        LibApplication app = LibApplication.getInstance();
        assertTrue(app instanceof MyApplication);
        assertTrue(app.initDone);
        // a module Application in the build had its hook run by the host
        assertNotNull(com.galmeto.lib_address.app.AddressApplication.instance2);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/base/WebViewActivity")
                .withString("url", "https://h5.example/")
                .navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://h5.example/", started.getStringExtra("url"));
    }
}
