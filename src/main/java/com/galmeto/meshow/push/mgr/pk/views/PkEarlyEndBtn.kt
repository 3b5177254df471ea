/*
 * Button view that lets the anchor end a PK early after confirming in a dialog. A click opens a
 * MaterialDialog that is built on first use and then reused. Agreeing removes the view from its
 * parent, runs the weakly held callback and closes the dialog, while the other button only closes
 * it. When the view leaves the window it cancels the countdown animator and closes any open
 * dialog, so the dialog does not stay up after the button is gone.
 */
package com.galmeto.meshow.push.mgr.pk.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.VoidCallback
import app.util3.DebugLogger
import app.util3.Util
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.galmeto.meshow.push.R
import java.lang.ref.WeakReference

class PkEarlyEndBtn @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    companion object {
        val TAG = PkEarlyEndBtn::class.simpleName

        private fun onEndButtonClick(btn: PkEarlyEndBtn, v: View) {
            btn.showDialog()
        }

        private fun onPositiveClick(btn: PkEarlyEndBtn, dlg: MaterialDialog, which: DialogAction) {
            // removeSelf runs first; when the view is attached, removeView triggers
            // onDetachedFromWindow, which cancels the countdown and dismisses the dialog before
            // the callback is invoked.
            btn.removeSelf()
            btn.callbackRef?.get()?.invoke()
            btn.dialog!!.dismiss()
        }

        private fun onNegativeClick(btn: PkEarlyEndBtn, dlg: MaterialDialog, which: DialogAction) {
            btn.dialog!!.dismiss()
        }
    }

    private val contentText: TextView
    private val endButton: Button
    /**
     * Weak and null until a caller assigns it; if its owner has been collected, agreeing still
     * removes the view but runs no end action.
     */
    var callbackRef: WeakReference<VoidCallback>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.push_actor_pk_early_end_btn, this, true)
        contentText = findViewById(R.id.early_end_pk_content)
        endButton = findViewById(R.id.early_end_pk_btn)
        endButton.setOnClickListener{
            onEndButtonClick(this, it)
        }

    }

    fun removeSelf() {
        DebugLogger.debug(TAG, "hideBtn")
        (parent as? ViewGroup)?.removeView(this)
    }

    // 关闭提前结束pk对话框
    fun dismissDialog() {
        dialog?.dismiss()
    }

    private var dialog: MaterialDialog? = null
    private var dialogContent: TextView? = null

    // 展示提前结束pk对话框
    fun showDialog() {
        DebugLogger.debug(TAG, "showEarlyEndDialog")
        // The message is formatted only on this first build, so countDown is read once, for
        // example 3 at that moment; later changes to countDown do not reach the reused dialog.
        if (dialog == null) {
            dialog = Util.buildMaterialDialog(
                context,
                null,
                Util.getFormattedString(R.string.kk_early_end_pk_dialog_contnet, 10, countDown),
                Util.getStringRes(R.string.kk_agree),
                {dlg: MaterialDialog, which: DialogAction ->
                    onPositiveClick(this, dlg, which)
                },
                Util.getStringRes(R.string.kk_agreed),
                {dlg: MaterialDialog, which: DialogAction ->
                    onNegativeClick(this, dlg, which)
                },
                true, true
            )
        }
        dialogContent = dialog!!.contentView
        dialog!!.show()
    }

    private val countDownAnimator by lazy {
        // Counts from 19 down to 0 over 20000 ms, about one step per second; being lazy, it is
        // created on first access, which cancelCountDown also triggers.
        ValueAnimator.ofInt(19, 0).setDuration(20000)
    }

    var countDown = 3

    private fun cancelCountDown() {
        countDownAnimator?.removeAllListeners()
        countDownAnimator?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelCountDown()
        dismissDialog()
    }
}
