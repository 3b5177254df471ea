/*
 * A popup attached to an anchor view that offers three actions: copy, share and clear. onCreate
 * binds the pop_sect_more layout and wires each row, so a tap calls the matching ClickListener
 * method given at construction and then closes the popup.
 */
package com.galmeto.module_sect.ui.pop

import android.content.Context
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.core.AttachPopupView
import com.galmeto.module_sect.R
import com.galmeto.module_sect.databinding.PopSectMoreBinding
import com.tendcloud.dot.DotOnclickListener
import com.lxj.xpopup.animator.EmptyAnimator

class SectMorePop(context: Context, clickListener: ClickListener) : AttachPopupView(context) {
    private val listener = clickListener

    interface ClickListener {
        fun onCopy()
        fun onShare()
        fun onClear()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_sect_more
    }

    override fun getPopupAnimator(): PopupAnimator {
        // EmptyAnimator replaces the attach animation, so the popup appears and disappears without
        // a transition.
        return EmptyAnimator(popupContentView)
    }

    override fun onCreate() {
        super.onCreate()

        val binding = PopSectMoreBinding.bind(popupImplView)
        // The explainLayout row maps to onCopy. Each callback runs before dismiss, while the popup
        // is still showing.
        binding.explainLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
            listener.onCopy()
            dismiss()
        })

        binding.shareLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
            listener.onShare()
            dismiss()

        })

        binding.outLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
            listener.onClear()
            dismiss()
        })
    }
}
