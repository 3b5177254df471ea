/*
 * Shows an attached popup inflated from the pin_star_notify_pop layout and adds no behaviour
 * beyond the base popup's own setup.
 */
package com.galmeto.module_live.ui.dialog

import android.content.Context
import com.lxj.xpopup.core.AttachPopupView
import com.galmeto.module_live.R

class PinStarNotifyPop(context: Context) : AttachPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.pin_star_notify_pop
    }

    override fun onCreate() {
        super.onCreate()
    }
}
