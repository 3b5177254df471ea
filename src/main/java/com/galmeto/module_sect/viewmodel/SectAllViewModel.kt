/*
 * Backs the sect listing screen: each load method builds a parameter map, sends it through
 * SectService with this view model as owner, and publishes the callback result into its own
 * LiveData for the screen to observe. The recommend list is paged through pageIndex. Only a
 * successful response advances pageIndex, so a failed page is requested again with the same index.
 * Banner and create-info failures publish nothing.
 */
package com.galmeto.module_sect.viewmodel

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.model.ListDataUiState
import app.util2.ResultCallback
import app.util2.ToastUtils
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.commonservice.product.bean.BannerResponse
import com.galmeto.module_sect.api.response.SectCreateInfoRsp
import com.galmeto.module_sect.api.response.SectListRsp
import com.galmeto.module_sect.api.service.SectService

open class SectAllViewModel(app: Application) : BaseViewModel(app) {

    companion object {
        /**
         * Page size sent with each list request. A page holding exactly this many items means more
         * may follow: 20 items sets hasMore, and 13 clears it.
         */
        const val PAGE_SIZE = 20
    }

    private val sectService = SectService(LibApplication.syncInstance.apiServiceManager.client)

    val recommendLiveData = MutableLiveData<ListDataUiState<SectListRsp.Recommend>>()
    val bannerLiveData = MutableLiveData<BannerResponse>()
    val createInfoLiveData = MutableLiveData<SectCreateInfoRsp.Data?>()
    val operationLiveData = MutableLiveData<BaseResponse?>()

    var pageIndex = 1

    fun loadBanner() {
        val params = ArrayMap<String, Any?>()
        params["type"] = 3
        sectService.requestBanner(params, this, object : ResultCallback<BannerResponse> {
            override fun onResult(t: BannerResponse) {
                bannerLiveData.value = t
            }

            override fun onError(code: Long, msg: String?, throwable: Throwable?, extra: String?) {
            }
        })
    }

    fun loadCreateInfo() {
        val params = ArrayMap<String, Any?>()
        sectService.requestSectCreateInfo(params, this, object : ResultCallback<SectCreateInfoRsp> {
            override fun onResult(t: SectCreateInfoRsp) {
                createInfoLiveData.value = t.data
            }

            override fun onError(code: Long, msg: String?, throwable: Throwable?, extra: String?) {
            }
        })
    }

    fun loadRecommend(refresh: Boolean) {
        val params = ArrayMap<String, Any?>()
        if (refresh) {
            pageIndex = 1
        }
        params["pageIndex"] = pageIndex
        params["pageSize"] = PAGE_SIZE
        sectService.requestSectList(params, this, object : ResultCallback<SectListRsp> {
            override fun onResult(t: SectListRsp) {
                showContent()
                // After the increment, pageIndex 2 means the page just received was page 1, so it
                // is flagged as a refresh whatever the refresh argument was. For example, a
                // refresh followed by success gives pageIndex 2 and isRefresh true, and also
                // isFirstEmpty if the list is empty.
                pageIndex++
                recommendLiveData.value = ListDataUiState(
                    true,
                    isEmpty = t.data.list.isEmpty(),
                    hasMore = t.data.list.size == PAGE_SIZE,
                    isRefresh = pageIndex == 2,
                    isFirstEmpty = pageIndex == 2 && t.data.list.isEmpty(),
                    listData = t.data.list.toMutableList()
                )
            }

            override fun onError(code: Long, msg: String?, throwable: Throwable?, extra: String?) {
                // pageIndex still 1 means no page has loaded yet, so the failure replaces the
                // content with an error hint. Later pages keep the list and only show a toast.
                if (pageIndex == 1) {
                    showErrorWithHint("加载失败，请检查网络连接")
                } else {
                    ToastUtils.showBottomShortToast("加载失败，请检查网络连接")
                }
                recommendLiveData.value = ListDataUiState(false, msg, code, throwable = throwable)
            }
        })
    }

    fun submitSectAction() {
        val params = ArrayMap<String, Any?>()
        sectService.requestSectMutation(params, this, object : ResultCallback<BaseResponse> {
            override fun onResult(t: BaseResponse) {
                operationLiveData.value = t
            }

            override fun onError(errorCode: Long, msg: String?, throwable: Throwable?, extra: String?) {
                // The failure is wrapped in a BaseResponse that carries msg and errorCode, so
                // operationLiveData observers handle success and failure in one place.
                val res = BaseResponse()
                res.msg = msg
                res.errorCode = errorCode
                operationLiveData.value = res
            }
        })
    }
}
