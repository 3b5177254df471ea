package com.galmeto.meshow.push.component.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonservice.meshowpush.service.MeshowpushProviderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import app.util3.storage.CacheDirProvider;

/** Settings' cache row (U14) through the push provider (/push/service/PushService). */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class MeshowpushServiceImplTest {

    @Test
    public void cacheSizeIsShownThenClearedAndStored() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ARouter.init(LibApplication.getInstance());
        // as the router does for a provider: built once, then init(context)
        MeshowpushProviderService service = new MeshowpushServiceImpl();
        service.init(app);

        File dir = CacheDirProvider.getCacheDir(app);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "page.bin"))) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        assertEquals("3 M", service.getPushToken());

        service.register();
        assertEquals("0 K", service.getPushToken());
        assertEquals("0 K", service.getRefreshedPushToken());
    }
}
