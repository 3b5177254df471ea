/*
 * Downloads a list of resource packages over HTTP GET into one directory, one file at a time on
 * the calling thread, and reports each result through DownloadListener. setDownloadData must run
 * first: it stores the list, path and naming mode and derives lastIndex and progressTotal.
 * downloadFirst fetches only the first package, while downloadFrom(index) fetches one package and
 * then recurses to the next until lastIndex, whatever the outcome. Each file is streamed into a
 * temp_ file and renamed only once the byte count equals the Content-Length. The listener must be
 * set beforehand, because each success and each caught failure calls it.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.resource.ResourcePackage;
import app.util3.DebugLogger;
import app.util3.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GiftAnimationDownLoader {
    public List<ResourcePackage> fileList = new ArrayList<ResourcePackage>();
    public Context context;
    public String savePath;
    public DownloadListener listener;
    public int lastIndex = 0;
    /**
     * Weight of one file in progress units; the progress reported after file index i is pageSize *
     * (i + 1).
     */
    public int pageSize = 10;
    public int progressTotal = 0;
    public int nameType = 0;
    /**
     * Only stored and returned here; no download step calls it.
     */
    public DownloadAndZipManager.DownloadCallback callback;

    public GiftAnimationDownLoader(Context context) {
        this.context = context;
    }

    public DownloadAndZipManager.DownloadCallback getCallback() {
        return callback;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setCallback(DownloadAndZipManager.DownloadCallback callback) {
        this.callback = callback;
    }


    /**
     * Derives lastIndex = size - 1 and progressTotal = pageSize * size, so 3 packages give
     * lastIndex 2 and progressTotal 30. An empty list gives lastIndex -1, and downloadFrom(0) then
     * returns at once; a null list throws here.
     */
    public void setDownloadData(List<ResourcePackage> file, String path, int nameType) {
        this.fileList = file;
        this.lastIndex = file.size() - 1;
        this.progressTotal = pageSize * file.size();
        this.savePath = path;
        this.nameType = nameType;
    }

    /**
     * Names the file with getZipFileName whatever nameType is, and on success reports downFinish
     * true with progress (0, 0).
     */
    public void downloadFirst() {
        if (fileList == null || fileList.size() == 0) {
            return;
        }
        ResourcePackage resourcePackage = fileList.get(0);
        if (resourcePackage == null) {
            return;
        }
        String urlStr = resourcePackage.path;
        String version = "" + resourcePackage.versionCode;
        String fileRealName = resourcePackage.getZipFileName();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            conn.connect();
            int length = conn.getContentLength();
            // A non-200 response only logs and returns, and the listener hears nothing for this
            // package.
            if (conn.getResponseCode() != 200) {
                DebugLogger.info("GiftAnimationDownLoader", "ResponseCode:" + conn.getResponseCode() + ", msg:" + conn.getResponseMessage());
                return;
            }
            File file = new File(savePath);
            if (!file.exists()) {
                // mkdir creates only the last path segment, so the parent of savePath must already
                // exist.
                file.mkdir();
            }
            // Writing under a temp_ prefix makes the final name appear only after a complete
            // download; a leftover temp file from an earlier run is removed first.
            File temp = new File(file, "temp_" + fileRealName);
            if (temp.exists()) {
                Util.deleteRecursive(temp);
            }

            try (InputStream inputStream = new BufferedInputStream(conn.getInputStream());
                 OutputStream outputStream0 = new BufferedOutputStream(new FileOutputStream(temp))) {
                byte[] buffer = new byte[1024];
                int total = 0, count;
                while (true) {
                    // The loop ends only when total equals length. If the stream ends first, or
                    // Content-Length is unknown (-1) and total can never match, this IOException
                    // marks the package as failed.
                    if ((count = inputStream.read(buffer)) < 0) {
                        throw new IOException("stream ended at " + total + " of " + length);
                    }
                    if (count > 0) {
                        outputStream0.write(buffer, 0, count);
                        total += count;
                        if (total == length) {
                            // Closing here flushes the buffered bytes into temp before the rename;
                            // the automatic close afterwards runs on streams that are already
                            // closed.
                            inputStream.close();
                            outputStream0.close();
                            temp.renameTo(new File(file, fileRealName));
                            listener.onDownloaded(resourcePackage, savePath, true);
                            listener.onProgress(0, 0);
                            break;
                        }
                    }
                }
            }
        } catch (MalformedURLException e) {
            // A caught failure reports onFailed and progress (0, 0); other runtime exceptions,
            // such as one from a null listener, reach the caller.
            e.printStackTrace();
            listener.onFailed(resourcePackage);
            listener.onProgress(0, 0);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFailed(resourcePackage);
            listener.onProgress(0, 0);
        }
    }

    /**
     * Recursive: each call handles one package and then calls itself with index + 1, so the call
     * depth grows with the list length. An index past lastIndex returns at once.
     */
    public void downloadFrom(int index) {
        if (index > lastIndex) {
            return;
        }
        String urlStr = fileList.get(index).path;
        String fileRealName = "" + fileList.get(index).getNameFromPath();
        // nameType 1 takes the zip file name and 2 the bundle file name; any other value keeps the
        // name derived from the path.
        switch (nameType) {
            case 1:
                fileRealName = fileList.get(index).getZipFileName();
                break;
            case 2:
                fileRealName = fileList.get(index).getBundleFileName();
                break;
            default:
                break;
        }
        DebugLogger.debug("GiftAnimationDownLoader", "start urlStr = " + urlStr + " fileRealName = " + fileRealName + " path = " + savePath);
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            conn.connect();
            int length = conn.getContentLength();
            if (conn.getResponseCode() != 200) {
                // 失败后仍继续下载后面的文件
                DebugLogger.info("GiftAnimationDownLoader", "ResponseCode:" + conn.getResponseCode() + ", msg:" + conn.getResponseMessage());
            } else {
                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdir();
                }
                File temp = new File(file, "temp_" + fileRealName);
                if (temp.exists()) {
                    Util.deleteRecursive(temp);
                }

                try (InputStream inputStream = new BufferedInputStream(conn.getInputStream());
                     OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(temp))) {
                    byte[] buffer = new byte[1024];
                    int total = 0, count;
                    while (true) {
                        if ((count = inputStream.read(buffer)) < 0) {
                            throw new IOException("stream ended at " + total + " of " + length);
                        }
                        if (count > 0) {
                            outputStream.write(buffer, 0, count);
                            total += count;
                            if (total == length) {
                                inputStream.close();
                                outputStream.close();
                                temp.renameTo(new File(file, fileRealName));
                                // downFinish is true only for the last index. With 3 files, index
                                // 2 gives pageSize * 3 = 30, which equals progressTotal 30, while
                                // indexes 0 and 1 give 10 and 20.
                                listener.onDownloaded(fileList.get(index), savePath, (pageSize * (index + 1)) == progressTotal);
                                listener.onProgress(pageSize * (index + 1), progressTotal);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Deletes any file already at the final name; the temp_ file written so far is left in
            // place.
            File failed = new File(savePath, fileRealName);
            if (failed.exists()) {
                //noinspection ResultOfMethodCallIgnored
                failed.delete();
            }
            listener.onFailed(fileList.get(index));
            listener.onProgress(pageSize * (index + 1), progressTotal);
        } catch (IOException e) {
            e.printStackTrace();
            File failed = new File(savePath, fileRealName);
            if (failed.exists()) {
                //noinspection ResultOfMethodCallIgnored
                failed.delete();
            }
            listener.onFailed(fileList.get(index));
            listener.onProgress(pageSize * (index + 1), progressTotal);
        } catch (IllegalStateException e) {
            // IllegalStateException, which HttpURLConnection setters can throw, is handled the
            // same way as the I/O failures.
            e.printStackTrace();
            File failed = new File(savePath, fileRealName);
            if (failed.exists()) {
                //noinspection ResultOfMethodCallIgnored
                failed.delete();
            }
            listener.onFailed(fileList.get(index));
            listener.onProgress(pageSize * (index + 1), progressTotal);
        }
        // Reached after a success, a non-200 response or any caught exception, so one bad package
        // never stops the ones after it.
        if (index < lastIndex) {
            DebugLogger.verbose("xxx", "success download");
            downloadFrom(index + 1);
        }
    }

    /**
     * Callbacks run on the downloading thread, and onProgress receives pageSize-scaled counts, not
     * bytes.
     */
    public interface DownloadListener {

        void onProgress(int currentProgress, int totalSize);

        void onDownloaded(ResourcePackage resourcePackage, String path, boolean downFinish);

        void onFailed(ResourcePackage resourcePackage);
    }
}
