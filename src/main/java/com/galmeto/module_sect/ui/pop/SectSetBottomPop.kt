/*
 * A bottom sheet of member-management actions whose content depends on a PopDataHelpBean. setDatas
 * stores the data and runs onCreate again, which rebinds the layout and rewires every click
 * handler. Until the popup view exists, onCreate returns early, so data set before inflation is
 * applied when the framework calls onCreate later. Chosen actions go to ClickListener.
 */
package com.galmeto.module_sect.ui.pop

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.module_sect.R
import com.galmeto.module_sect.api.bean.PopDataHelpBean
import com.galmeto.module_sect.databinding.PopSectSettingBinding
import com.tendcloud.dot.DotOnclickListener

class SectSetBottomPop(context: Context, private val clickListener: ClickListener) : BottomPopupView(context) {
    private var helpData: PopDataHelpBean? = null

    override fun getImplLayoutId(): Int {
        return R.layout.pop_sect_setting
    }

    fun setDatas(data: PopDataHelpBean?) {
        helpData = data
        // Calling onCreate directly lets data that arrives after the sheet is shown refresh it in
        // place.
        onCreate()
    }

    override fun onCreate() {
        if (popupImplView == null) {
            return
        }
        val binding = PopSectSettingBinding.bind(popupImplView)
        // When no data is set, nothing is bound and no click handlers are attached.
        helpData?.let {
            // Only roleTypeSelf == 3 shows pLayout. A null or any other value shows the management
            // rows, and the role-setting text appears only when roleTypeSelf is 1.
            if (it.roleTypeSelf == null || it.roleTypeSelf != 3) {
                binding.managerLayout.visibility = View.VISIBLE
                binding.pLayout.visibility = View.GONE
                binding.settingText.visibility = if (it.roleTypeSelf == 1) View.VISIBLE else View.GONE
                binding.settingView.visibility = if (it.roleTypeSelf == 1) View.VISIBLE else View.GONE

                // The limit applies when the target has role 3 and the deputy count has reached
                // the maximum, for example 2/2. Promotion is then blocked and the text is greyed
                // out.
                val managerLimit = it.roleTypeOther == 3 && it.deputyHelperNum == it.maxDeputyHelperNum
                // A target with role 2 gets the demote text. Anyone else gets the promote text
                // with the count, for example "(1/2)".
                binding.settingText.text =
                    if (it.roleTypeOther == 2) "设为门众"
                    else "设为副掌门 (${it.deputyHelperNum}/${it.maxDeputyHelperNum})"

                binding.settingText.setTextColor(ContextCompat.getColor(context,
                    if (managerLimit) R.color.color_c5c5c5
                    else R.color.color_333333
                ))
                binding.settingText.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
                    if (binding.settingText.text.toString() == "设为门众") {
                        clickListener.onRoleChange(3, it.userId!!)
                    } else if (!managerLimit) {
                        //副掌门已满时不能设置
                        clickListener.onRoleChange(2, it.userId!!)
                    } else {
                        return@getDotOnclickListener
                    }

                    dismiss()
                })
            } else {
                binding.managerLayout.visibility = View.GONE
                binding.pLayout.visibility = View.VISIBLE
            }

            binding.cancelText.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
                dismiss()
            })

            binding.outText.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
                dismiss()
                clickListener.onCancel()
            })

            binding.removeText.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
                dismiss()
                // userId must be non-null when this row is tapped.
                clickListener.onTransfer(it.userId!!)

            })
        }
    }

    interface ClickListener {
        fun onCancel()
        fun onTransfer(id: Long)
        fun onRoleChange(role: Int, id: Long)
    }
}
