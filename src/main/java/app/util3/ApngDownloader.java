/*
 * Downloads the first ZipResource of a task list over HTTP into a directory and reports the
 * outcome to a DownloadListener. Callers pass the list and target directory through setTasks and a
 * listener through setListener, then call downloadTasks. That method runs on the calling thread
 * and blocks until the transfer ends. Bytes go to a file named temp_ plus the zip file name, which
 * is renamed to the plain name once complete, so the finished name is never written part way. Each
 * reported outcome is followed by onProgress(0, 0).
 */
package app.util3;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.resource.ZipResource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ApngDownloader {

    /**
     * The callbacks are invoked directly from downloadTasks, on whatever thread runs it.
     */
    public interface DownloadListener {
        public void onProgress(int percent, int kbytesPerSecond);

        public void onDownloaded(ZipResource task, String saveDir, boolean render);

        public void onError(ZipResource task);
    }

    public DownloadListener listener;
    /**
     * Each call downloads only the element at index 0; the rest of the list is left untouched.
     */
    public List<ZipResource> tasks = new ArrayList<ZipResource>();
    public String saveDir;

    public ApngDownloader() {
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes the caller makes to it
     * are seen here.
     */
    public void setTasks(List<ZipResource> task, String saveDir) {
        this.tasks = task;
        this.saveDir = saveDir;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void downloadTasks() {
        // Returns silently on an empty list or a null first task. A non-200 response is reported
        // through onError like the other failures.
        if (null == tasks || tasks.size() == 0)
            return;
        ZipResource task = tasks.get(0);
        if (null == task)
            return;
        String savePath = task.path;
        // Concatenation turns a null url into the text "null", which new URL rejects, so the outer
        // catch runs and onError is raised.
        String url = "" + task.url;
        String fileName = task.getZipFileName();
        try {
            HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            conn.connect();
            // Length is the expected byte count. Completion happens when the count reaches
            // exactly 0, or at the end of the stream when the length is unknown (-1).
            int length = conn.getContentLength();
            if (conn.getResponseCode() != 200) {
                DebugLogger.info("BoxApngDownloader", "ResponseCode:" + conn.getResponseCode() + ", msg:" + conn.getResponseMessage());
                conn.disconnect();
                listener.onError(task);
                listener.onProgress(0, 0);
                return;
            }

            String filePath = this.saveDir;
            File file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last directory level, so the parent of saveDir must
                // already exist; otherwise opening the output stream fails and onError is raised.
                file.mkdir();
            }
            File apngFile = new File(file, "temp_" + fileName);
            if (apngFile.exists())
                Util.deleteRecursive(apngFile);

            // output
            try (BufferedInputStream input = new BufferedInputStream(conn.getInputStream())) {
                try (BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(apngFile))) {
                    int count = 0;
                    byte[] data = new byte[1024];
                    do {
                        count = input.read(data);
                        if (count > 0) {
                            output.write(data, 0, count);
                            length -= count;
                            // With a length of 2500, reads of 1024, 1024 and 452 bring it to 0,
                            // and the download finishes without waiting for the end of the stream.
                            if (length == 0) {
                                // The streams are closed before the rename so buffered bytes reach
                                // the file first; the try-with-resources close afterwards is a
                                // second close on streams that are already closed.
                                input.close();
                                output.close();
                                apngFile.renameTo(new File(file, fileName));
                                listener.onDownloaded(task, saveDir, true);
                                listener.onProgress(0, 0);
                                break;
                            }
                        } else if (count < 0) {
                            // stream ended: complete when the length is unknown, else it ended early
                            input.close();
                            output.close();
                            // The header length is read again here because the local copy has been
                            // counted down by the bytes received.
                            if (conn.getContentLength() < 0) {
                                apngFile.renameTo(new File(file, fileName));
                                listener.onDownloaded(task, saveDir, true);
                            } else {
                                listener.onError(task);
                            }
                            listener.onProgress(0, 0);
                            break;
                        }
                    } while (true);
                } catch (Exception e) {
                    // Errors while copying are logged and passed on, so onError is raised for them
                    // as well.
                    e.printStackTrace();
                    throw e;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(task);
            listener.onProgress(0, 0);
        }
    }
}
