/*
 * Submits an enjoy card password through MineService to bind it and reports success or failure on
 * bindLiveData; it also opens the scan screen. Submitting the same password again is ignored until
 * a delayed reset two seconds later.
 */
package com.galmeto.module_user.viewmodel

import android.app.Application
import android.os.Handler
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.ResultCallback
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.module_user.api.MineService
import com.galmeto.module_user.api.response.RechargeBindBean
import com.galmeto.module_user.ui.recharge.ReChargeScanActivity

class RechargeModel(app: Application): BaseViewModel(app) {
    private val mineService = MineService(LibApplication.getSyncInstance().apiServiceManager.client)
    /**
     * Last submitted password, used to drop repeats; emptied by a task posted 2000 ms after each
     * submission.
     */
    var lastPassword = ""
    var bindLiveData = MutableLiveData<RechargeBindBean>()

    fun openScanner() {
        startActivity(ReChargeScanActivity::class.java)
    }

    /**
     * 提交绑定密码
     */
    @Synchronized
    fun submitEnjoyCardPassword(enjoyCardPassword: String) {
        // Sending the same text twice within two seconds makes one request; after the reset has
        // run, it goes through again.
        if (lastPassword == enjoyCardPassword) {
            return
        }
        lastPassword = enjoyCardPassword
        // The no-argument Handler uses the calling thread's Looper, so this must run on a thread
        // that has one. The reset clears whatever lastPassword holds when it runs, even a newer
        // password.
        Handler().postDelayed({
            lastPassword = ""
        }, 2000L)
        val valuesMap = ArrayMap<String, Any>()
        valuesMap["enjoyCardPassword"] = enjoyCardPassword
        mineService.getRechargeBindInfo(valuesMap, this, object : ResultCallback<RechargeBindBean> {
            override fun onResult(rechargeBindBean: RechargeBindBean) {
                // postValue lets the result be delivered from any thread; success also posts
                // CustomEvent 3 on the event bus.
                bindLiveData.postValue(rechargeBindBean)
                EventBusUtils.postEvent(CustomEvent<Any>(3))
            }

            override fun onError(errorCode: Long, msg: String, throwable: Throwable, canToastMsg: String) {
                // A failure is sent as a new RechargeBindBean holding only errorCode and msg, on
                // the same LiveData as successes.
                val bindBean = RechargeBindBean()
                bindBean.errorCode = errorCode
                bindBean.msg = msg
                bindLiveData.postValue(bindBean)
            }
        })
    }
}
