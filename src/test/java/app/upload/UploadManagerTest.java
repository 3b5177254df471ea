package app.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.upload.UploadOption;
import com.galmeto.magic.ShadowMagic;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.config2.ServerUrlProvider;
import stubserver.SignedInServer;

/** A picture upload (avatars, sect flags, cert photos, posters all start so): the storage configuration, then the file put to that storage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class UploadManagerTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        ServerUrlProvider.debugMode = true;
        // the OBS client keeps the endpoint of its first upload; each test has a server of its own
        UploadManager.instance = null;
    }

    @Test
    public void pictureGoesToTheConfiguredStorageAndItsUrlServesIt() throws Exception {
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Files.write(file.toPath(), picture);
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();

        UploadManager.getInstance().startUpload(new UploadOption(1, 2, ".png", file.getPath(), new UploadListener() {
            @Override
            public void onUploadSuccess(JSONObject data) {
                results.add(data);
            }

            @Override
            public void onProgress(long current, long total, JSONObject data) {
            }

            @Override
            public void onUploadFailed(Throwable error, JSONObject data) {
                results.add("failed " + error + " " + data);
            }
        }));

        Object result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull(result);
        assertTrue(String.valueOf(result), result instanceof JSONObject);
        String url = ((JSONObject) result).getString("url");
        assertTrue(url, url.startsWith(signedIn.server.baseUrl()) && url.endsWith(".png"));
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            assertArrayEquals(picture, out.toByteArray());
        }
    }
}
