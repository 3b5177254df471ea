/*
 * Shows a centered 305dp popup that reports how much 优享值 a redemption earned. The constructor's
 * type decides whether the scan-again button is visible and which analytics event the finish
 * button records. The scan-again button calls the caller's callback, records its event and then
 * closes the popup.
 */
package com.galmeto.module_user.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.module_user.R
import com.tendcloud.dot.DotOnclickListener
import app.res.AppUtils
import app.util2.AnalyticsTracker

/**
 *
 * @desc 兑换结果弹窗
 *
 */
class ReChangeResultPop(context: Context, var type: Int, var enjoyCount: Long, var reScanAgainCallBack: ReScanAgainCallBack):CenterPopupView(context) {

    /**
     * A type other than these two values leaves tv_scan_again at its layout visibility, and the
     * finish button then records the scan event.
     */
    val TYPE_INPUT=100
    val TYPE_SCAN=101

    override fun getImplLayoutId(): Int {
        return R.layout.user_pop_rechange_result
    }

    override fun getPopupWidth(): Int {
        return AppUtils.dpToPx(305f)
    }

    override fun onCreate() {
        if (type==TYPE_INPUT){//输入兑换
            findViewById<View>(R.id.tv_scan_again).visibility=View.GONE
        }else if (type==TYPE_SCAN){//扫码兑换
            findViewById<View>(R.id.tv_scan_again).visibility=View.VISIBLE
        }
        // enjoyCount is inserted unformatted; for example, 50 shows as "获得优享值50".
        findViewById<TextView>(R.id.tv_result).text = "获得优享值${enjoyCount}"

        findViewById<View>(R.id.tv_finish).setOnClickListener(DotOnclickListener.getDotOnclickListener {
            if (type==TYPE_INPUT){//输入兑换
                AnalyticsTracker.trackEvent("bound_button_success","complete")
            }else{//扫码兑换
                AnalyticsTracker.trackEvent("bound_scan_success","complete")
            }
            dismiss()
        })

        findViewById<View>(R.id.tv_scan_again).setOnClickListener(DotOnclickListener.getDotOnclickListener {
            // The callback runs before dismiss(), so the caller reacts while the popup is still
            // open.
            reScanAgainCallBack.onReScanAgain()
            AnalyticsTracker.trackEvent("bound_scan_success","scan_next")
            dismiss()
        })
    }


    override fun onDismiss() {
        super.onDismiss()

    }


    interface ReScanAgainCallBack{
        fun onReScanAgain()
    }
}
