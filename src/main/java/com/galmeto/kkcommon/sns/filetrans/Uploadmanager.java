/*
 * Runs one background worker that uploads queued files one at a time and reports each outcome
 * through MessageCenter messages. For the task at the head of the queue, the worker gets a target
 * URL: a fixed crash URL for type 4, otherwise one fetched by getUploadUrl and read by
 * parseUploadUrl. It then streams the file as a multipart POST, posts percent updates to the task
 * callback through the Handler, and parses the server reply into a PhotoNode. Callers add a task
 * to taskQueue and then call notifyTaskThread, which wakes the worker waiting on TaskThread.lock.
 * Message 203 is sent when an upload starts and 204 when a task ends, carrying 0 on success or a
 * numeric failure code.
 */
package com.galmeto.kkcommon.sns.filetrans;

import android.os.Handler;

import com.galmeto.kkcommon.struct.PhotoNode;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.download.PercentRunnable;
import app.download.UploadTask;
import app.http.parser.UploadPhotoParser;
import app.http.parser.JsonParser;
import app.util3.Util;
import app.util3.DebugLogger;
import app.message.MessageCenter;
import app.http.request.ApiUrls;
import app.message.AppMessage;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Queue;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@NBSInstrumented
public class Uploadmanager {

    /**
     * Task states; within this class the worker only ever sets GETTING_URL.
     */
    public enum UploadStatus {
        STAND_BY, GETTING_URL, UPLOADING, CANCELED, FAILED, SUCCESS
    }

    /**
     * Created by the first getInstance call, which also starts the worker thread.
     */
    public static Uploadmanager instance = null;
    /**
     * Pending uploads; the head stays queued while it is processed and is removed only after its
     * 204 message is sent.
     */
    public Queue<UploadTask> taskQueue = null;
    /**
     * Created on the thread that builds the manager, so progress runnables run on that thread's
     * looper; on Android that thread must have a Looper or the Handler constructor throws.
     */
    public Handler handler = null;
    public TaskThread taskThread;

    /**
     * Builds the queue and starts the worker at once; the worker finds an empty queue and waits on
     * its lock until notified.
     */
    public Uploadmanager() {
        taskQueue = new LinkedBlockingQueue<UploadTask>();
        handler = new Handler();
        taskThread = new TaskThread();
        taskThread.start();
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static Uploadmanager getInstance() {
        if (instance == null) {
            instance = new Uploadmanager();
        }
        return instance;
    }

    /**
     * Drops every queued task and wakes the worker; a task already uploading keeps running until
     * its own isCanceled flag is seen, and its later remove finds nothing to remove.
     */
    public void cancelAll() {
        if (taskQueue != null) {
            taskQueue.clear();
        }
        notifyTaskThread();
    }

    /**
     * Single consumer of taskQueue, handling tasks strictly in queue order.
     */
    @NBSInstrumented
    public class TaskThread extends Thread {
        /**
         * Checked at the top of each loop pass, so a stop takes effect only after the current task
         * ends or after the next wake-up.
         */
        public boolean stopRequested = false;
        /**
         * Monitor shared with notifyTaskThread; the worker rechecks the queue while holding it
         * before waiting.
         */
        public Object lock = new Object();

        @Override
        public void run() {
            UploadTask task;
            String getUrl;
            String fileKey;
            long result;
            int callType;
            // Each pass either finishes exactly one task and continues, or waits when the queue is
            // empty.
            while (!stopRequested) {
                DebugLogger.debug("Uploadmanager", "mTaskQueue.size===>" + taskQueue.size());
                if (!taskQueue.isEmpty()) {
                    // peek instead of poll keeps the task in the queue for the whole upload.
                    task = taskQueue.peek();
                    task.setStatus(UploadStatus.GETTING_URL);
                    callType = task.getType();
                    // type 4 (crash log) uses its own upload url
                    if (callType == 4) {
                        getUrl = ApiUrls.buildUploadCrashUrl();
                    } else {
                        getUrl = getUploadUrl(task);
                    }
                    DebugLogger.warn("Uploadmanager", "getUploadUrl=>" + getUrl);
                    // A null URL means the request failed or the reply had no usable url; the task
                    // then ends with code 4010008.
                    if ((getUrl != null)) {

                        fileKey = task.getKey();
                        // A null key or a file that does not exist falls through to the code 3
                        // dispatch below.
                        if (fileKey != null) {
                            File imgFile = new File(fileKey);
                            if (imgFile.exists()) {
                                // Cancellation seen before start reports code 80 without opening a
                                // connection.
                                if (!task.isCanceled()) {
                                    MessageCenter.getInstance().dispatch(
                                        new AppMessage(203, 0L, 0, null, null, task));

                                    // A random UUID string is 36 characters, which the 44-byte
                                    // trailer length below depends on.
                                    String BOUNDARY = UUID.randomUUID().toString();
                                    HttpURLConnection conn = null;
                                    DataOutputStream ds = null;
                                    FileInputStream fStream = null;
                                    InputStream inputstream = null;
                                    // Stays 0 unless cancellation, an exception or a nonzero
                                    // parser result sets it.
                                    result = 0L;
                                    try {
                                        if (callType == 4) {
                                            URL url = new URL(getUrl);
                                            final URLConnection urlc = url.openConnection();
                                            conn = (HttpURLConnection) NBSInstrumentation.openConnection(urlc);
                                        }
                                        else {
                                            // For server-supplied URLs the file size is appended
                                            // as an extra query parameter; the crash URL gets
                                            // none.
                                            URL url = new URL(getUrl + "&size=" + imgFile.length());
                                            final URLConnection urlc = url.openConnection();
                                            conn = (HttpURLConnection) NBSInstrumentation.openConnection(urlc);
                                        }

                                        /** 设置每次读写的最大时间 */
                                        conn.setReadTimeout(25000);
                                        /** 设置超时时间 */
                                        conn.setConnectTimeout(25000);
                                        /** 允许 Input、Output，不使用Cache */
                                        conn.setDoInput(true);
                                        conn.setDoOutput(true);
                                        conn.setUseCaches(false);
                                        /** 设置传送的method=POST */
                                        conn.setRequestMethod("POST");
                                        /** setRequestProperty */
                                        conn.setRequestProperty("Charset", "utf-8");
                                        // A process-wide system property, so it also changes
                                        // keep-alive behaviour for HTTP connections opened later
                                        // anywhere in the app.
                                        System.setProperty("http.keepAlive", "false");
                                        conn.setRequestProperty("connection", "close");
                                        /** 设置 contentType 为 multipart/form-data */
                                        conn.setRequestProperty("Content-Type",
                                            "multipart/form-data;boundary=" + BOUNDARY);

                                        // Part header: boundary line, Content-Disposition naming
                                        // field inputFile with the file's name, content type, then
                                        // the blank line that separates header from body.
                                        StringBuffer sb = new StringBuffer();
                                        sb.append("--");
                                        sb.append(BOUNDARY);
                                        sb.append("\r\n");// line feed
                                        sb.append("Content-Disposition: form-data; name=\"inputFile\"; filename=\""
                                            + imgFile.getName() + "\"\r\n");
                                        sb.append("Content-Type: application/octet-stream; charset= utf-8"
                                            + "\r\n");
                                        sb.append("\r\n");

                                        /**
                                         * whole len of sb
                                         * + filelen + trailing "\r\n--" + boundary + "--\r\n" (44)
                                         */
                                        long len = sb.length() + imgFile.length() + 44L;
                                        // The trailer is "\r\n--" (4) + 36-character UUID +
                                        // "--\r\n" (4) = 44 bytes. For example, a 200-character
                                        // header and a 10,000-byte file give len 10,244, which is
                                        // cast to int and passed as the chunk length.
                                        conn.setChunkedStreamingMode((int) len);

                                        ds = new DataOutputStream(conn.getOutputStream());
                                        ds.write(sb.toString().getBytes());
                                        fStream = new FileInputStream(imgFile);
                                        /** 设置每次写入4096bytes */
                                        int bufferSize = 4 * 1024;
                                        byte[] buffer = new byte[bufferSize];
                                        int uploadCount = 0;
                                        int length;
                                        // An empty file makes read return -1 at once, so the
                                        // percent division never runs with a zero divisor.
                                        int fileSize = (int) imgFile.length();

                                        /** 从文件读取数据至缓冲区 */
                                        while ((length = fStream.read(buffer)) != -1) {
                                            // Checked before each buffer is written, so a cancel
                                            // takes effect within one 4096-byte chunk; the check
                                            // after the loop then sets code 80.
                                            if (task.isCanceled()) {
                                                break;
                                            }
                                            // Losing external storage aborts the upload as an I/O
                                            // failure, so no trailer is written and no server
                                            // reply is read.
                                            if (!Util.isExternalStorageMounted()) {
                                                DebugLogger.info("Uploadmanager", "no_sdcard");
                                                throw new IOException("no_sdcard");
                                            }
                                            ds.write(buffer, 0, length);
                                            ds.flush();
                                            uploadCount += length;
                                            // The long multiply keeps large files from overflowing
                                            // int. Example: 4096 bytes sent of 10,000 gives 409600
                                            // / 10000 = 40 percent.
                                            int percent = (int) (uploadCount * 100L / fileSize);
                                            DebugLogger.debug("Uploadmanager", "upload-" + uploadCount
                                                + "/" + fileSize);
                                            // A new PercentRunnable is posted for every chunk, so
                                            // the callback runs on the Handler's thread rather
                                            // than the worker.
                                            if ((handler != null)) {
                                                if ((task.getCallback() != null)) {
                                                    PercentRunnable mPercentRunnable = new PercentRunnable(
                                                        task.getContext(), percent, task.getCallback());
                                                    handler.post(mPercentRunnable);
                                                }
                                            }
                                        }

                                        // On cancel the closing boundary is not written, yet the
                                        // server reply is still read below.
                                        if (task.isCanceled()) {
                                            result = 80L;
                                        } else {
                                            /** 写上结尾标识 */
                                            ds.write("\r\n".getBytes());
                                            ds.write(("--" + BOUNDARY + "--\r\n").getBytes());
                                            ds.flush();
                                        }
                                        DebugLogger.warn("Uploadmanager", "end upload file:" + task.getKey());
                                        DebugLogger.warn("Uploadmanager", "upload status ->" + result);

                                        /** 读取服务器返回结果 */
                                        DebugLogger.warn("Uploadmanager", ">>>>>>get server info");
                                        long timeStart = System.currentTimeMillis();
                                        // Reading the reply completes the request; failures here
                                        // reach the same catch blocks as write failures.
                                        inputstream = conn.getInputStream();

                                        UploadPhotoParser p = new UploadPhotoParser(task.getType());
                                        long tmpResult = JsonParser.parseStreamResult(inputstream, p);
                                        // A parser result of 0 attaches a PhotoNode, with
                                        // sourceFile set to the local path, as the task extra; any
                                        // other value becomes the task's failure code.
                                        if (tmpResult == 0L) {
                                            PhotoNode photo = new PhotoNode(p.getPhoto());
                                            photo.sourceFile = task.getKey();
                                            DebugLogger.debug("Uploadmanager", "getPhoto=" + photo);
                                            task.setExtra(photo);
                                        }
                                        else {
                                            result = tmpResult;
                                        }
                                        p.reset();
                                        DebugLogger.debug("Uploadmanager", ">>get server info complete,time="
                                            + (System.currentTimeMillis() - timeStart));

                                    } catch (MalformedURLException e) {
                                        // Codes: 93 bad URL, 90 socket error, 91 timeout, 92 any
                                        // other I/O failure including the no_sdcard abort. The
                                        // first three are IOException subclasses, so the language
                                        // requires these catches to stay before the IOException
                                        // catch.
                                        result = 93L;
                                        e.printStackTrace();
                                    } catch (java.net.SocketException sockEx) {
                                        result = 90L;
                                        sockEx.printStackTrace();
                                    } catch (java.net.SocketTimeoutException timeoutex) {
                                        result = 91L;
                                        timeoutex.printStackTrace();
                                    } catch (IOException e) {
                                        result = 92L;
                                        e.printStackTrace();
                                    } finally {
                                        // Runs on every path; each close is guarded separately so
                                        // a failing close is only logged.
                                        if (conn != null) {
                                            conn.disconnect();
                                        }
                                        try {
                                            if (ds != null) {
                                                ds.close();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (fStream != null) {
                                                fStream.close();
                                            }
                                            if (inputstream != null) {
                                                inputstream.close();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Both branches send 204 with result and remove the task, so
                                    // callers tell the outcome apart only by the code.
                                    if (result != 0L) {
                                        MessageCenter.getInstance().dispatch(
                                            new AppMessage(204, result, 0, null,
                                                null, task));
                                        taskQueue.remove(task);
                                    } else {
                                        /** 发送通知任务结束 */
                                        MessageCenter.getInstance().dispatch(
                                            new AppMessage(204, result,
                                                0, null, null, task));
                                        taskQueue.remove(task);
                                    }

                                } else {
                                    // Task canceled before the upload began ends with code 80.
                                    DebugLogger.info("Uploadmanager", "upload task canceled-" + task.getKey());
                                    /** 发送通知任务结束 */
                                    MessageCenter.getInstance().dispatch(
                                        new AppMessage(204,
                                            80L, 0, null, null, task));
                                    taskQueue.remove(task);
                                }

                                // Skips the dispatches below, which apply only to a null key, a
                                // missing file or a missing URL.
                                continue;
                            }
                        }
                        /** 发送通知任务结束 */
                        MessageCenter.getInstance().dispatch(
                            new AppMessage(204, 3L, 0, null,
                                null, task));
                        // Code 3 marks a null key or a missing file.
                        taskQueue.remove(task);
                        continue;
                    }
                    /** 发送通知任务结束 */
                    MessageCenter.getInstance().dispatch(
                        new AppMessage(204, 4010008L, 0,
                            null, null, task));
                    // Code 4010008 marks a missing upload URL.
                    taskQueue.remove(task);
                    continue;
                } else {
                    DebugLogger.warn("Uploadmanager", "===>TaskThread Wait");
                    // The recheck under the lock covers a task added between the isEmpty test
                    // above and this block. notifyTaskThread needs the same lock, so it cannot
                    // notify between the recheck and wait. Any exception, including an interrupt,
                    // is logged and the loop tries again.
                    synchronized (lock) {
                        try {
                            if (taskQueue.isEmpty()) {
                                lock.wait();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DebugLogger.warn("Uploadmanager", "===>TaskThread Wake up");
                    }
                }
            }
        }
    }

    /**
     * 解析获取服务器上传地址
     */
    public final String parseUploadUrl(InputStream inputStream) {
        // Returns the reply's url value, or null when the body is not JSON, lacks TagCode, has a
        // TagCode that is not a decimal integer or is nonzero, or lacks url.
        String url = null;
        StringBuilder json = new StringBuilder();
        // Lines are joined without separators before JSON parsing; closing the Scanner also closes
        // the stream it reads.
        Scanner scanner = new Scanner(inputStream);
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            json.append(line);
        }
        scanner.close();
        DebugLogger.debug("Uploadmanager", "url json = " + json.toString());
        try {
            JSONObject jsonObject = new JSONObject(json.toString());
            if (jsonObject.has("TagCode")) {
                try {
                    // A nonzero TagCode is only logged, so the method returns null.
                    long rc = Integer.parseInt(jsonObject.getString("TagCode"));
                    if (rc == 0L) {
                        if (jsonObject.has("url")) {
                            url = jsonObject.getString("url");
                        } else {
                            DebugLogger.info("Uploadmanager", "no key : url");
                        }
                    } else {
                        DebugLogger.info("Uploadmanager", "get upload url,rc = " + rc);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * 向服务器请求上传地址和标识
     */
    public final String getUploadUrl(UploadTask mUploadTask) {
        // Sends a GET, the default method, to the per-type picture URL with 15-second timeouts. It
        // returns the parsed url on HTTP 200 and null otherwise. Every I/O failure, a malformed
        // URL included, is logged and also gives null, which run turns into code 4010008.
        String uploadUrl = null;
        try {
            String httpUrl = ApiUrls.buildPictureUrl(mUploadTask.getType());
            DebugLogger.debug("Uploadmanager", "getUploadUrl connect url = " + httpUrl);
            URL url = new URL(httpUrl);
            final URLConnection urlc = url.openConnection();
            HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(urlc);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Charset", "utf-8");
            DebugLogger.debug("Uploadmanager", "connect...");
            long timeStart = System.currentTimeMillis();
            connection.connect();
            DebugLogger.debug("Uploadmanager", "connect complete->" + (System.currentTimeMillis() - timeStart));
            int status = connection.getResponseCode();
            InputStream in;
            if (status == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                uploadUrl = parseUploadUrl(in);
                in.close();
                DebugLogger.debug("Uploadmanager", "getInputStream ->" + (System.currentTimeMillis() - timeStart));
            } else {
                DebugLogger.info("Uploadmanager", "status error----->" + status);
            }
        } catch (java.net.SocketException sockEx) {
            sockEx.printStackTrace();
        } catch (java.net.SocketTimeoutException timeoutEx) {
            timeoutEx.printStackTrace();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
        return uploadUrl;
    }

    /**
     * Wakes at most one waiter on the worker lock. With no waiter the notify does nothing, which
     * is harmless because the worker rechecks the queue before waiting; call it after adding a
     * task.
     */
    public final void notifyTaskThread() {
        try {
            synchronized (taskThread.lock) {
                if (Thread.holdsLock(taskThread.lock)) {
                    DebugLogger.debug("Uploadmanager", "mUploadThread notify");
                    taskThread.lock.notify();
                }
            }
        } catch (Exception e) {
            DebugLogger.info("Uploadmanager", "mDownloadThread Exception");
            e.printStackTrace();
        }
    }

}
