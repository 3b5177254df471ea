package app.mvvm.base

import android.widget.TextView
import app.ui.UiFlags
import com.galmeto.commonres.widget.dialog.CustomLayoutDialog

/**
 * A screen that shows the view model's loading dialog: which layout it uses, how a message is
 * shown in it and what cancelling it does.
 */
interface LoadingDialogHost {

    fun isDialogEventEnabled(): Boolean = true

    fun getLoadingDialogLayoutId(): Int = UiFlags.loadingLayout

    /** Shows the dialog with the message (the layout's own text when it is empty). */
    fun showLoadingDialog(dialog: CustomLayoutDialog, msg: String?) {
        if (!msg.isNullOrEmpty()) {
            dialog.findViewById<TextView>(UiFlags.messageTextId)?.text = msg
        }
        dialog.setCancelable(UiFlags.cancelable)
        dialog.setOnCancelListener { onCancelLoadingDialog() }
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun dismissLoadingDialog(dialog: CustomLayoutDialog) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun onCancelLoadingDialog() {}
}
