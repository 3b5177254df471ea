/*
 * Fetches record URLs from the server and downloads each one to a fixed .svga path under the app's
 * root directory. requestRecords submits the request, and its callback passes each non-empty URL
 * to downloadRecord. downloadRecord maps a record kind to a path through getRecordPath and starts
 * a download only when that file is missing.
 */
package app.util3;

import android.text.TextUtils;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetBreakRecordVideoReq;

import app.download.DownloadManager;
import app.download.DownloadTask;
import app.http.request.HttpTaskManager;

import java.io.File;
import java.util.Objects;

public class BreakRecordManager {

    public static final String TAG = BreakRecordManager.class.getSimpleName();

    /**
     * The instance is built when Holder is first loaded, which happens on the first getInstance
     * call.
     */
    public static class Holder {
        public static BreakRecordManager INSTANCE = new BreakRecordManager();
    }

    public static BreakRecordManager getInstance() {
        return BreakRecordManager.Holder.INSTANCE;
    }

    public static String getRecordDirectory() {
        return Global.ROOT_PATH;
    }

    /**
     * Throws NullPointerException for a null or empty name, because getRecordPath returns null in
     * that case.
     */
    public File getRecordFile(String name) {
        String key = getRecordPath(name);
        Objects.requireNonNull(key);
        return new File(key);
    }

    public void requestRecords() {
        HttpTaskManager.getInstance().submitDefault(new GetBreakRecordVideoReq(Util.getAppContext(), rs -> {
            if (rs.isSuccess() && rs.getValue() != null && rs.getValue().value != null) {
                // The path depends only on the record kind, so every item in the response writes
                // to the same three files, and a file already on disk is not fetched again.
                for (GetBreakRecordVideoReq.BreakRecordVideoValue items : rs.getValue().value) {
                    if (!TextUtils.isEmpty(items.breakDailyRecord)) {
                        downloadRecord(items.breakDailyRecord, "breakDailyRecord");
                    }
                    if (!TextUtils.isEmpty(items.breakTotalRecord)) {
                        downloadRecord(items.breakTotalRecord, "breakTotalRecord");
                    }
                    if (!TextUtils.isEmpty(items.loveRecord)) {
                        downloadRecord(items.loveRecord, "loveRecord");
                    }
                }
            }
        }));
    }

    public static void downloadRecord(String url, String name) {
        String key = getRecordPath(name);
        Objects.requireNonNull(key);
        File recordFile = new File(key);
        if (recordFile.exists()) return;
        // The listener only logs start, success and failure; progress reports are ignored.
        DownloadManager.getInstance().startDownload(new DownloadTask(url, getRecordPath(name), new DownloadTask.TaskListener() {
            @Override
            public void onComplete(String url, String path) {
                DebugLogger.verbose(getTag(), "Download Success");
            }

            @Override
            public void onStart() {
                DebugLogger.verbose(getTag(), "Download Start");
            }

            @Override
            public void onProgress(int precent) {

            }

            @Override
            public void onError(String url, long code) {
                DebugLogger.verbose(getTag(), "Download Failed");
            }
        }));
    }

    /**
     * Any name other than the daily or total kinds goes to the love folder. For example,
     * breakTotalRecord gives the root plus breakRecord/total/breakTotalRecord.svga. The root is
     * joined without a separator, so it must end with one.
     */
    public static String getRecordPath(String name) {
        if (TextUtils.isEmpty(name)) return null;
        if (name.equals("breakDailyRecord")) {
            return getRecordDirectory() + "breakRecord/daily/" +name+".svga";
        } else if (name.equals("breakTotalRecord")) {
            return getRecordDirectory() + "breakRecord/total/" +name+".svga";
        } else {
            return getRecordDirectory() + "breakRecord/love/"+name+".svga";
        }
    }

    public static String getTag() {
        return TAG;
    }
}
