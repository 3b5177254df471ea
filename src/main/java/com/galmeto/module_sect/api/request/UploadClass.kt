/*
 * Records the order number of a retried draw request in the shared drawErrorList held by
 * CommonSetting, adding each order at most once, and then returns true.
 */
package com.galmeto.module_sect.api.request

import android.annotation.SuppressLint
import android.util.ArrayMap
import androidx.annotation.Keep
import com.hongjay.retry.ClassBean
import com.hongjay.retry.RetryBean
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonservice.lottery.bean.DrawRequest
import com.galmeto.module_sect.api.service.SectService

@Keep
@com.hongjay.retry.UploadClass
class UploadClass  {

    private val lotteryService: SectService = SectService(LibApplication.getSyncInstance().apiServiceManager.service)

    @ClassBean(BeanClass = "DrawRequest")
    @SuppressLint("CheckResult")
    fun uploadDrawInfo(retryBean: RetryBean<DrawRequest>): Boolean {
        println(retryBean.t.toString() + "修改刮奖状态")
        // The list is read, extended and assigned back through the setter so CommonSetting
        // receives the updated value; the contains check stops a repeated retry of the same order
        // from adding a duplicate entry.
        if (!CommonSetting.getInstance().drawErrorList.contains(retryBean.t.orderNo)) {
            val drawErrorList = CommonSetting.getInstance().drawErrorList
            drawErrorList.add(retryBean.t.orderNo)
            CommonSetting.getInstance().drawErrorList = drawErrorList
        }
        val arrayMap: ArrayMap<String, String> = ArrayMap()
        arrayMap["orderNo"] = retryBean.t.orderNo

        return true
    }

}
