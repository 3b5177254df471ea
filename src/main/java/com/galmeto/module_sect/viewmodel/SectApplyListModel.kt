/*
 * Backs the sect application list: it loads the current user's sect applications page by page and
 * accepts or rejects single applications. applyListLiveData receives each page or load failure.
 * applyResultLiveData receives the outcome of a handled application together with its list
 * position, so the screen can update that row.
 */
package com.galmeto.module_sect.viewmodel

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.event.CustomEvent
import app.event.EventBusUtils
import app.model.DataUiState
import app.model.ListDataUiState
import app.util2.ResultCallback
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.module_sect.api.bean.ApplyResult
import com.galmeto.module_sect.api.response.SectApplyListRsp
import com.galmeto.module_sect.api.service.SectService

class SectApplyListModel(app: Application) : BaseViewModel(app) {

    private val sectService = SectService(LibApplication.syncInstance.apiServiceManager.client)

    val applyListLiveData = MutableLiveData<ListDataUiState<SectApplyListRsp.Apply>>()
    val applyResultLiveData = MutableLiveData<DataUiState<ApplyResult>>()

    private var pageIndex = 1
    val pageSize = 20

    /**
     * isAdd true -> 加入 false -> 拒绝
     */
    fun handleApply(position: Int, isAdd: Boolean, id: Long?) {
        val params = ArrayMap<String, Any?>()
        // A null id is sent as 0 rather than left out.
        params["recordId"] = id ?: 0L
        params["status"] = if (isAdd) 2 else 3
        sectService.requestSectBase(params, this, object : ResultCallback<BaseResponse> {
            override fun onResult(t: BaseResponse) {
                EventBusUtils.post(CustomEvent<Any>(47))
                // The status sent is returned with the position, so an observer can tell which row
                // changed and whether it was accepted.
                applyResultLiveData.value = DataUiState(true, data = ApplyResult(position, if (isAdd) 2 else 3))
            }

            override fun onError(code: Long, msg: String?, throwable: Throwable?, extra: String?) {
                applyResultLiveData.value = DataUiState(false, msg, code, throwable = throwable)
            }
        })
    }

    fun loadApplyList(isLoadMore: Boolean) {
        // pageIndex moves before the request and steps back if a load-more request fails.
        if (isLoadMore) {
            pageIndex++
        } else {
            pageIndex = 1
        }

        val params = ArrayMap<String, Any?>()
        // Captured so that onError steps back only if no later call has moved pageIndex since. For
        // example, a failed load-more of page 3 returns pageIndex to 2, but if a refresh set it to
        // 1 in the meantime it stays 1.
        val requestedPage = pageIndex
        params["pageIndex"] = pageIndex
        params["pageSize"] = pageSize
        // Taken from the current user's info. Without sect info, the key is mapped to null.
        params["sectId"] = CommonSetting.getInstance().userInfo.sectInfo?.sectId
        sectService.requestApplyList(params, this, object : ResultCallback<SectApplyListRsp> {
            override fun onResult(bean: SectApplyListRsp) {
                val listData = bean.data?.list

                applyListLiveData.value = ListDataUiState(
                    isSuccess = true,
                    isRefresh = !isLoadMore,
                    isEmpty = listData.isNullOrEmpty(),
                    hasMore = listData?.size == pageSize,
                    listData = listData?.toMutableList(),
                )
            }

            override fun onError(code: Long, msg: String?, throwable: Throwable?, extra: String?) {
                if (isLoadMore && pageIndex == requestedPage) {
                    pageIndex--
                }
                applyListLiveData.value =
                    ListDataUiState(false, msg, code, !isLoadMore, throwable = throwable)
            }
        })
    }
}
