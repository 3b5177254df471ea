/*
 * Describes one download for DownloadManager: source URL, target path, a listener for start,
 * progress, completion and numeric error codes, an optional tag used as the progress view, and a
 * cancel flag polled by the download thread. Equality depends on the URL and on neither task being
 * cancelled, and DownloadManager's duplicate checks and queue removal rely on that. The
 * constructor that takes a context also registers the task as a callback on that context through
 * KKBaseContext.dispatchToContext.
 */
package app.download;

import android.content.Context;

import com.galmeto.kkcommon.activity.KKBaseContext;

/**
 * Download Task
 */
public class DownloadTask implements KKBaseContext.WrapperListener {
    public String url = "";
    public String path = "";
    public Context context;
    public TaskListener listener;
    public Object tag;
    public boolean cancelled;

    public DownloadTask(String url, String path, TaskListener listener) {
        super();
        this.url = url;
        this.path = path;
        this.cancelled = false;
        this.listener = listener;
    }

    /**
     * A no-op listener lets the download thread call listener methods on this task without null
     * checks.
     */
    public DownloadTask(String url, String path) {
        super();
        this.url = url;
        this.path = path;
        this.cancelled = false;
        this.listener = new TaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onComplete(String url, String path) {

            }

            @Override
            public void onError(String url, long result) {

            }
        };
    }

    public DownloadTask(Context context, String url, String path, TaskListener listener) {
        this(url, path, listener);
        this.context = context;
        // The registration runs through dispatchToContext, and register adds this task to the
        // context's callback list.
        KKBaseContext.dispatchToContext(context, c -> register(c));
    }

    private void register(KKBaseContext context) {
        context.addCallback(this);
    }

    public Context getContext() {
        return context;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Equal means the same non-null URL with neither task cancelled; once cancelled, a task equals
     * no task, itself included.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DownloadTask) {
            DownloadTask dlTask = (DownloadTask) o;
            return url != null
                    && url.equals(dlTask.getUrl())
                    && !cancelled
                    && !dlTask.isCancelled();
        }
        return false;
    }

    public interface TaskListener {
        void onStart();

        void onProgress(int percent);

        void onComplete(String url, String path);

        void onError(String url, long result);
    }

    /**
     * Only sets the flag. DownloadManager's thread checks it before starting the task and between
     * copied chunks.
     */
    public void cancel() {
        this.cancelled = true;
    }
}
