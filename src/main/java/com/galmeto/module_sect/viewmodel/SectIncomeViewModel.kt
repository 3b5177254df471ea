/*
 * Loads a paged list of consume records for a sect and publishes each page, plus a total amount,
 * through LiveData. Each call builds the request map from the current pageIndex. Only a successful
 * reply advances pageIndex, so a failed load asks for the same page again on the next call.
 */
package com.galmeto.module_sect.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.model.ListDataUiState
import app.util2.ResultCallback
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.module_sect.api.response.ConsumeBean
import com.galmeto.module_sect.api.service.SectService

open class SectIncomeViewModel(app: Application) : BaseViewModel(app) {
    private val sectService =
        SectService(LibApplication.getSyncInstance().getApiServiceManager().getClient())
    val consumeResult = MutableLiveData<ListDataUiState<ConsumeBean.ConsumeList>>()
    val totalMoney = MutableLiveData<Long>()
    var pageIndex = 1
    val pageSize = 20

    /**
     *@sectId 门派ID
     *@consumeType 消耗类型
     **/
    fun loadConsumeList(isRefresh: Boolean, consumeType: Int, sectId: Long) {
        val map = mutableMapOf<String, Any>()
        // A refresh restarts at page 1; otherwise the page stored after the previous success is
        // requested.
        if (isRefresh) {
            pageIndex = 1
        }
        map["sectId"] = sectId
        map["consumeType"] = consumeType
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        sectService.requestConsumeRecord(map, this, object : ResultCallback<ConsumeBean> {
            override fun onResult(t: ConsumeBean) {
                // A null list is replaced by an empty one so the non-null assertions below cannot
                // throw.
                if (t.data.list == null) {
                    t.data.list = ArrayList()
                }
                pageIndex++
                totalMoney.value = t.data.totalShowMoney
                // pageIndex has just been incremented, so a value of 2 means page 1 arrived. For
                // example, a refresh that returns 20 items gives isRefresh true and hasMore true,
                // while 7 items give hasMore false.
                consumeResult.value = ListDataUiState(
                    isSuccess = true,
                    isRefresh = pageIndex == 2,
                    isEmpty = t.data.list.isNullOrEmpty(),
                    hasMore = t.data.list!!.size == pageSize,
                    isFirstEmpty = pageIndex == 2 && t.data.list!!.isEmpty(),
                    listData = t.data.list!!.toMutableList()
                )
            }

            override fun onError(errCode: Long, errMsg: String?, throwable: Throwable?, ext: String?) {
                consumeResult.value =
                    ListDataUiState(isSuccess = false, errMessage = errMsg, errCode = errCode, throwable = throwable)
            }
        })
    }
}
