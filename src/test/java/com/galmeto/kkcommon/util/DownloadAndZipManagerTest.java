/*
 * Runs DownloadAndZipManager and ApngDownloader against a stub server, using a TemporaryFolder as
 * the target directory. Files are put on the server by POSTing to /upload/<name> and fetched back
 * from /files/<name>. The listener turns each callback into a string in a blocking queue, so the
 * order of events can be compared with an expected list. The first test mixes four resources: one
 * zipped and already unpacked, one zipped only, one the server lacks, and one the server serves.
 * The second unpacks two local prop zips. The third checks what ApngDownloader reports for a zip
 * the server lacks.
 */
package com.galmeto.kkcommon.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.resource.ResourceBase;
import app.resource.ZipResource;
import app.util3.ApngDownloader;
import app.util3.FileDownloader;
import stubserver.SignedInServer;

/** Resource packages: which are fetched, which only unpacked, and what the listener hears. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class DownloadAndZipManagerTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer(false);
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Callbacks may come from other threads, so they are collected in a blocking queue the test
     * can wait on.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final FileDownloader.FileDownloadListener listener = new FileDownloader.FileDownloadListener() {
        @Override
        public void onProgress(int progress, int total) {
            events.add("progress " + progress + "/" + total);
        }

        @Override
        public void onDownloaded(ResourceBase item, String savePath, boolean lastOne) {
            // " last" is added only when the manager marks the item as the final one.
            events.add("downloaded " + item.id + (lastOne ? " last" : ""));
        }

        @Override
        public void onFailed(ResourceBase item, String savePath) {
            events.add("failed " + item.id);
        }
    };

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Only id and path are set. The path is used as the download address.
     */
    private ResourceBase resource(long id, String path) {
        ResourceBase item = new ResourceBase();
        item.id = id;
        item.path = path;
        return item;
    }

    /** Puts bytes on the server; returns their address. */
    private String serve(String name, byte[] bytes) throws Exception {
        // The stub server stores the raw request body under the given name.
        HttpURLConnection conn = (HttpURLConnection) new URL(signedIn.server.baseUrl() + "/upload/" + name).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(bytes);
        }
        // A 200 answer confirms the bytes are stored before their address is handed to a resource.
        assertEquals(200, conn.getResponseCode());
        return signedIn.server.baseUrl() + "/files/" + name;
    }

    @Test
    public void missingZipsAreFetchedAndPresentOnesOnlyUnpacked() throws Exception {
        // Ends with a slash because the file paths below are built by joining strings.
        String dir = folder.getRoot().getPath() + "/";
        byte[] zip = "zip bytes".getBytes(StandardCharsets.UTF_8);

        // Resource 1 has its zip and a directory "1" holding a file, so it counts as already
        // unpacked. Its path is never fetched, and it produces no event.
        ResourceBase unpacked = resource(1, "unused");
        new File(dir + unpacked.getZipFileName()).createNewFile();
        new File(dir + "1").mkdirs();
        new File(dir + "1/a.png").createNewFile();
        // Resource 2 has only its zip, so it is handed on for unpacking without a download.
        ResourceBase packed = resource(2, "unused");
        new File(dir + packed.getZipFileName()).createNewFile();
        // The server has no none.zip, so resource 3 fails.
        ResourceBase gone = resource(3, signedIn.server.baseUrl() + "/none.zip");
        // Resource 4's bytes are put on the server, and its path is their /files address.
        ResourceBase fetched = resource(4, serve("four.zip", zip));

        List<ResourceBase> items = new ArrayList<>(Arrays.asList(unpacked, packed, gone, fetched));
        DownloadAndZipManager.getInstance().downloadResources(items, dir, listener, 0);

        List<String> heard = new ArrayList<>();
        String event;
        // Reading stops after five events, or earlier if 10 seconds pass with none.
        while (heard.size() < 5 && (event = events.poll(10, TimeUnit.SECONDS)) != null) {
            heard.add(event);
        }
        // the present zip is handed on for unpacking first, then the downloads run in order
        assertEquals(Arrays.asList("downloaded 2", "failed 3", "progress 1/2", "downloaded 4 last", "progress 2/2"), heard);

        // The saved zip holds exactly the bytes the server served.
        assertArrayEquals(zip, Files.readAllBytes(new File(dir + fetched.getZipFileName()).toPath()));
        // A failed download leaves no zip under the resource's name.
        assertFalse(new File(dir + gone.getZipFileName()).exists());
        // no half-written temp file stays behind
        for (String name : folder.getRoot().list()) {
            // Any name with the "temp_" prefix left in the folder would fail here.
            assertFalse(name, name.startsWith("temp_"));
        }
        // The files of the already unpacked resource are left in place.
        assertTrue(new File(dir + "1/a.png").exists());
    }

    @Test
    public void everyPresentPropZipIsUnpacked() throws Exception {
        String dir = folder.getRoot().getPath() + "/";
        List<ZipResource> props = new ArrayList<>();
        for (String name : new String[]{"p1", "p2"}) {
            ZipResource prop = new ZipResource();
            // Each prop gets a real one-entry zip, a.png holding a single byte, written under the
            // zip file name the prop itself reports.
            prop.path = "unused/" + name;
            prop.url = name;
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dir + prop.getZipFileName()))) {
                zip.putNextEntry(new ZipEntry("a.png"));
                zip.write(1);
                zip.closeEntry();
            }
            props.add(prop);
        }

        // Unpacking is checked by waiting for the files to appear, not by a callback.
        DownloadAndZipManager.getInstance().downloadProps(props, dir);

        // Waits up to 100 × 100 ms = 10 seconds for both unpacked files to exist.
        for (int i = 0; i < 100 && !(new File(dir + "p1/a.png").exists() && new File(dir + "p2/a.png").exists()); i++) {
            Thread.sleep(100);
        }
        assertTrue(new File(dir + "p1/a.png").exists());
        // the second zip of the same run is unpacked too
        assertTrue(new File(dir + "p2/a.png").exists());
    }

    @Test
    public void aPropZipTheServerLacksIsReportedAsFailed() {
        ZipResource prop = new ZipResource();
        prop.path = "unused/p3";
        // This address does not exist on the stub server, so the download fails.
        prop.url = signedIn.server.baseUrl() + "/none.zip";
        List<String> heard = new ArrayList<>();
        ApngDownloader loader = new ApngDownloader();
        loader.setListener(new ApngDownloader.DownloadListener() {
            @Override
            public void onProgress(int percent, int kbytesPerSecond) {
                heard.add("progress " + percent);
            }

            @Override
            public void onDownloaded(ZipResource task, String saveDir, boolean render) {
                heard.add("downloaded");
            }

            @Override
            public void onError(ZipResource task) {
                heard.add("error");
            }
        });
        loader.setTasks(Arrays.asList(prop), folder.getRoot().getPath() + "/");

        // The list is checked straight after this call, so both callbacks must have arrived before
        // downloadTasks returns: first "error", then a progress of 0.
        loader.downloadTasks();
        assertEquals(Arrays.asList("error", "progress 0"), heard);
    }
}
