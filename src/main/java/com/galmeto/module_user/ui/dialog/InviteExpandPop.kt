/*
 * Partial-shadow dropdown with three selectable rows. The chosen row shows a bold name, the accent
 * color and a visible logo; the other rows show a normal name, the grey color and a hidden logo.
 * checkType holds the 1-based choice. onCreate paints the initial state from checkType without
 * notifying anyone. A row tap sets checkType and calls updateTabs, which repaints the rows and
 * reports a 0-based index to mCallback.
 */
package com.galmeto.module_user.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.view.View
import com.lxj.xpopup.impl.PartShadowPopupView
import com.galmeto.module_user.R
import com.galmeto.module_user.databinding.InviteExpandLayoutBinding
import com.tendcloud.dot.DotOnclickListener
import app.res.AppUtils

class InviteExpandPop(context: Context) : PartShadowPopupView(context) {
    /**
     * Assigned only in onCreate, so calling updateTabs before the popup is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: InviteExpandLayoutBinding

    /**
     * Set before showing to preselect a row. onCreate highlights row two for 2 and row three for 3;
     * any other value highlights row one.
     */
    var checkType = 1
    /**
     * Receives the 0-based index of the tapped row; when it is null, taps only repaint the rows.
     */
    var mCallback: OnTabChangeListener? = null

    /**
     * Has the same effect as assigning mCallback directly.
     */
    fun setCallback(callback: OnTabChangeListener?) {
        this.mCallback = callback
    }

    override fun getImplLayoutId(): Int {
        return R.layout.invite_expand_layout
    }


    companion object {
        /**
         * Both colors are resolved from resources on first use and then shared by every instance
         * through the companion object.
         */
        private val COLOR_TAB_NORMAL: Int by lazy { AppUtils.getColorById(R.color.color_333333) }

        private val COLOR_TAB_SELECTED: Int by lazy { AppUtils.getColorById(R.color.theme_colorAccent) }
    }

    override fun onCreate() {
        binding = InviteExpandLayoutBinding.bind(popupImplView)

        // Paints the content view itself white, separate from the shadow drawn around it.
        popupImplView.setBackgroundColor(AppUtils.getColorById(R.color.white))
        // Each tap stores the new choice in checkType before repainting, so checkType always
        // reflects the last row picked.
        binding.firstRow.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            checkType = 1
            updateTabs(checkType)
        })
        binding.secondRow.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            checkType = 2
            updateTabs(checkType)
        })

        binding.thirdRow.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            checkType = 3
            updateTabs(checkType)
        })

        // The initial painting mirrors updateTabs but never calls mCallback. Any checkType other
        // than 2 or 3, including 0 or 4, falls through to the row-one branch.
        if (checkType == 2) {
            binding.firstName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            binding.firstName.setTextColor(COLOR_TAB_NORMAL)
            binding.firstLogo.visibility = View.GONE

            binding.secondName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            binding.secondName.setTextColor(COLOR_TAB_SELECTED)
            binding.secondLogo.visibility = View.VISIBLE

            binding.thirdName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            binding.thirdName.setTextColor(COLOR_TAB_NORMAL)
            binding.thirdLogo.visibility = View.GONE

        } else if (checkType == 3) {
            binding.firstName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            binding.firstName.setTextColor(COLOR_TAB_NORMAL)
            binding.firstLogo.visibility = View.GONE

            binding.secondName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            binding.secondName.setTextColor(COLOR_TAB_NORMAL)
            binding.secondLogo.visibility = View.GONE

            binding.thirdName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            binding.thirdName.setTextColor(COLOR_TAB_SELECTED)
            binding.thirdLogo.visibility = View.VISIBLE

        } else {
            binding.firstName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            binding.firstName.setTextColor(COLOR_TAB_SELECTED)
            binding.firstLogo.visibility = View.VISIBLE

            binding.secondName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            binding.secondName.setTextColor(COLOR_TAB_NORMAL)
            binding.secondLogo.visibility = View.GONE

            binding.thirdName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            binding.thirdName.setTextColor(COLOR_TAB_NORMAL)
            binding.thirdLogo.visibility = View.GONE

        }
    }

    /**
     * type is 1-based, but the callback receives type minus 1, so 3 becomes onTabChanged(2).
     * Values outside 1 to 3 match no branch, so nothing is repainted and no callback fires. This
     * method does not update checkType itself.
     */
    fun updateTabs(type: Int) {
        when (type) {
            1 -> {
                binding.firstName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                binding.firstName.setTextColor(COLOR_TAB_SELECTED)
                binding.firstLogo.visibility = View.VISIBLE

                binding.secondName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                binding.secondName.setTextColor(COLOR_TAB_NORMAL)
                binding.secondLogo.visibility = View.GONE

                binding.thirdName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                binding.thirdName.setTextColor(COLOR_TAB_NORMAL)
                binding.thirdLogo.visibility = View.GONE

                mCallback?.onTabChanged(0)
            }

            2 -> {
                binding.secondName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                binding.secondName.setTextColor(COLOR_TAB_SELECTED)
                binding.secondLogo.visibility = View.VISIBLE

                binding.firstName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                binding.firstName.setTextColor(COLOR_TAB_NORMAL)
                binding.firstLogo.visibility = View.GONE

                binding.thirdName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                binding.thirdName.setTextColor(COLOR_TAB_NORMAL)
                binding.thirdLogo.visibility = View.GONE

                mCallback?.onTabChanged(1)
            }

            3 -> {
                binding.firstName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                binding.firstName.setTextColor(COLOR_TAB_NORMAL)
                binding.firstLogo.visibility = View.GONE

                binding.secondName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                binding.secondName.setTextColor(COLOR_TAB_NORMAL)
                binding.secondLogo.visibility = View.GONE

                binding.thirdName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                binding.thirdName.setTextColor(COLOR_TAB_SELECTED)
                binding.thirdLogo.visibility = View.VISIBLE

                mCallback?.onTabChanged(2)
            }
        }
    }

    /**
     * As a fun interface it can be passed as a lambda, for example setCallback { index -> ... },
     * where index is 0, 1 or 2.
     */
    fun interface OnTabChangeListener {
        fun onTabChanged(type: Int)
    }
}
