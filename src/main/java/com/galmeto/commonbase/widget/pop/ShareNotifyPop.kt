/*
 * Attached popup that only inflates share_notify_pop; it adds no behavior beyond the base
 * AttachPopupView.
 */
package com.galmeto.commonbase.widget.pop

import android.content.Context
import com.lxj.xpopup.core.AttachPopupView
import com.galmeto.commonbase.R

class ShareNotifyPop(context: Context) : AttachPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.share_notify_pop
    }

    override fun onCreate() {
        super.onCreate()
    }
}
