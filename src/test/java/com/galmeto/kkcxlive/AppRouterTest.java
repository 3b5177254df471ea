package com.galmeto.kkcxlive;

import static org.junit.Assert.assertNotNull;

import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRouterTest {

    @Test
    public void routesResolveAfterInit() {
        AppRouter.init(RuntimeEnvironment.getApplication());
        Object o = ARouter.getInstance().build("/arouter/service/autowired").navigation();
        System.out.println("got " + o);
        assertNotNull(o);
    }
}
