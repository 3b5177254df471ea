/*
 * Bottom popup holding one non-cyclic wheel of strings. Callers must set items and listener, and
 * may set defaultPos, before the popup is created, because onCreate binds the wheel from them.
 * Confirm passes the wheel's current index and its string to the listener. Both buttons dismiss
 * the popup.
 */
package com.galmeto.kkcommon.widget

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.contrarywind.view.WheelView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.kkcommon.R
import com.tendcloud.dot.DotOnclickListener
import extension.toolkit.picker.listener.OnItemSelectListener
import extension.toolkit.wheel.adapter.ListWheelAdapter

class OptionPickerPop protected constructor() : BottomPopupView(null) {
    lateinit var optionWheelV: WheelView
    lateinit var listener: OnItemSelectListener
    var defaultPos = 0
    lateinit var items: List<String>

    override fun getImplLayoutId(): Int {
        return R.layout.kk_pop_option_picker
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.btnCancel).setOnClickListener(DotOnclickListener.getDotOnclickListener { view: View ->
            onCancelClick(view)
        })
        val confirmButton = findViewById<TextView>(R.id.btnConfirm)
        confirmButton.setTextColor(XPopup.b())
        confirmButton.setOnClickListener(DotOnclickListener.getDotOnclickListener { view: View ->
            onConfirmClick(view)
        })
        optionWheelV = findViewById(R.id.options_wheel_v)
        optionWheelV.setAdapter(ListWheelAdapter(items))
        optionWheelV.setCyclic(false)
        // A default outside the list, such as -1 or items.size, falls back to the first item.
        if (defaultPos < 0 || defaultPos >= items.size) defaultPos = 0
        optionWheelV.setCurrentItem(defaultPos)
        optionWheelV.setGravity(Gravity.CENTER)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // The wheel's index at click time selects both the reported position and the string taken
        // from items.
        listener.onItemSelected(optionWheelV.getCurrentItem(), items[optionWheelV.getCurrentItem()])
        dismiss()
    }
}
