package com.galmeto.module_order.ui.activity

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import app.pay.AlipayManager

/**
 * Alipay result for a payment started from an order's own screen: success opens the success screen
 * and closes this one (its pay sheet goes with it); any other end leaves the screen, which reloads
 * the order when it comes back to the front.
 */
class PayResultCallback(private val activity: Activity) : AlipayManager.PayCallback {
    override fun onPaySuccess(orderNo: String?) {
        ARouter.getInstance().build("/order/OrderSuccessActivity")
            .withString("orderNo", orderNo)
            .navigation(activity)
        activity.finish()
    }

    override fun onPayFinished(code: String?, orderNo: String?) {}
}
