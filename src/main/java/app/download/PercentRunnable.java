/*
 * Main-thread task that DownloadManager posts to show one progress value on whatever object the
 * download task's tag holds. A TextView gets the loading string followed by the percent, and a
 * ProgressBar or ProgressDialog gets setProgress. Any other object is only logged.
 */
package app.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.R;

import app.util3.DebugLogger;

/**
 * 当前进度
 */
public class PercentRunnable implements Runnable {
    public Context context;
    public int percent = 0;
    public Object view;
    public final String tag = "PercentRunnable";

    public PercentRunnable(Context context, int percent, Object view) {
        this.context = context;
        this.percent = percent;
        this.view = view;
    }

    @Override
    public void run() {
        DebugLogger.debug("PercentRunnable", "runnable==>" + percent + ", percentView=" + view);
        // A null view is ignored; the TextView branch also needs a context to read the string
        // resource.
        if (view == null) return;
        if (view instanceof TextView) {
            if (null != context) {
                ((TextView) view).setText(context.getString(R.string.kk_loading) + percent + "%");
            }
        } else if (view instanceof ProgressBar) {
            ((ProgressBar) view).setProgress(percent);
        } else if (view instanceof ProgressDialog) {
            // Only values from 1 to 99 reach the dialog, so 0 and 100 leave its current progress
            // unchanged.
            if (percent > 0 && percent < 100)
                ((ProgressDialog) view).setProgress(percent);
        } else {
            DebugLogger.warn(tag, "==>illegal View");
        }
    }

}
