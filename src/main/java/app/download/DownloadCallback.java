/*
 * Handles the asynchronous result of one OkHttp download request enqueued by
 * OkDownloadManager.download. A network failure, a non-successful HTTP status, a failed storage
 * check or an exception while copying each end in onFailure. Otherwise the response body is
 * streamed into the file at the callback's path, with onProgress after every chunk and onSuccess
 * once the stream ends. Each notification is gated by EmptyUtil.ifNotEmpty on the base-class
 * listener but delivered to resultListener, and download passes the same object for both.
 */
package app.download;

import app.util3.EmptyUtil;
import app.util3.DebugLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * okhttp 回调
 */
public class DownloadCallback extends OkDownloadManager.BaseCallback {
    /**
     * Needed for isFileReady and as the enclosing instance that the inner BaseCallback requires.
     */
    public final OkDownloadManager manager;
    public final OkDownloadManager.OkDownloadListener resultListener;

    public DownloadCallback(OkDownloadManager manager, String url, String path, OkDownloadManager.OkDownloadListener listener, OkDownloadManager.OkDownloadListener resultListener) {
        // BaseCallback is an inner class of OkDownloadManager, so the qualified super call binds
        // this callback to the given manager instance.
        manager.super(url, path, listener);
        this.manager = manager;
        this.resultListener = resultListener;
    }

    private void notifyFailure(OkDownloadManager.OkDownloadListener listener, OkDownloadManager.OkDownloadListener l) {
        listener.onFailure(getUrl());
    }

    private void notifyProgress(OkDownloadManager.OkDownloadListener listener, int percent, OkDownloadManager.OkDownloadListener l) {
        listener.onProgress(getUrl(), percent);
    }

    private void notifySuccess(OkDownloadManager.OkDownloadListener listener, OkDownloadManager.OkDownloadListener l) {
        listener.onSuccess(getUrl(), getPath());
    }

    private void notifyPrepareFailure(OkDownloadManager.OkDownloadListener listener, OkDownloadManager.OkDownloadListener l) {
        listener.onFailure(getUrl());
    }

    private void notifyError(OkDownloadManager.OkDownloadListener listener, OkDownloadManager.OkDownloadListener l) {
        listener.onFailure(getUrl());
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Invoked by OkHttp when the call cannot complete, which includes calls cancelled through
        // OkDownloadManager.cancelByUrl.
        EmptyUtil.ifNotEmpty(getListener(), l -> notifyFailure(resultListener, l));
    }


    @Override
    public void onResponse(Call call, Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        FileOutputStream fos = null;
        try {
            // A non-2xx status closes the response and reports failure before anything on disk is
            // touched.
            if (!response.isSuccessful()) {
                response.close();
                EmptyUtil.ifNotEmpty(getListener(), l -> notifyError(resultListener, l));
                return;
            }
            // isFileReady deletes any existing file at the path and creates its parent folder; it
            // returns false when external storage is not mounted.
            if (!manager.isFileReady(getPath())) {
                response.close();
                EmptyUtil.ifNotEmpty(getListener(), l -> notifyPrepareFailure(resultListener, l));
                return;
            }
            is = response.body().byteStream();
            long total = response.body().contentLength();
            File file = new File(getPath());
            fos = new FileOutputStream(file);
            long sum = 0;
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // Percent of bytes written so far, for example sum 1024 of total 4096 gives 1024 /
                // 4096 * 100 = 25.
                int progress = (int) (sum * 1.0f / total * 100);
                DebugLogger.verbose("OkDownloadManager", "progress ==> " + progress);
                EmptyUtil.ifNotEmpty(getListener(), l -> notifyProgress(resultListener, progress, l));
            }
            fos.flush();
            EmptyUtil.ifNotEmpty(getListener(), l -> notifySuccess(resultListener, l));
        } catch (Exception e) {
            EmptyUtil.ifNotEmpty(getListener(), l -> notifyError(resultListener, l));
        } finally {
            // Both streams are closed here on every path, and close errors are swallowed so they
            // cannot replace the outcome already reported.
            if (is != null) try {
                is.close();
            } catch (IOException e) {
            }
            if (fos != null) try {
                fos.close();
            } catch (IOException e) {
            }
        }

    }
}
