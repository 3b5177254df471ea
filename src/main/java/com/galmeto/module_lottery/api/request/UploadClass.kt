/*
 * Tries to push one order's draw state to the server and reports whether it went through. First,
 * the order number is added to the shared draw error list. Then setOrderState is called
 * synchronously. On any non-null response body, the error list is rebuilt from the order numbers
 * still sitting in the retry queue, and the method returns true. Otherwise it returns false and
 * the order stays listed.
 */
package com.galmeto.module_lottery.api.request

import android.annotation.SuppressLint
import android.util.ArrayMap
import androidx.annotation.Keep
import app.core.lottery.api.service.LotteryApi
import com.hongjay.retry.ClassBean
import com.hongjay.retry.RequestRetry
import com.hongjay.retry.RetryBean
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonservice.lottery.bean.DrawRequest
import com.galmeto.module_lottery.api.service.LotteryService
import java.io.IOException

@com.hongjay.retry.UploadClass
@Keep
class UploadClass {
    private val lotteryService =
        LotteryService(LibApplication.getSyncInstance().apiServiceManager.getClient())

    @ClassBean(BeanClass = "DrawRequest")
    @SuppressLint("CheckResult")
    @Throws(IOException::class)
    fun uploadDrawInfo(retryBean: RetryBean<DrawRequest>): Boolean {
        println("${retryBean.t.toString()}修改刮奖状态")
        // The order is recorded before the network call, so it remains in the error list if
        // execute throws or returns no body. The list is read, extended and written back through
        // the setter.
        if (!CommonSetting.getInstance().drawErrorList.contains(retryBean.t.orderNo)) {
            var drawList = CommonSetting.getInstance().drawErrorList
            drawList.add(retryBean.t.orderNo)
            CommonSetting.getInstance().drawErrorList = drawList
        }
        val map = ArrayMap<String, String>()
        map["orderNo"] = retryBean.t.orderNo
        var result = false
        // Blocks the calling thread. A transport failure escapes as the declared IOException, and
        // the response code is not inspected.
        val body = lotteryService.apiService.setOrderState(map).execute().body()
        if (body != null) {
            val queueList = RequestRetry.getInstance().queueList
            val drawList = ArrayList<String>()
            for (bean in queueList as List<RetryBean<*>>) {
                drawList.add((bean.t as DrawRequest).orderNo)
            }
            // Replaces the list rather than merging into it. Afterwards it holds exactly the
            // queue's order numbers, so this order disappears unless it is still queued.
            CommonSetting.getInstance().drawErrorList = drawList
            result = true
        }
        return result
    }
}
