/*
 * Serves as the upload listener for one UploadTask at a time. startUpload stores the task and
 * starts an upload that reports back to this object. Progress updates whichever view the task's
 * callback supplies. The outcome is posted to MessageCenter as an AppMessage of code 206, carrying
 * either a PhotoNode or a failure text. The task field is the shared state: the final callbacks
 * clear it, and callbacks that arrive while it is null are ignored.
 */
package e.w.m.upload;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galmeto.commonbase.upload.UploadOption;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.PhotoNode;

import app.upload.UploadListener;
import app.upload.UploadManager;
import app.message.AppMessage;
import app.message.MessageCenter;
import app.download.UploadTask;
import app.util3.DebugLogger;

import org.json.JSONObject;

/**
 * upload service listener
 */
public class UploadTaskHandler implements UploadListener {

    public static final String logTag = "a";

    /**
     * Non-null only while an upload is in flight. It is cleared on success, on failure, when the
     * activity is finishing, and when there is no progress view.
     */
    public UploadTask task = null;
    /**
     * Set from the task's callback on each progress event and read by onUploadFailed. It is not
     * cleared along with task, so it keeps the last view seen.
     */
    public Object progressView;

    public static UploadTaskHandler newInstance() {
        return new UploadTaskHandler();
    }

    public void dismissDialogSafely(Dialog dialog) {
        if (null == dialog || !dialog.isShowing()) {
            return;
        }

        // The dialog's context must be a ContextWrapper. Its base context is checked so that a
        // dialog owned by a finishing or destroyed Activity is left as it is. A non-Activity base
        // context is always dismissed.
        Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
        if (context instanceof Activity) {
            // isDestroyed exists only from API 17, so older versions check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()
                        && !activity.isDestroyed()) {
                    dismiss(dialog);
                }
            } else {
                if (!((Activity) context).isFinishing()) {
                    dismiss(dialog);
                }
            }
        } else {
            dismiss(dialog);
        }
    }

    @Override
    public void onUploadSuccess(JSONObject object) {
        if (task == null) {
            return;
        }

        try {
            DebugLogger.verbose(logTag, "------------>>onSuccess" + object);
            // TagCode defaults to -1, so a null result or one without TagCode is reported as a
            // failure. Only TagCode 0 counts as success.
            int tagCode = -1;
            if (object != null && object.has("TagCode")) {
                tagCode = object.getInt("TagCode");
            }
            if (object != null && tagCode == 0) {
                // A missing url, thumbUrl or pictureId falls back to "", "" and 0 in the
                // PhotoNode.
                String url = "";
                if (object.has("url")) {
                    url = object.getString("url");
                }

                String thumbUrl = "";
                if (object.has("thumbUrl")) {
                    thumbUrl = object.getString("thumbUrl");
                }

                int pictureId = 0;
                if (object.has("pictureId")) {
                    pictureId = object.getInt("pictureId");
                }

                PhotoNode photo = new PhotoNode();

                photo.photoId = pictureId;
                photo.photoUrl = url;
                photo.thumbUrl = thumbUrl;

                MessageCenter.getInstance().dispatch(new AppMessage(206, 0L, task.getType(), null, null, photo));
            } else {
                MessageCenter.getInstance().dispatch(new AppMessage(206, 103L, task.getType(), null, null,
                        task.getContext().getString(R.string.kk_upload_failed)));
            }
        } catch (Exception ex) {
            // An exception, such as a JSONException from a wrongly typed field, ends the call
            // without any message. The finally block clears task either way.
            task = null;
        } finally {
            task = null;
        }
    }

    @Override
    public void onProgress(long current, long target, JSONObject object) {
        // update ui here
        int mPercent = (int) (((float) current / target) * 100);
        // mPercent uses float division, so 512 of 1024 gives 50. Through the int cast, a target of
        // 0 gives 0 when current is 0 and Integer.MAX_VALUE otherwise.
        DebugLogger.verbose(logTag, "------------>>mPercent" + mPercent);

        if (task == null) {
            return;
        }

        // Clearing task here means the later success or failure callback posts no message.
        if (isActivityFinishing(task.getContext())) {
            task = null;
            return;
        }

        if (task == null || task.getContext() == null
                || task.getCallback() == null) {
            return;
        }

        // The task's callback may be a TextView, ProgressBar, ProgressDialog or MaterialDialog.
        // Any other type is only logged.
        progressView = task.getCallback();
        if (progressView == null) {
            task = null;
            return;
        }

        if (progressView instanceof TextView) {
            if (task == null || task.getContext() == null) {
                return;
            }

            ((TextView) progressView).setText(task.getContext()
                    .getString(R.string.kk_uploading) + mPercent + "%");
        } else if (progressView instanceof ProgressBar) {
            ProgressBar progressBar = (ProgressBar) progressView;
            progressBar.setProgress(mPercent);
        } else if (progressView instanceof ProgressDialog) {
            // Dialogs are updated only for 1 to 99 percent. At 100, a MaterialDialog is dismissed
            // instead.
            if (mPercent > 0 && mPercent < 100) {
                ((ProgressDialog) progressView).setProgress(mPercent);
            }
        } else if (progressView instanceof MaterialDialog) {
            if (mPercent > 0 && mPercent < 100) {
                ((MaterialDialog) progressView).setProgress(mPercent);
            }
            if (mPercent == 100) {
                dismissDialogSafely((MaterialDialog) progressView);
                // 恢复进度
                ((MaterialDialog) progressView).setProgress(0);
            }
        } else {
            DebugLogger.warn(logTag, "==>illegal View");
        }
    }

    @Override
    public void onUploadFailed(Throwable error, JSONObject object) {
        DebugLogger.verbose(logTag, "------------>>onFailure" + error);
        if (task == null) {
            return;
        }
        // Failure posts the same message as an unsuccessful TagCode, but only when the task still
        // has a context. task is cleared either way.
        if (task.getContext() != null) {
            MessageCenter.getInstance().dispatch(new AppMessage(206, 103L, task.getType(),
                    null, null, task.getContext().getString(R.string.kk_upload_failed)));

            // dismiss progress
            if (null != progressView && progressView instanceof MaterialDialog) {
                // progressView is set only by onProgress, so a failure before any progress event
                // has no dialog to dismiss.
                dismissDialogSafely((MaterialDialog) progressView);
                // 恢复进度
                ((MaterialDialog) progressView).setProgress(0);
            }
        }
        task = null;
    }

    public void dismiss(Dialog dialog) {
        // Exceptions from dismiss are dropped. Errors and other Throwables propagate.
        try {
            dialog.dismiss();
        } catch (Exception ignored) {

        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * 检查activity是否已退出
     */
    public final boolean isActivityFinishing(Context context) {
        // Any non-Activity context, null included, counts as not finishing.
        boolean finishing = false;
        if (context instanceof Activity) {
            finishing |= ((Activity) context).isFinishing();
        }
        return finishing;
    }

    public void startUpload(UploadTask task) {
        // task is stored before the check, so a task without a context stays in the field when the
        // exception is thrown.
        this.task = task;
        if (task == null || task.getContext() == null) {
            throw new RuntimeException("upload task has no context");
        }

        // Passes the task type, the fixed value 2, null and the task key, with this handler as the
        // listener, so UploadManager reports back to the methods above.
        UploadOption option = new UploadOption(task.getType(), 2, null,
                task.getKey(), this);
        UploadManager.getInstance().startUpload(option);
    }

}
