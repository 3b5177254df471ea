/*
 * Shows a drop-down panel with three tappable rows, tracks the chosen row in checkType as 1, 2 or
 * 3, and reports taps through an OnCheckTypeListener. onCreate attaches the click handlers and
 * paints the rows once from checkType without notifying anyone. Each tap then stores the new value
 * and calls updateTabViews, which restyles the rows and calls the listener. The chosen row gets
 * bold text, the accent color and a visible indicator image; the other two rows get normal text,
 * the plain color and a hidden image.
 */
package com.galmeto.module_order.ui.weight

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import base.common.util.ResourceUtil
import com.lxj.xpopup.impl.PartShadowPopupView
import com.galmeto.module_order.R

class OrderListExpandPop(context: Context) : PartShadowPopupView(context) {

    /**
     * Receives a code for the tapped row. The code is not always the same number as checkType; see
     * the calls at the end of updateTabViews.
     */
    interface OnCheckTypeListener {
        fun onCheckTypeChanged(type: Int)
    }

    /**
     * Defaults to 1 so the first tab starts selected. Set this before onCreate() runs to choose which tab
     * is first highlighted.
     */
    var checkType = 1
    /**
     * setCallback writes this same field. While it is null, taps still restyle the rows but
     * nothing is reported.
     */
    var mCallback: OnCheckTypeListener? = null

    companion object {
        /**
         * Both colors are resolved on first use and then shared by every instance, so a later
         * change to the color resources is not picked up.
         */
        private val colorTabNormal by lazy { ResourceUtil.getColor(R.color.color_333333) }
        private val colorTabSelected by lazy { ResourceUtil.getColor(R.color.theme_colorAccent) }
    }

    override fun getImplLayoutId(): Int {
        // The layout must contain every row, text and image id that onCreate and updateTabViews
        // look up.
        return R.layout.order_expand_layout
    }

    override fun onCreate() {
        popupImplView.setBackgroundColor(ResourceUtil.getColor(R.color.white))
        // Each handler stores checkType before restyling, so the field always matches the last
        // tapped row. That value is then what the next onCreate paints.
        findViewById<RelativeLayout>(R.id.order_all_ll).setOnClickListener {
            checkType = 1
            updateTabViews(checkType)
        }
        findViewById<RelativeLayout>(R.id.order_free_ll).setOnClickListener {
            checkType = 2
            updateTabViews(checkType)
        }
        findViewById<RelativeLayout>(R.id.order_no_ll).setOnClickListener {
            checkType = 3
            updateTabViews(checkType)
        }
        // 2 and 3 get their own branches here; every other value highlights the order_all tab.
        if (checkType == 2) {
            // This branch only paints the rows and fires no callback, so the value set before
            // creation reaches the listener only after a later tap.
            findViewById<TextView>(R.id.order_all_tv).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(R.id.order_all_tv).setTextColor(colorTabNormal)
            findViewById<ImageView>(R.id.order_all_iv).visibility = View.GONE

            findViewById<TextView>(R.id.order_free_tv).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<TextView>(R.id.order_free_tv).setTextColor(colorTabSelected)
            findViewById<ImageView>(R.id.order_free_iv).visibility = View.VISIBLE

            findViewById<TextView>(R.id.order_no_tv).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(R.id.order_no_tv).setTextColor(colorTabNormal)
            findViewById<ImageView>(R.id.order_no_iv).visibility = View.GONE
        } else if (checkType == 3) {
            findViewById<TextView>(R.id.order_all_tv).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(R.id.order_all_tv).setTextColor(colorTabNormal)
            findViewById<ImageView>(R.id.order_all_iv).visibility = View.GONE

            findViewById<TextView>(R.id.order_free_tv).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(R.id.order_free_tv).setTextColor(colorTabNormal)
            findViewById<ImageView>(R.id.order_free_iv).visibility = View.GONE

            findViewById<TextView>(R.id.order_no_tv).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<TextView>(R.id.order_no_tv).setTextColor(colorTabSelected)
            findViewById<ImageView>(R.id.order_no_iv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.order_all_tv).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<TextView>(R.id.order_all_tv).setTextColor(colorTabSelected)
            findViewById<ImageView>(R.id.order_all_iv).visibility = View.VISIBLE

            findViewById<TextView>(R.id.order_free_tv).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(R.id.order_free_tv).setTextColor(colorTabNormal)
            findViewById<ImageView>(R.id.order_free_iv).visibility = View.GONE

            findViewById<TextView>(R.id.order_no_tv).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(R.id.order_no_tv).setTextColor(colorTabNormal)
            findViewById<ImageView>(R.id.order_no_iv).visibility = View.GONE
        }
    }

    /**
     * Only stores the value. The views show it when onCreate() next paints them.
     */
    fun selectFreeType() {
        checkType = 2
    }

    fun setCallback(callback: OnCheckTypeListener?) {
        mCallback = callback
    }

    /**
     * Restyles the rows for type and calls the listener, but does not write checkType itself. A
     * direct call therefore leaves the field unchanged. Values other than 1, 2 and 3 match no
     * branch, so no view changes and no callback runs.
     */
    fun updateTabViews(type: Int) {
        when (type) {
            1 -> {
                findViewById<TextView>(R.id.order_all_tv).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<TextView>(R.id.order_all_tv).setTextColor(colorTabSelected)
                findViewById<ImageView>(R.id.order_all_iv).visibility = View.VISIBLE

                findViewById<TextView>(R.id.order_free_tv).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.order_free_tv).setTextColor(colorTabNormal)
                findViewById<ImageView>(R.id.order_free_iv).visibility = View.GONE

                findViewById<TextView>(R.id.order_no_tv).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.order_no_tv).setTextColor(colorTabNormal)
                findViewById<ImageView>(R.id.order_no_iv).visibility = View.GONE

                // Row 1 reports -1 rather than its own checkType of 1.
                mCallback?.onCheckTypeChanged(-1)
            }
            2 -> {
                findViewById<TextView>(R.id.order_all_tv).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.order_all_tv).setTextColor(colorTabNormal)
                findViewById<ImageView>(R.id.order_all_iv).visibility = View.GONE

                findViewById<TextView>(R.id.order_free_tv).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<TextView>(R.id.order_free_tv).setTextColor(colorTabSelected)
                findViewById<ImageView>(R.id.order_free_iv).visibility = View.VISIBLE

                findViewById<TextView>(R.id.order_no_tv).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.order_no_tv).setTextColor(colorTabNormal)
                findViewById<ImageView>(R.id.order_no_iv).visibility = View.GONE

                // Row 2 is the only row that reports the same number it stores in checkType.
                mCallback?.onCheckTypeChanged(2)
            }
            3 -> {
                findViewById<TextView>(R.id.order_all_tv).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.order_all_tv).setTextColor(colorTabNormal)
                findViewById<ImageView>(R.id.order_all_iv).visibility = View.GONE

                findViewById<TextView>(R.id.order_free_tv).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.order_free_tv).setTextColor(colorTabNormal)
                findViewById<ImageView>(R.id.order_free_iv).visibility = View.GONE

                findViewById<TextView>(R.id.order_no_tv).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<TextView>(R.id.order_no_tv).setTextColor(colorTabSelected)
                findViewById<ImageView>(R.id.order_no_iv).visibility = View.VISIBLE

                // Row 3 reports 1. Across all rows the listener receives -1, 2 and 1 for checkType
                // 1, 2 and 3. For example, tapping order_no_ll sets checkType to 3 and passes 1 to
                // onCheckTypeChanged.
                mCallback?.onCheckTypeChanged(1)
            }
        }
    }
}
