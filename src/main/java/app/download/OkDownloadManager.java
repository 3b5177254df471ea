/*
 * Starts asynchronous HTTP downloads through one OkHttpClient, which the instrumentation
 * initializer builds and a holder-class singleton keeps. download validates the URL and path, then
 * enqueues a call whose DownloadCallback writes the body to disk and reports through
 * OkDownloadListener. cancelByUrl cancels matching calls, whether queued or running. isFileReady
 * prepares the target path before the callback writes, and BaseCallback carries the URL, path and
 * listener of one request.
 */
package app.download;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import app.util3.EmptyUtil;
import app.util3.Util;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 用okhttp来实现下载
 */
@NBSInstrumented
public class OkDownloadManager {

    public final OkHttpClient client;

    /**
     * The instance is built when the holder class is first initialized, and JVM class
     * initialization runs that only once.
     */
    public static final class InstanceHolder {
        public static OkDownloadManager instance = new OkDownloadManager();

        public static OkDownloadManager get() {
            return instance;
        }
    }

    public OkDownloadManager() {
        client = NBSOkHttp3Instrumentation.init();
    }

    public static OkDownloadManager getInstance() {
        return InstanceHolder.get();
    }


    public void download(String url, String path, OkDownloadListener listener) {
        // Empty arguments, a missing client or a URL that Util.isWebUrl rejects are reported as
        // failure right away on the caller's thread, and nothing is enqueued.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path) || client == null || !Util.isWebUrl(url)) {
            EmptyUtil.ifNotEmpty(listener, l -> l.onFailure(url));
            return;
        }
        try {
            Request request = new Request.Builder().url(url).build();
            // The same listener is passed twice: once as the base-class listener that gates
            // notifications and once as the listener that receives them.
            client.newCall(request).enqueue(new DownloadCallback(this, url, path, listener, listener));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            EmptyUtil.ifNotEmpty(listener, l -> l.onFailure(url));
        }
    }

    public void cancelByUrl(String url) {
        if (!TextUtils.isEmpty(url) && client != null) {
            // Queued and running calls are both scanned because a matching call may still wait in
            // the dispatcher or already be executing; matching compares the full request URL
            // string.
            for (Call call : client.dispatcher().queuedCalls()) {
                if (url.equals(call.request().url().toString())) call.cancel();
            }
            for (Call call : client.dispatcher().runningCalls()) {
                if (url.equals(call.request().url().toString())) call.cancel();
            }
        }
    }


    public interface OkDownloadListener {
        void onSuccess(String url, String localPath);

        void onProgress(String url, int percent);

        void onFailure(String url);
    }


    /**
     * Returns false when storage is unmounted or a missing parent folder cannot be made. mkdir
     * creates only one level, so a missing grandparent also gives false. An existing file is
     * deleted, and the delete result is ignored.
     */
    public final boolean isFileReady(String path) throws IOException {
        if (!Util.isExternalStorageMounted()) {
            return false;
        }

        File saveFile = new File(path);
        if (!saveFile.exists()) {
            if (!saveFile.getParentFile().exists() && !saveFile.getParentFile().mkdir())
                return false;
        } else {
            saveFile.delete();
        }
        return true;
    }

    /**
     * okhttp 回调
     */
    public abstract class BaseCallback implements Callback {

        public String url;
        public String path;
        public OkDownloadListener listener;

        public BaseCallback(String url, String path, OkDownloadListener listener) {
            super();
            this.url = url;
            this.path = path;
            this.listener = listener;
        }

        public String getPath() {
            return path;
        }

        public OkDownloadListener getListener() {
            return listener;
        }

        public String getUrl() {
            return url;
        }
    }
}
