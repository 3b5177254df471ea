/*
 * Writes a small picture into the app's cache directory and gives it to the upload manager. The
 * listener puts either the success JSON or a failure string into a blocking queue, and the test
 * thread waits on that queue. The returned "url" is then fetched and compared byte for byte with
 * the file. The SignedInServer rule supplies the stub server that the url must sit under, and
 * setUp clears the manager singleton before each test. The second test starts another upload from
 * inside the first one's progress callback and checks that each caller gets back its own file.
 */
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
        // The queue hands results from whatever thread the manager calls back on to the test
        // thread. Failures go in as strings so that the assertion message shows the error and its
        // data.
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

        // poll gives null after 10 seconds if neither callback has fired. assertNotNull turns that
        // into a failure instead of a hang.
        Object result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull(result);
        // When onUploadFailed ran, the result is the failure string, and it becomes the assertion
        // message.
        assertTrue(String.valueOf(result), result instanceof JSONObject);
        String url = ((JSONObject) result).getString("url");
        // The address must start with the stub server's base URL and keep the ".png" suffix passed
        // in the option.
        assertTrue(url, url.startsWith(signedIn.server.baseUrl()) && url.endsWith(".png"));
        // Reads the whole body served at the returned address so it can be compared with the bytes
        // written to disk.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            assertArrayEquals(picture, out.toByteArray());
        }
    }

    /** Two pictures sent close together: each caller hears of its own file, at an address that serves that file. */
    @Test
    public void twoUploadsCloseTogetherEachGetTheirOwnFile() throws Exception {
        File first = picture("first.png", 1), second = picture("second.png", 2);
        BlockingQueue<Object> firstResults = new LinkedBlockingQueue<>(), secondResults = new LinkedBlockingQueue<>();
        UploadOption secondOption = new UploadOption(1, 2, ".png", second.getPath(), listener(secondResults, null));
        // On each progress report, the first upload's callback starts the second upload on a new
        // thread and then sleeps. This keeps the first upload in the middle of sending while the
        // second runs.
        UploadManager.getInstance().startUpload(new UploadOption(1, 2, ".png", first.getPath(), listener(firstResults, () -> {
            // the second upload starts on a thread of its own while the first is still sending
            new Thread(() -> UploadManager.getInstance().startUpload(secondOption)).start();
            try {
                // The 2 second sleep runs inside the first upload's progress callback, so the two
                // uploads overlap.
                Thread.sleep(2000);
            } catch (InterruptedException ignored) {
            }
        })));
        // Each queue is checked against its own file. A result handed to the wrong caller fails
        // the byte comparison.
        assertServes(first, firstResults.poll(10, TimeUnit.SECONDS));
        assertServes(second, secondResults.poll(10, TimeUnit.SECONDS));
    }

    /**
     * The last byte is the mark, so first.png and second.png differ (mark 1 against mark 2) and a
     * swap can be detected.
     */
    private static File picture(String name, int mark) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) mark});
        return file;
    }

    /**
     * A null onProgress means progress reports are ignored; otherwise the Runnable runs on every
     * report.
     */
    private static UploadListener listener(BlockingQueue<Object> results, Runnable onProgress) {
        return new UploadListener() {
            @Override
            public void onUploadSuccess(JSONObject data) {
                results.add(data);
            }

            @Override
            public void onProgress(long current, long total, JSONObject data) {
                if (onProgress != null) {
                    onProgress.run();
                }
            }

            @Override
            public void onUploadFailed(Throwable error, JSONObject data) {
                results.add("failed " + error + " " + data);
            }
        };
    }

    /**
     * A null result after a timeout fails the instanceof check with "null" as the message. A
     * failure string shows the error instead.
     */
    private static void assertServes(File file, Object result) throws Exception {
        assertTrue(String.valueOf(result), result instanceof JSONObject);
        try (InputStream in = new URL(((JSONObject) result).getString("url")).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            assertArrayEquals(Files.readAllBytes(file.toPath()), out.toByteArray());
        }
    }
}
