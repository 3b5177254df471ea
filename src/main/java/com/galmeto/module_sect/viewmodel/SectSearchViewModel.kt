/*
 * Runs a paged keyword search for sects, three results per page, and publishes each page through
 * recommendResult. It follows the same paging scheme as the consume list: isRefresh resets
 * pageIndex to 1, and only a successful reply increments it. The last non-empty keyword searched
 * is kept in lastKeyWord.
 */
package com.galmeto.module_sect.viewmodel

import android.app.Application
import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.model.ListDataUiState
import app.util2.ResultCallback
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.module_sect.api.response.SectCreateInfoRsp
import com.galmeto.module_sect.api.response.SectListRsp
import com.galmeto.module_sect.api.response.SectSearchListRsp
import com.galmeto.module_sect.api.service.SectService

open class SectSearchViewModel(app: Application) : BaseViewModel(app) {
    private val sectService =
        SectService(LibApplication.getSyncInstance().getApiServiceManager().getClient())
    val recommendResult = MutableLiveData<ListDataUiState<SectListRsp.Recommend>>()
    private val createInfo = MutableLiveData<SectCreateInfoRsp.Data?>()
    var pageIndex = 1
    var lastKeyWord = ""

    fun searchSect(isRefresh: Boolean, keyWord: String) {
        // An empty keyword returns with no request, leaving pageIndex, lastKeyWord and
        // recommendResult unchanged.
        if (TextUtils.isEmpty(keyWord)) {
            return
        }
        // The keyword is stored before the request, so lastKeyWord holds it even if the search
        // then fails.
        lastKeyWord = keyWord
        val map = ArrayMap<String, Any>()
        // Without isRefresh, a new keyword continues from the current pageIndex instead of
        // starting at page 1.
        if (isRefresh) {
            pageIndex = 1
        }
        map["keyWord"] = keyWord
        map["pageIndex"] = pageIndex
        // The page size 3 is repeated in hasMore below, so changing one without the other
        // misreports whether more pages exist.
        map["pageSize"] = 3
        sectService.requestSectSearch(map, this, object : ResultCallback<SectSearchListRsp> {
            override fun onResult(t: SectSearchListRsp) {
                pageIndex++
                recommendResult.value = ListDataUiState(
                    isSuccess = true,
                    isRefresh = pageIndex == 2,
                    isEmpty = t.data.list.isEmpty(),
                    hasMore = t.data.list.size == 3,
                    isFirstEmpty = pageIndex == 2 && t.data.list.isEmpty(),
                    listData = t.data.list.toMutableList()
                )
            }

            override fun onError(errCode: Long, errMsg: String?, throwable: Throwable?, ext: String?) {
                recommendResult.value =
                    ListDataUiState(isSuccess = false, errMessage = errMsg, errCode = errCode, throwable = throwable)
            }
        })
    }

    companion object
}
