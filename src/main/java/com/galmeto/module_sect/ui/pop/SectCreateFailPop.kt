/*
 * Centered popup shown when sect creation fails, using the dp_305 dimension for both its width and
 * its maximum width. The close image and the ticket button each only dismiss the popup, through
 * separate handlers in the companion object.
 */
package com.galmeto.module_sect.ui.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.module_sect.R
import com.galmeto.module_sect.databinding.SectCreateFailBinding
import com.tendcloud.dot.DotOnclickListener
import app.res.AppUtils

class SectCreateFailPop(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.sect_create_fail
    }

    override fun getPopupWidth(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.dp_305)
    }

    override fun getMaxWidth(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.dp_305)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {

        val unbind = SectCreateFailBinding.bind(popupImplView)!!

        // Each click wrapper passes this popup in, so the companion handler can dismiss it.
        unbind.closeImage.setOnClickListener(DotOnclickListener.getDotOnclickListener { onCancelClick(this@SectCreateFailPop,it) })
        unbind.ticketButton.setOnClickListener(DotOnclickListener.getDotOnclickListener { onOkClick(this@SectCreateFailPop,it) })

    }

    companion object{
        private fun onCancelClick(pop:SectCreateFailPop,view: View) {
            pop.dismiss()
        }

        private fun onOkClick(pop:SectCreateFailPop,view: View) {
           pop.dismiss()
        }
    }
}
