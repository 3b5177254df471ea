/*
 * Bottom sheet with two options: cancel only dismisses, while the other dismisses and then calls
 * the listener's onConfirm.
 */
package com.galmeto.module_sect.ui.pop

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.module_sect.R
import com.galmeto.module_sect.databinding.PopSectSettingBinding
import com.tendcloud.dot.DotOnclickListener

class SectEditBottomPop(context: Context, clickListener: ClickListener) : BottomPopupView(context) {
    private val listener = clickListener
    override fun getImplLayoutId(): Int {
        return R.layout.pop_sect_setting
    }

    override fun onCreate() {
        // Skips binding when the content view does not exist yet.
        if (popupImplView ==null)return
        val unbind = PopSectSettingBinding.bind(popupImplView)!!
        // The option group is set visible every time the sheet is created.
        unbind.pLayout.visibility = View.VISIBLE
        unbind.cancelText.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            dismiss() })
        unbind.outText.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            dismiss()
            listener.onConfirm()
        })
    }

    interface ClickListener{
        fun onConfirm()
    }
}
