/*
 * Holds the shared state of a push network test and undoes it: cancelPushTest flags the test as
 * cancelled and drops the listener, and clear() does that and then stops the test file download,
 * both by its URL in OkDownloadManager and through the held DownloadTask.
 */
package com.galmeto.meshow.push.manager;

import android.text.TextUtils;

import com.galmeto.kkcommon.okhttp.bean.PushTestFileBean;

import app.download.DownloadTask;
import app.download.OkDownloadManager;
import app.util3.DebugLogger;

import java.lang.ref.WeakReference;

public class PushNetworkQualityTestingHelper {
    /**
     * The holder class is initialized on the first getInstance call, so the shared instance is
     * created lazily and once under the JVM's class-initialization rules.
     */
    public static class SingletonHolder {
        public static PushNetworkQualityTestingHelper instance = new PushNetworkQualityTestingHelper();
    }

    public static PushNetworkQualityTestingHelper getInstance() {
        return SingletonHolder.instance;
    }

    public PushNetworkQualityTestingHelper() {
    }

    public enum StateCode {
        getPushTestConfigError,
        checkFileSuccess,
        checkFileFailed,
        downloadFailed,
        pushUrlInvalid,
        getNodeIpFailed,
        uploadUrlInvalid,
        uploadFailed,
    }

    public interface ResultListener {

    }

    public boolean downloadStarted = false;
    public boolean uploadStarted = false;
    /**
     * 已取消检测
     */
    public boolean cancelled = false;

    /**
     * Held weakly so the shared static instance does not keep the listener's owner reachable.
     */
    public WeakReference<ResultListener> listener;

    public PushTestFileBean.ValueBean testFile;
    public DownloadTask downloadTask;

    public synchronized void cancelPushTest() {
        DebugLogger.debug("PushNetworkQualityTestingHelper", "cancelPushTest");
        cancelled = true;
        listener = null;
    }

    public void clear() {
        DebugLogger.debug("PushNetworkQualityTestingHelper", "clear");
        cancelPushTest();
        cancelDownload();
        listener = null;
    }

    public final void cancelDownload() {
        DebugLogger.debug("PushNetworkQualityTestingHelper", "cancelDoload");
        // A test file with no URL skips the URL cancel; the task is cancelled only if it is not
        // already cancelled.
        if (testFile != null && !TextUtils.isEmpty(testFile.url)) {
            OkDownloadManager.getInstance().cancelByUrl(testFile.url);
        }
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.cancel();
        }
    }
}
