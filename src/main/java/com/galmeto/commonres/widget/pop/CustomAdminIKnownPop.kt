/*
 * A centered notice popup with a single button that only closes it. The button's handler is
 * wrapped by DotOnclickListener.getDotOnclickListener, and knownButton is bound in onCreate.
 */
package com.galmeto.commonres.widget.pop

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonres.R
import com.noober.background.view.BLTextView
import com.tendcloud.dot.DotOnclickListener

class CustomAdminIKnownPop(contxt: Context) : CenterPopupView(contxt) {
    lateinit var knownButton: BLTextView

    override fun getImplLayoutId(): Int {
        return R.layout.view_custom_notify_pop
    }

    override fun onCreate() {
        super.onCreate()
        knownButton = findViewById(R.id.i_known_btn)
        knownButton.setOnClickListener(DotOnclickListener.getDotOnclickListener{
            dismiss()
        })
    }

}
