/*
 * Bottom popup shown while a star PK is being matched; its cancel button calls a weakly held
 * VoidCallback and then dismisses. setData picks the layout by type, and the update methods write
 * the countdown and status text into views cached during onCreate.
 */
package com.galmeto.meshow.push.mgr.pk.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import app.callback.VoidCallback
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.meshow.push.R
import com.galmeto.meshow.push.databinding.PopPkStarMatchingBinding
import com.tendcloud.dot.DotOnclickListener
import java.lang.ref.WeakReference

@SuppressLint("SetTextI18n")
class StarPkMatchingPop(context: Context, val callbackRef: WeakReference<VoidCallback>) :
    BottomPopupView(context) {

    var bind: PopPkStarMatchingBinding? = null
    var pkMatchTime: TextView? = null
    var pkMatchDesc: TextView? = null
    var type: Int? = null

    override fun getImplLayoutId() = R.layout.pop_pk_star_matching

    override fun onCreate() {
        super.onCreate()
        bind = PopPkStarMatchingBinding.bind(popupImplView)

        val binding = bind ?: return
        pkMatchTime = binding.tvMatchTime
        pkMatchDesc = binding.tvMatchDesc
        // Only type 0 hides the countdown and description and shows the waiting hint; a null type,
        // before any setData, counts as non-zero.
        binding.tvMatchTime.visibility = if (type == 0) View.GONE else View.VISIBLE
        binding.tvMatchDesc.visibility = if (type == 0) View.GONE else View.VISIBLE
        binding.tvWaitingHint.visibility = if (type == 0) View.VISIBLE else View.GONE
        binding.tvCancel.text = if (type == 0) "取消" else "取消匹配"

        binding.tvCancel.setOnClickListener(DotOnclickListener.getDotOnclickListener { onCancelClick() })
    }

    private fun onCancelClick() {
        callbackRef.get()?.invoke()
        dismiss()
    }

    /**
     * Shows whole seconds by integer division, e.g. 9999 ms shows 9s; before onCreate the cached
     * view is null and the call does nothing.
     */
    fun updateCountdown(millisUntilFinished: Long){
        pkMatchTime?.text = "${(millisUntilFinished / 1000).toInt()}s"
    }

    fun showSearchingHint() {
        pkMatchDesc?.text = "正在努力寻找对手…"
    }

    fun showMatchingHint() {
        pkMatchDesc?.text = "当前等级主播较少，正在匹配高等级主播…"
    }

    fun setData(type: Int) {
        this.type = type
        if (bind != null) {
            onCreate()
        }
    }
}
