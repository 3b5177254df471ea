/*
 * RxJava error consumer that runs the subclass's handleError first and then reports the error. It
 * shows a toast and debug log only while the network is reachable, always records the message with
 * LogRecorder under "error", and may open a retry dialog on the current activity. retryDialog
 * holds that dialog, and the application-wide finishing flag gates any new one.
 */
package app.network;

import com.galmeto.commonbase.base.LibApplication;

import app.util2.NetworkUtils;
import app.util2.ToastUtils;
import app.core.view.dialog.alert.DialogButtons;
import app.core.view.dialog.alert.TipDialog;
import app.core.view.dialog.alert.TipDialogBuilder;
import app.logging.base.LogRecorder;
import app.util3.DebugLogger;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public abstract class DefaultErrorConsumer implements Consumer<Throwable> {

    public TipDialog retryDialog;
    public WeakReference<?> retryDialogShown;

    public abstract void handleError(Throwable throwable);

    @Override
    public void accept(Throwable throwable) throws Exception {
        // Subclass handling runs before reporting, so an exception thrown there skips the toast,
        // the log record and the dialog.
        handleError(throwable);
        if (NetworkUtils.isAvailable(LibApplication.getInstance())) {
            throwable.printStackTrace();
            ToastUtils.showBottomShortToast(throwable.getMessage());
            DebugLogger.log("DefaultConsumer", throwable.getMessage());
        }
        LogRecorder.getInstance().record("error", throwable.getMessage());
        // Only one retry prompt is shown at a time across the application.
        if (retryDialogShown != null && retryDialog == null
                && !LibApplication.getInstance().finishing) {
            // The shared flag is set before the dialog is built, so every later error, from any
            // consumer, fails the check above.
            LibApplication.getInstance().finishing = true;
            retryDialog = new TipDialogBuilder().setActivity(LibApplication.getInstance().getCurrentActivity())
                    .setTitle("提示")
                    .setMessage("网络请求失败，是否重试")
                    .setConfirmText("确定")
                    .setCancelable(false)
                    .setCancelText("取消")
                    .setConfirmListener(new DialogButtons.OnClick() {
                    })
                    .setCancelListener(new DialogButtons.OnClick() {
                    }).show();
        }
    }
}
