/*
 * Runs queued download tasks one at a time on a single background thread that the singleton's
 * constructor starts. startDownload adds a task to a shared queue and notifies the thread's lock.
 * The thread peeks the head task, checks storage, cancellation and URL, then copies the URL's
 * stream into the task's path. Along the way it reports start, progress and a final onComplete or
 * numeric onError code through the task's listener, and it posts progress to the main-thread
 * Handler as a PercentRunnable when the task has a tag. release clears the queue and detaches that
 * Handler.
 */
package app.download;

import android.os.Handler;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util3.DebugLogger;
import app.util3.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class DownloadManager {
    /**
     * the only one instance
     */
    public static DownloadManager instance;

    /**
     * the thread for executing download task
     */
    public DownloadThread downloadThread;

    /**
     * download task list
     */
    public Queue<DownloadTask> taskQueue = null;

    /**
     * the handler of main thread
     */
    public Handler mainHandler = null;

    /**
     * construction function
     */
    public DownloadManager() {
        // A LinkedBlockingQueue because callers add and remove tasks on their own threads while
        // the download thread peeks and removes concurrently.
        taskQueue = new LinkedBlockingQueue<>();
        // Bound to the main looper so PercentRunnable can touch views from the UI thread.
        mainHandler = new Handler(Util.getAppContext().getMainLooper());
        // The thread starts at once and waits on its lock until a task is queued.
        downloadThread = new DownloadThread();
        downloadThread.start();
    }

    /**
     * the Entry of instance
     */
    public static DownloadManager getInstance() {
        // The unlocked check avoids locking once the instance exists; the recheck under the class
        // lock keeps a caller that waited for the lock from building a second manager.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                /**
                 * if the Thread stuck by this statement and there's no instance assignment afterwards, some-one else will survive and assign the variable,
                 * if not, the variable is still null after survive, at this time, here continue execution
                 */
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * to begin executing a download task
     */
    public DownloadTask startDownload(DownloadTask task) {

        DebugLogger.warn("DownloadManager", ">>>>>>>>>>>>>>startDownload");
        DebugLogger.debug("DownloadManager", "downloadUrl--->" + task.getUrl());
        DebugLogger.debug("DownloadManager", "downloadPath--->" + task.getPath());

        // contains uses DownloadTask.equals, meaning the same URL with neither task cancelled. The
        // running task stays at the head of the queue until it finishes, so a repeat request for
        // it is also refused with null.
        if (taskQueue.contains(task)) {
            DebugLogger.info("DownloadManager", "has this download task->" + task.getUrl());
            return null;
        } else {
            taskQueue.add(task);
        }

        // Wakes the download thread if it is waiting on an empty queue.
        wakeDownloadThread();
        return task;
    }

    /**
     * remove task
     */
    public void removeTask(DownloadTask task) {
        taskQueue.remove(task);

    }


    /**
     * cancel a download task
     */
    public boolean cancelDownloadTask(String url) {
        DebugLogger.debug("DownloadManager", "download__cancelDownloadTask:" + url);
        // Iterating a LinkedBlockingQueue does not throw if the download thread removes tasks at
        // the same time.
        for (DownloadTask task : taskQueue) {
            if (task.getUrl() != null && task.getUrl().equals(url)) {
                // Removal comes before cancel because equals treats a cancelled task as unequal,
                // so removing it afterwards would not match.
                boolean isSucceed = taskQueue.remove(task);
                // If this task is the one downloading, the copy loop sees the flag between chunks
                // and finishes with code 80.
                task.cancel();
                DebugLogger.warn("DownloadManager", "download__cancelDownloadTask success:" + isSucceed);
                return true;
            }
        }
        DebugLogger.warn("DownloadManager", "download__cancelDownloadTask failed");
        return false;
    }

    /**
     * clear the task list
     */
    public void release() {
        if (null != taskQueue) {
            taskQueue.clear();
        }

        // The woken thread rechecks the now empty queue and goes back to waiting.
        wakeDownloadThread();

        if (mainHandler != null) {
            // Drops PercentRunnables not yet run; with the field null, the download thread stops
            // posting progress.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    /**
     * download thread
     */
    @NBSInstrumented
    public class DownloadThread extends Thread {

        /**
         * if the thread already quit
         */
        public boolean stopped = false;

        /**
         * Monitor shared with wakeDownloadThread for the wait and notify pair.
         */
        public Object lock = new Object();

        @Override
        public void run() {

            while (!stopped) {
                // The empty check is repeated under the lock. Because wakeDownloadThread takes the
                // same lock, a task added and notified cannot slip in between the recheck and
                // wait.
                if (taskQueue.isEmpty()) {
                    DebugLogger.warn("DownloadManager", "===>DownloadTaskThread Wait");
                    synchronized (lock) {
                        try {
                            if (taskQueue.isEmpty()) {
                                lock.wait();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DebugLogger.warn("DownloadManager", "===>DownloadTaskThread Wake up");
                    }
                } else {
                    // Lowers this thread's priority before each task it handles.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    // peek rather than poll, so the task stays queued and keeps blocking
                    // duplicates until its outcome has been reported.
                    DownloadTask peek = taskQueue.peek();
                    // Storage not mounted: the task is dropped with code 2.
                    if (!Util.isExternalStorageMounted()) {
                        DebugLogger.info("DownloadManager", ">>no_sdcard");
                        taskQueue.remove(peek);
                        peek.listener.onError(peek.getUrl(), 2);
                        continue;
                    }
                    // A task cancelled before it started is dropped with code 80.
                    if (peek.isCancelled()) {
                        DebugLogger.info("DownloadManager", ">>no_sdcard");
                        taskQueue.remove(peek);
                        peek.listener.onError(peek.getUrl(), 80L);
                        continue;
                    }
                    // An empty or null URL is dropped with code 93, the same code as a malformed
                    // URL.
                    if (TextUtils.isEmpty(peek.getUrl())) {
                        DebugLogger.info("DownloadManager", "mTask.mDownloadUrl == null");
                        taskQueue.remove(peek);
                        peek.listener.onError(peek.getUrl(), 93L);
                        continue;

                    }

                    peek.listener.onStart();

                    File saveFile = new File(peek.getPath());

                    InputStream fs = null;
                    FileOutputStream output = null;
                    long result = 0L;

                    try {
                        // The connection is wrapped by the instrumentation library, with a 15
                        // second connect timeout and a 60 second read timeout.
                        URL url = new URL(peek.getUrl());
                        URLConnection conn = url.openConnection();
                        conn = NBSInstrumentation.openConnection(conn);
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(60 * 1000);
                        conn.connect();
                        fs = conn.getInputStream();

                        // Parent folders are created and any old file is removed before the new
                        // output stream opens.
                        saveFile.getParentFile().mkdirs();
                        if (saveFile.exists()) {
                            saveFile.delete();
                        }
                        output = new FileOutputStream(saveFile);

                        // URLConnection reports -1 when the server gives no length.
                        long filesize = conn.getContentLength();
                        DebugLogger.warn("DownloadManager", "filesize-->" + filesize);

                        int bytesRead;
                        int total = 0;
                        final byte[] buffer = new byte[8 * 1024];
                        // Stops at end of stream or as soon as the task is flagged cancelled
                        // between chunks.
                        while ((bytesRead = fs.read(buffer)) > 0 && !peek.isCancelled()) {
                            // Storage is rechecked for every chunk; losing it ends the loop with
                            // code 2.
                            if (!Util.isExternalStorageMounted()) {
                                DebugLogger.info("DownloadManager", ">>no_sdcard");
                                result = 2L;
                                break;
                            }

                            total += bytesRead;

                            output.write(buffer, 0, bytesRead);

                            int percent = 0;
                            if (filesize == 0) {
                                // file size error
                                percent = 0;
                            } else {
                                // For example 4096 bytes of a 16384-byte file gives 4096 / 16384 *
                                // 100 = 25.
                                percent = (int) ((float) total / filesize * 100);
                            }
                            DebugLogger.debug("DownloadManager", "downloading..." + percent + "%");
                            peek.listener.onProgress(percent);
                            // Read into a local once, because release may null the field from
                            // another thread between the check and the post.
                            Handler handler = mainHandler;
                            if (handler != null) {
                                // The tag is the object handed to PercentRunnable as the progress
                                // view.
                                if (peek.getTag() != null) {
                                    handler.post(new PercentRunnable(peek.getContext(), percent, peek.getTag()));
                                } else {
                                    DebugLogger.debug("DownloadManager", "mTask.mtvPercent == null || " + " mTask.getContext() == null");
                                }
                            }

                        }
                        // a cancelled task counts as failed
                        result = peek.isCancelled() ? 80L : result;

                    } catch (MalformedURLException e) {
                        // Exceptions map to codes: malformed URL 93, socket timeout 91, file not
                        // found 3, anything else -1.
                        e.printStackTrace();
                        result = 93L;
                    } catch (SocketTimeoutException e) {
                        e.printStackTrace();
                        result = 91L;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        result = 3L;
                    } catch (Exception e) {
                        result = -1;
                        e.printStackTrace();
                    } finally {
                        // Both streams are closed whatever the result, and close errors are only
                        // logged.
                        if (fs != null) {
                            try {
                                fs.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (output != null) {
                            try {
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    DebugLogger.warn("DownloadManager", "===>download complete");
                    // fail and have already download file then delete
                    if (result != 0 && saveFile.exists()) {
                        boolean delete = saveFile.delete();
                        DebugLogger.warn("DownloadManager", ">>>>delete file when download failed-" + delete);
                    }

                    // onComplete runs after success. On failure the file has already been
                    // deleted, and onError receives the result code.
                    if (result != 0) {
                        peek.listener.onError(peek.getUrl(), result);
                    } else {
                        peek.listener.onComplete(peek.getUrl(), peek.getPath());
                    }

                    // The task leaves the queue only after its listener has been told the outcome.
                    taskQueue.remove(peek);
                }
            }

        }
    }

    /**
     * wake up the download thread
     */
    public final void wakeDownloadThread() {
        // notify requires holding the monitor, so it happens inside the synchronized block and
        // wakes the single waiting download thread.
        try {
            synchronized (downloadThread.lock) {
                if (Thread.holdsLock(downloadThread.lock)) {
                    downloadThread.lock.notify();
                }
            }
        } catch (Exception e) {
            DebugLogger.info("DownloadManager", "mDownloadThread Exception");
            e.printStackTrace();
        }

    }

}
