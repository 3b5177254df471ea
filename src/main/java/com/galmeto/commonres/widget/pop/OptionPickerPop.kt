/*
 * A bottom sheet with a single non-cyclic wheel of strings. Confirm reports the wheel's current
 * index and string to selectListener and then closes the sheet; cancel only closes it. The wheel
 * starts at defaultPos, after the value is clamped to a valid index.
 */
package com.galmeto.commonres.widget.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.contrarywind.view.WheelView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.commonres.R
import com.tendcloud.dot.DotOnclickListener
import com.lxj.xpopup.interfaces.OnSelectListener
import com.contrarywind.adapter.ArrayWheelAdapter

class OptionPickerPop(context: Context, var items: List<String>, var defaultPos: Int, val selectListener: OnSelectListener) : BottomPopupView(context){
    lateinit var optionWheelV: WheelView

    override fun getImplLayoutId(): Int {
        return R.layout.option_picker_pop
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.btnCancel).setOnClickListener(DotOnclickListener.getDotOnclickListener{
            dismiss()
        })
        val ok = findViewById<TextView>(R.id.btnConfirm).apply {
            // The confirm label takes XPopup's global primary color.
            setTextColor(XPopup.getPrimaryColor())
            // optionWheelV is read only when confirm is clicked. That happens after onCreate has
            // assigned the wheel further down.
            setOnClickListener(DotOnclickListener.getDotOnclickListener{
                if (null != selectListener) {
                    selectListener.onSelect(optionWheelV.currentItem, items[optionWheelV.currentItem])
                }
                dismiss()
            })
        }

        optionWheelV = findViewById(R.id.options_wheel_v)
        optionWheelV.adapter = ArrayWheelAdapter(items)
        optionWheelV.setCyclic(false)
        // Any default outside the list falls back to the first entry. For example, defaultPos 5
        // with 3 items, or -1, becomes 0, and the new value is written back into defaultPos.
        if (defaultPos < 0 || defaultPos >= items.size) {
            defaultPos = 0
        }
        optionWheelV.setCurrentItem(defaultPos)
        optionWheelV.setGravity(Gravity.CENTER)
    }

}
