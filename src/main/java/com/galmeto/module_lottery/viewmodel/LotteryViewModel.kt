/*
 * Sends a draw request for one order number through LotteryService and reports the outcome through
 * resultLiveData. On success it posts a CustomEvent with code 16 before setting the response.
 * Every error sets null, so observers must read null as failure.
 */
package com.galmeto.module_lottery.viewmodel

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.ResultCallback
import com.hongjay.retry.RequestRetry
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.commonservice.lottery.bean.DrawRequest
import com.galmeto.module_lottery.api.service.LotteryService

class LotteryViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Built from the shared client held by the synchronous LibApplication instance, so every view
     * model uses that same client.
     */
    var lotteryService: LotteryService = LotteryService(LibApplication.getSyncInstance().apiServiceManager.client)

    var resultLiveData: MutableLiveData<BaseResponse?> = MutableLiveData()

    fun requestLottery(orderNo: String) {
        var param: MutableMap<String, String?> = ArrayMap()
        param["orderNo"] = orderNo
        lotteryService.requestLottery(param, this, object : ResultCallback<BaseResponse> {
            override fun onError(p0: Long, p1: String?, p2: Throwable?, p3: String?) {
                // Null is set before the 105 check, so observers see a failure even when the draw
                // is queued for a later retry.
                resultLiveData.setValue(null)

                // Code 105: queue the draw request to be retried later
                if (p0 == 105L) {
                    var request = DrawRequest(orderNo)
                    RequestRetry.getInstance().addRequest(request)
                }
            }

            override fun onResult(result: BaseResponse) {

                // The event is posted before the LiveData update, so bus subscribers hear of the
                // success before observers get the response.
                EventBusUtils.post(CustomEvent<Any>(16))

                resultLiveData.setValue(result)
            }
        })
    }

    companion object {
    }
}
