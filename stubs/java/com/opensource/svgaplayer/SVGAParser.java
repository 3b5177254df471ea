// Stand-in for SVGAPlayer (com.opensource.svgaplayer): reads .svga movies (deflated protobuf, or a zip with movie.binary or movie.spec) from assets, URLs and streams.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.opensource.svgaplayer.proto.MovieEntity;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            try (InputStream in = context.getAssets().open(name)) {
                deliver(decode(readAll(in), "assets_" + name), callback);
            } catch (Exception e) {
                fail(callback);
            }
        });
    }

    /**
     * The movie is fetched again on every call, unlike SVGAPlayer, which keeps downloaded movies
     * in a cache keyed by the URL and reuses them.
     */
    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            try {
                byte[] bytes;
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try (InputStream in = connection.getInputStream()) {
                    bytes = readAll(in);
                } finally {
                    connection.disconnect();
                }
                deliver(decode(bytes, url.toString()), callback);
            } catch (Exception e) {
                fail(callback);
            }
        });
    }

    public void decodeFromInputStream(final InputStream inputStream, final String cacheKey,
                                      final ParseCompletion callback, final boolean closeInputStream) {
        EXECUTOR.execute(() -> {
            try {
                deliver(decode(readAll(inputStream), cacheKey), callback);
            } catch (Exception e) {
                fail(callback);
            } finally {
                if (closeInputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                        // already read
                    }
                }
            }
        });
    }

    private static void deliver(SVGAVideoEntity entity, ParseCompletion callback) {
        if (callback != null) MAIN.post(() -> callback.onComplete(entity));
    }

    private static void fail(ParseCompletion callback) {
        if (callback != null) MAIN.post(callback::onError);
    }

    private SVGAVideoEntity decode(byte[] bytes, String cacheKey) throws Exception {
        File cacheDir = new File(context.getCacheDir(), "svga/" + md5(cacheKey == null ? "" : cacheKey));
        if (bytes.length > 4 && bytes[0] == 'P' && bytes[1] == 'K') {
            if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) throw new IOException("no cache dir");
            byte[] binary = null;
            byte[] spec = null;
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    String name = new File(e.getName()).getName();
                    if (e.isDirectory() || name.isEmpty()) continue;
                    byte[] content = readAll(zip);
                    if (name.equals("movie.binary")) binary = content;
                    else if (name.equals("movie.spec")) spec = content;
                    else try (FileOutputStream out = new FileOutputStream(new File(cacheDir, name))) {
                        out.write(content);
                    }
                }
            }
            if (binary != null) return new SVGAVideoEntity(MovieEntity.decode(binary), cacheDir);
            if (spec != null) return new SVGAVideoEntity(new JSONObject(new String(spec, "UTF-8")), cacheDir);
            throw new IOException("no movie in the zip");
        }
        return new SVGAVideoEntity(MovieEntity.decode(inflate(bytes)), cacheDir);
    }

    private static byte[] inflate(byte[] bytes) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length * 2);
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
            out.write(buffer, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
