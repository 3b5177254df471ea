/*
 * Downloads the config text on a background thread and caches it at the path that AppConfig's
 * constructor reads. The response is written to a .tmp file, renamed over the cache file, read
 * back through readLocalConfig and parsed into the AppConfig held by AppConfigHolder. The listener
 * runs only after that succeeds. Any failure is logged and leaves the cached file and the current
 * config as they were.
 */
package app.config2;

import android.os.Process;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.callback.VoidCallback;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@NBSInstrumented
public class ConfigDownloader extends Thread {

    public static final String logTag = ConfigDownloader.class.getSimpleName();


    /**
     * The same path that AppConfig's constructor builds and reads.
     */
    public String configFilePath;

    public final String locale = "zh_CN";

    /**
     * Run after a successful download and parse, then set to null.
     */
    public VoidCallback listener;

    public ConfigDownloader() {
        configFilePath = Util.getAppContext().getCacheDir().getPath() + "/meshow_config.txt";
        DebugLogger.warn(logTag, "loadFilePath:" + configFilePath);
    }

	/**
	 * Static and synchronized on the class, so one thread at a time reads a config file here.
	 * Lines are joined with no separator, so a file with "{"a":" and "1}" on two lines gives
	 * "{"a":1}". On a missing or unreadable file the error is printed and whatever was read so far
	 * is returned.
	 */
	public static synchronized String readLocalConfig(File configFile) {
        DebugLogger.warn(logTag, "parseLocalData:" + configFile.getAbsolutePath());

        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(configFile));

            String s = null;
            while ((s = reader.readLine()) != null) {
                buffer.append(s);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        DebugLogger.debug(logTag, "buffer = " + buffer);
        return buffer.toString();
    }

    @Override
    public void run() {
        DebugLogger.warn(logTag, " ==================run===");
        // Lowers this thread's priority so the download does not compete with UI work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        HttpURLConnection urlConnection = null;
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            // The URL is the HTTP_SERVER_WEB_SHARE value of MeshowServerConfig with nothing
            // appended.
            StringBuilder webUrl = new StringBuilder(MeshowServerConfig.HTTP_SERVER_WEB_SHARE.value());
            final URL url = new URL(webUrl.toString());
            DebugLogger.debug(logTag, "get configurl=" + url);

            urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            input = new BufferedInputStream(urlConnection.getInputStream(), 1024);

            // Streams the response into a temporary file, which replaces the cache file once complete.
            output = new BufferedOutputStream(new FileOutputStream(configFilePath + ".tmp"), 1024);

            // Copies one byte at a time; the 1024-byte buffers on both streams keep this from
            // turning into one I/O call per byte.
            for (int b = input.read(); b != -1; b = input.read()) {
                output.write(b);
            }
            output.flush();
            output.close();
            // Writing to .tmp first keeps a partial download out of the cache path. A failed
            // rename throws into the catch below, and the cache file stays as it was.
            if (!new File(configFilePath + ".tmp").renameTo(new File(configFilePath))) {
                throw new IOException("rename failed");
            }
            DebugLogger.warn(logTag, webUrl.toString() + " download ok ");

            File file = new File(configFilePath);
            if (file.exists()) {
                String text = readLocalConfig(file);
                // Parses into the shared AppConfig instance in place, on this download thread,
                // before the listener runs.
                AppConfigHolder.getInstance().getConfig().parseConfig(text);
                EmptyUtil.ifNotEmpty(listener, VoidCallback::invoke);
                listener = null;
            } else {
                DebugLogger.info(logTag, "download complete but file not exists");
            }
        } catch (Exception e) {
            // Any failure, whether bad URL, HTTP error, I/O or rename, is only logged; the
            // listener is then neither run nor cleared.
            DebugLogger.info(logTag, "Error in configFile - " + e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    DebugLogger.info(logTag, "Error in configFile - " + e);
                }
            }
            if (null != urlConnection) {
                urlConnection.disconnect();
            }
            // On success output was already closed above; this covers failures that happen before
            // that point.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    DebugLogger.info(logTag, "Error in downloadBitmap - " + e);
                }
            }
        }
    }
}
