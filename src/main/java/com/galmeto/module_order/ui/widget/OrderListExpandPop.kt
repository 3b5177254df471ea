/*
 * A drop-down popup with three tabs records the chosen tab in checkType, highlights it, and
 * reports each tap to an optional callback. onCreate binds the layout, wires the three tab rows
 * and draws the initial highlight from checkType. So selectSecondType has a visible effect only
 * when called before the popup is created. After that, each tap goes through a click listener that
 * sets checkType and then calls updateTabs. updateTabs restyles all three tabs and sends a code to
 * the callback. That code is -1 for the first tab, 2 for the second and 1 for the third.
 */
package com.galmeto.module_order.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.view.View
import app.res.AppUtils
import com.lxj.xpopup.impl.PartShadowPopupView
import com.galmeto.module_order.R
import com.galmeto.module_order.databinding.OrderExpandLayoutBinding
import com.tendcloud.dot.DotOnclickListener

class OrderListExpandPop(context: Context) : PartShadowPopupView(context) {

    interface CheckTypeCallback {
        fun onCheckTypeChanged(checkType: Int)
    }

    /**
     * Holds 1, 2 or 3 for the first, second or third tab. onCreate reads it for the starting
     * highlight, and each tap overwrites it.
     */
    var checkType = 1
    /**
     * Assigned only in onCreate. Calling updateTabs before the popup is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: OrderExpandLayoutBinding

    /**
     * When this is null, taps still restyle the tabs but report nothing.
     */
    var mCallback: CheckTypeCallback? = null

    fun setCallback(callback: CheckTypeCallback?) {
        mCallback = callback
    }

    override fun getImplLayoutId() = R.layout.order_expand_layout

    /**
     * Changes only the field. There is no restyle and no callback, so calling it after onCreate
     * leaves the visible highlight unchanged until the next tap.
     */
    fun selectSecondType() {
        checkType = 2
    }

    override fun onCreate() {
        // popupImplView is the view inflated from getImplLayoutId, so its ids match
        // OrderExpandLayoutBinding.
        binding = OrderExpandLayoutBinding.bind(popupImplView)
        popupImplView.setBackgroundColor(AppUtils.getColorById(R.color.white))
        // Each listener sets the field before calling updateTabs, which keeps checkType equal to
        // the highlighted tab. Tapping the tab that is already selected fires the callback again
        // with the same code.
        binding.orderAllLl.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            checkType = 1
            updateTabs(checkType)
        })
        binding.orderFreeLl.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            checkType = 2
            updateTabs(checkType)
        })
        binding.orderNoLl.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            checkType = 3
            updateTabs(checkType)
        })
        // Initial styling follows checkType: 2 and 3 their own tab, anything else the first tab.
        // No callback fires here.
        if (checkType == 2) {
            binding.orderAllTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            binding.orderAllTv.setTextColor(COLOR_TAB_NORMAL)
            binding.orderAllIv.visibility = View.GONE
            binding.orderFreeTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            binding.orderFreeTv.setTextColor(COLOR_TAB_SELECTED)
            binding.orderFreeIv.visibility = View.VISIBLE
            binding.orderNoTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            binding.orderNoTv.setTextColor(COLOR_TAB_NORMAL)
            binding.orderNoIv.visibility = View.GONE
        } else if (checkType == 3) {
            binding.orderAllTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            binding.orderAllTv.setTextColor(COLOR_TAB_NORMAL)
            binding.orderAllIv.visibility = View.GONE
            binding.orderFreeTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            binding.orderFreeTv.setTextColor(COLOR_TAB_NORMAL)
            binding.orderFreeIv.visibility = View.GONE
            binding.orderNoTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            binding.orderNoTv.setTextColor(COLOR_TAB_SELECTED)
            binding.orderNoIv.visibility = View.VISIBLE
        } else {
            binding.orderAllTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            binding.orderAllTv.setTextColor(COLOR_TAB_SELECTED)
            binding.orderAllIv.visibility = View.VISIBLE
            binding.orderFreeTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            binding.orderFreeTv.setTextColor(COLOR_TAB_NORMAL)
            binding.orderFreeIv.visibility = View.GONE
            binding.orderNoTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            binding.orderNoTv.setTextColor(COLOR_TAB_NORMAL)
            binding.orderNoIv.visibility = View.GONE
        }
    }

    /**
     * The parameter shadows the field and is never written back. A direct call such as
     * updateTabs(3) highlights the third tab while checkType keeps its old value. Values other
     * than 1, 2 and 3 change nothing and fire no callback.
     */
    fun updateTabs(checkType: Int) {
        when (checkType) {
            1 -> {
                binding.orderAllTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                binding.orderAllTv.setTextColor(COLOR_TAB_SELECTED)
                binding.orderAllIv.visibility = View.VISIBLE
                binding.orderFreeTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.orderFreeTv.setTextColor(COLOR_TAB_NORMAL)
                binding.orderFreeIv.visibility = View.GONE
                binding.orderNoTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.orderNoTv.setTextColor(COLOR_TAB_NORMAL)
                binding.orderNoIv.visibility = View.GONE
                // The first tab reports -1, not its own number.
                mCallback?.onCheckTypeChanged(-1)
            }
            2 -> {
                binding.orderAllTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.orderAllTv.setTextColor(COLOR_TAB_NORMAL)
                binding.orderAllIv.visibility = View.GONE
                binding.orderFreeTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                binding.orderFreeTv.setTextColor(COLOR_TAB_SELECTED)
                binding.orderFreeIv.visibility = View.VISIBLE
                binding.orderNoTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.orderNoTv.setTextColor(COLOR_TAB_NORMAL)
                binding.orderNoIv.visibility = View.GONE
                // The second tab reports 2, the same as its own number.
                mCallback?.onCheckTypeChanged(2)
            }
            3 -> {
                binding.orderAllTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.orderAllTv.setTextColor(COLOR_TAB_NORMAL)
                binding.orderAllIv.visibility = View.GONE
                binding.orderFreeTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.orderFreeTv.setTextColor(COLOR_TAB_NORMAL)
                binding.orderFreeIv.visibility = View.GONE
                binding.orderNoTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                binding.orderNoTv.setTextColor(COLOR_TAB_SELECTED)
                binding.orderNoIv.visibility = View.VISIBLE
                // The third tab reports 1. Tapping it therefore gives checkType 3 here but 1 to
                // the callback.
                mCallback?.onCheckTypeChanged(1)
            }
        }
    }

    companion object {
        /**
         * Both colours are resolved once, on first use, and shared by every popup instance.
         */
        private val COLOR_TAB_NORMAL by lazy { AppUtils.getColorById(R.color.color_333333) }
        private val COLOR_TAB_SELECTED by lazy { AppUtils.getColorById(R.color.theme_colorAccent) }
    }
}
