/*
 * Runs one HTTP GET per task on whatever thread calls run. openStream connects and sets errorCode,
 * readStream collects the body, and parseResult builds a fresh parser from newResultInstance and
 * stores its parsed status back into errorCode. Subclasses supply the URL, request id and parser
 * type, and tune behavior through getErrorFlags, getIgnoredErrorCodes and the cache hooks. Results
 * and failures may be shown on the current activity's main thread, chosen by error code and the
 * bits tested in ErrorFlags. After a run the task hands itself to HttpCallbackManager and
 * HttpTaskManager, and as a dialog retry listener it resubmits itself when clicked.
 */
package com.galmeto.kkcommon.sns.httpnew;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.galmeto.commonbase.base.LibApplication;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.net.error.ErrorCodes;
import app.http.parser.AbstractParser;
import app.http.request.ResultCallback;
import app.http.request.HttpCallbackManager;
import app.http.request.HttpTaskManager;
import app.util3.DebugLogger;
import app.util3.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * HTTP请求任务
 */
@NBSInstrumented
public abstract class HttpTask<T extends AbstractParser> implements Runnable, Util.RetryListener, Cloneable {

    /**
     * Values held in state: run moves it from IDLE to RUNNING and then FINISHED, and only CANCELED
     * makes run skip its work. This class never assigns CANCELED; isCanceled only reads it.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_RUNNING = 1;
    public static int STATE_CANCELED = 2;
    public static int STATE_FINISHED = 3;
    public String requestMode;
    /**
     * Starts at -1. openStream sets 0, 103, 90, 91 or 92, parseResult replaces that with the
     * parser's status, and a read failure sets 92.
     */
    public long errorCode = -1;
    public T result;
    public int state = STATE_IDLE;
    /**
     * Reset to false at the start of each run and set true when the retry dialog is clicked.
     */
    public boolean dismissed = false;
    /**
     * Replaced in the constructor by the runtime subclass's simple name, so log lines carry the
     * concrete request class.
     */
    public String tag= HttpTask.class.getSimpleName();
    /**
     * Milliseconds, passed to HttpURLConnection for the connect and read phases.
     */
    public int connectTimeout = 15 * 1000; // 15s
    public int readTimeout = 15 * 1000; // 15s
    public ResultCallback<T> callback;

    /**
     * Bit tests on the value of getErrorFlags. Bits 0 and 1 read as enabled when clear, and bits 2
     * and 3 when set. Example: flags 0x01 give isVisible false and isToastEnabled true, while 0x06
     * give isVisible true, isToastEnabled false and isLoginRequired true.
     */
    public static class ErrorFlags {

        public static boolean isVisible(int flag) {
            return (flag & 0x01) == 0x00;
        }

        public static boolean isToastEnabled(int flag) {
            return (flag & 0x02) == 0x00;
        }

        public static boolean isLoginRequired(int flag) {
            return (flag & 0x04) == 0x04;
        }

        /**
         * True when bit 1 or bit 3 is set, e.g. for 0x02 or 0x08 but not for 0x00.
         */
        public static boolean isRecoverable(int flag) {
            return !isToastEnabled(flag) || ((flag & 0x08) == 0x08);
        }
    }

    public HttpTask() {
        tag=getClass().getSimpleName();
    }

    /**
     * Only this constructor, and the context-plus-callback one that chains to it, sets requestMode
     * to single. The other two leave requestMode and callback null.
     */
    public HttpTask(ResultCallback<T> callback) {
        this();
        this.requestMode="single";
        this.callback = callback;
    }

    /**
     * The context is not stored.
     */
    public HttpTask(Context context) {
        this();
    }

    public HttpTask(Context context, ResultCallback<T> callback) {
        this(callback);
    }

    public static long getErrorCode(HttpTask task) {
        return task.errorCode;
    }

    public String getRequestMode() {
        return requestMode;
    }

    public boolean isCacheable() {
        return false;
    }

    public boolean shouldSkipCache() {
        return false;
    }

    /**
     * 错误提示信息的展示形式，按位组合 <br>
     * bit 0: 0->不提示错误 1->提示错误 <br>
     * bit 1: 0->用Toast显示 1->用提示框显示 <br>
     * bit 2: 1->请求失败时弹出重试框 <br>
     * bit 3: 1->用提示框显示
     */
    public int getErrorFlags() {
        return 0;
    }

    /**
     * Each call replaces result with a new parser, and the parse return value becomes both
     * errorCode and the parser's status. With the default ignored codes {0}, a status of 0 is not
     * dispatched and any other status goes to dispatchResultOnUi.
     */
    public void parseResult(String stream) {
        this.result = newResultInstance();
        errorCode = result.parse(stream);
        result.setStatus(errorCode);

        DebugLogger.debugIfNotEmpty(tag, stream);

        if (shouldNotifyResult()) {// 当没有忽略返回的status时，直接通知调用者
            dispatchResultOnUi(result);
        }
    }

    /**
     * Object.clone gives a shallow copy, so result and callback are shared with the original.
     */
    @Override
    public HttpTask clone() throws CloneNotSupportedException {
        return (HttpTask) super.clone();
    }

    public abstract T newResultInstance();

    public abstract int getRequestId();

    public abstract String getUrl();

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Statuses listed here suppress result dispatch in shouldNotifyResult. The default treats only
     * 0 as nothing to report.
     */
    public long[] getIgnoredErrorCodes() {
        return new long[]{0};
    }

    /**
     * 请求的Content-Type，默认为null 返回样例："application/json"
     */
    public String getContentType() {
        return null;
    }

    /**
     * Returns without showing anything when bit 0 of the flags is clear or there is no live
     * activity, so the default flags 0 show nothing. Otherwise it posts to the activity's main
     * looper, where specific error codes are checked before the flag bits and only the first
     * matching branch runs. Example: flags 0x01 with a status none of the code checks match fall
     * through and, since bit 1 is clear, show a toast.
     */
    public void dispatchResultOnUi(final T result) {
        final Activity activity = LibApplication.getSyncInstance().getValidActivity();
        if (ErrorFlags.isVisible(getErrorFlags()) || activity == null
                || activity.isFinishing()) {
            return;
        }
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if( HttpTask.getErrorCode(HttpTask.this) == 20001006L){
                        Util.showUpdateDialog(activity);
                    } else if(ErrorCodes.isUnknownError(HttpTask.getErrorCode(HttpTask.this), getErrorMessage(result))){
                        Util.showUnknownErrorDialog(activity, getErrorMessage(result), HttpTask.this.getRequestId());
                    } else if (HttpTask.getErrorCode(HttpTask.this) == 30001005L) {
                        DebugLogger.info("INVALID_TOKEN", "HTTP_INVALID_TOKEN type = " + HttpTask.this.result.getType());
                        Util.logoutAndPop();

                    } else if (HttpTask.getErrorCode(HttpTask.this) == 30001007L){
                        Util.loginUser();
                    } else if (ErrorFlags.isToastEnabled(getErrorFlags())) {
                        Util.showToastOnUi(getErrorMessage(result));
                    } else if (ErrorFlags.isRecoverable(getErrorFlags())) {
                        Util.showKnowPopup(activity, getErrorMessage(result));
                    } else if (ErrorFlags.isLoginRequired(getErrorFlags())) {
                        Util.showRetryDialog(activity, getErrorMessage(result),
                                HttpTask.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public String getErrorMessage(T result){
        return ErrorCodes.getErrorMessage(result.getStatus());
    }

    /**
     * Linear scan that returns true unless errorCode equals one of the ignored codes.
     */
    public boolean shouldNotifyResult() {
        for (long errorCode : getIgnoredErrorCodes()) {
            if (this.errorCode == errorCode) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lazily creates a parser when no response was parsed, then stamps the request id as type and
     * the current errorCode as status, so a failed request still yields a result carrying its
     * error code. Returns null only if newResultInstance does.
     */
    public T getResult() {
        if (this.result == null) {
            this.result = newResultInstance();
        }
        if (this.result == null) {
            return null;
        }
        result.setType(getRequestId());
        this.result.setStatus(this.errorCode);
        return result;
    }

    /**
     * Uses the same gate as dispatchResultOnUi, then shows a retry dialog only when bit 2 is set.
     * The message comes from the connection errorCode, such as 103 after a non-200 response.
     */
    public void dispatchFailureOnUi() {
        final Activity activity = LibApplication.getSyncInstance().getValidActivity();
        if (ErrorFlags.isVisible(getErrorFlags()) || activity == null
                || activity.isFinishing()) {
            return;
        }
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ErrorFlags.isLoginRequired(getErrorFlags())) {
                        Util.showRetryDialog(activity, ErrorCodes.getErrorMessage(errorCode),
                                HttpTask.this);
                    }
                } catch (Exception e) {
                    DebugLogger.info("dev", "not a ui context for request=" + getUrl());
                }
            }
        });
    }

    @Override
    public void run() {
        // A task canceled before it starts skips the request but is still handed to submitLegacy.
        if (!isCanceled()) {
            state = STATE_RUNNING;
            dismissed = false;
            String strUrl = getUrl();

            // An empty URL returns at once, so neither manager receives the task.
            if (TextUtils.isEmpty(strUrl)) {
                return;
            }

            try {
                // Decoding only affects the logged text; the request itself uses the raw URL.
                DebugLogger.debug(tag, "=======>httptask connect encode url==" + URLDecoder.decode(strUrl, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            InputStream inputStream = openStream(strUrl);
            DebugLogger.debug(tag, "=======>connect rc = " + errorCode);
            // A cancel noticed after connecting dispatches no failure and leaves state as
            // CANCELED rather than FINISHED.
            if (inputStream == null || isCanceled()) {
                if (!isCanceled()) {
                    dispatchFailureOnUi();
                }
                closeQuietly(inputStream);
            } else {
                try {
                    String stream = readStream(inputStream);
                    parseResult(stream);
                }  catch (IOException e) {
                    e.printStackTrace();
                    errorCode = 92;
                } finally {
                    closeQuietly(inputStream);
                }
                state = STATE_FINISHED;
            }
            // The default shouldSkipCache is false, so finished, failed and late-canceled tasks
            // all reach HttpCallbackManager.
            if (!shouldSkipCache()) {
                HttpCallbackManager.getInstance().submit(this);
            }
        }

        HttpTaskManager.getInstance().submitLegacy(this);
    }

    /**
     * Synchronized on the task, so isCanceled blocks while a connection is in progress. Returns
     * the body stream only for HTTP 200, with errorCode 0. Any other status returns null with 103,
     * and exceptions give SocketException 90, SocketTimeoutException 91 and anything else 92.
     */
    public final synchronized InputStream openStream(String strUrl) {
        InputStream inputStream = null;

        try {
            URL url = new URL(strUrl);
            HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());

            conn.setRequestMethod("GET");
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestProperty("Charset", "utf-8");
            if (getContentType() != null) {
                conn.setRequestProperty("Content-Type", getContentType());
            }
            DebugLogger.debug(tag, "connect...");
            long startTm = System.currentTimeMillis();
            conn.connect();

            DebugLogger.debug(tag, "connect complete->" + (System.currentTimeMillis() - startTm));
            int statusCode = conn.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                DebugLogger.debug(tag, "getInputStream ->" + (System.currentTimeMillis() - startTm) );
                errorCode = 0;
            } else {
                DebugLogger.info(tag, "status error----->" + statusCode);
                errorCode = 103;
            }
        } catch (SocketException se) {
            errorCode = 90;
            se.printStackTrace();
        } catch (SocketTimeoutException st) {
            st.printStackTrace();
            errorCode = 91;
        } catch (IOException e) {
            e.printStackTrace();
            errorCode = 92;
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = 92;
        }
        return inputStream;
    }

    /**
     * Joins lines without their terminators using the default charset, so a body with lines a and
     * b becomes ab.
     */
    public final String readStream(InputStream input) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                input));
        StringBuffer buffer = new StringBuffer();
        String line = null;
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();
    }

    /**
     * Accepts null, and close errors are printed rather than rethrown.
     */
    private static void closeQuietly(InputStream input) {
        if (input == null) {
            return;
        }
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismissed = true;
        HttpTaskManager.getInstance().submitDefault(this);
    }

    /**
     * Shares the task's monitor with openStream.
     */
    public synchronized boolean isCanceled() {
        return state == STATE_CANCELED;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (getClass() != o.getClass()) {
            return false;
        }
        HttpTask lhs = (HttpTask) o;
        return this.getRequestId() == lhs.getRequestId();
    }

    @Override
    public int hashCode() {
        return getRequestId();
    }

    public ResultCallback<T> getCallback() {
        return callback;
    }
}
