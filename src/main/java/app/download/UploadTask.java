/*
 * Holds the key, type, status and optional callback, context and extra data for one upload tracked
 * with Uploadmanager's UploadStatus values. A new task starts as STAND_BY, and isCanceled is true
 * only after setStatus stores CANCELED. Two tasks are equal when the key is non-null and both key
 * and type match, whatever their status.
 */
package app.download;

import android.content.Context;

import com.galmeto.kkcommon.sns.filetrans.Uploadmanager;

/**
 * upload task
 */
public class UploadTask {
    public String key;
    public int type;

    public Object callback;
    public Context context;
    public Object extra;

    /**
     * Written through setStatus; isCanceled reads it.
     */
    public Uploadmanager.UploadStatus status;


    public UploadTask(String key, int type) {
        super();
        this.key = key;
        this.type = type;

        status = Uploadmanager.UploadStatus.STAND_BY;
    }

    public Context getContext() {
        return context;
    }

    public Object getCallback() {
        return callback;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public boolean isCanceled() {
        return status == Uploadmanager.UploadStatus.CANCELED;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UploadTask) {
            UploadTask task = (UploadTask) o;
            // Status, callback, context and extra play no part in equality, so a cancelled task
            // still equals a fresh task with the same key and type.
            return key != null && key.equals(task.getKey()) && type == task.getType();
        }

        return false;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }

    public void setStatus(Uploadmanager.UploadStatus status) {
        this.status = status;
    }
}
