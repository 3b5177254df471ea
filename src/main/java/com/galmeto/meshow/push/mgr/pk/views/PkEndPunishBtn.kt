/*
 * Clickable view that asks for confirmation in a dialog before running a weakly held callback. A
 * tap anywhere on the view opens the dialog; confirming runs the callback and then removes the
 * view from its parent. The other choice runs no code of its own.
 */
package com.galmeto.meshow.push.mgr.pk.views

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.callback.VoidCallback
import app.util3.Util
import com.galmeto.meshow.push.R
import java.lang.ref.WeakReference

class PkEndPunishBtn @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    companion object {
        private fun onPunishClick(btn: PkEndPunishBtn, view: View) {
            btn.showDialog()
        }

        /**
         * The callback runs before the view is removed, so it can still find the view in its
         * parent; if the reference has been collected, the view is removed anyway.
         */
        private fun onPositiveClick(btn: PkEndPunishBtn, dialog: DialogInterface, i: Int) {
            val cb = btn.callbackRef?.get()
            cb?.invoke()
            btn.removeSelf()
        }

        private fun onNegativeClick(dialog: DialogInterface, i: Int) {

        }
    }

    var callbackRef: WeakReference<VoidCallback>? = null

    init {
        inflate(context, R.layout.push_pk_end_punish_btn, this)
        setOnClickListener {
            onPunishClick(this, it)
        }
    }

    fun removeSelf() {
        (parent as? ViewGroup)?.removeView(this)
    }

    var endDialog: Dialog? = null
    fun showDialog() {
        // A dialog left showing from an earlier tap is closed before the new one is created, so
        // endDialog never points at a stale dialog that is still open.
        endDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        endDialog = Util.showConfirmDialog(
            context,
            null,
            Util.getStringRes(R.string.kk_meshow_punishment_dialog),
            Util.getStringRes(R.string.kk_ok),
            {
                dialog: DialogInterface, i: Int ->
                onPositiveClick(this, dialog, i)
            },
            Util.getStringRes(R.string.kk_deliver_doll_think),
            {
                dialog: DialogInterface, i: Int ->
                onNegativeClick(dialog, i)
            },
            false
        )
        endDialog?.show()
    }


}
