/*
 * Loads an enjoy card detail and pages of cards through MineService and turns them into LiveData
 * for the screen. The detail and the first page are merged into the shared headResponse.
 * publishHead sends it to headLiveData only when both parts are set, so loadDetail and
 * loadEnjoyCards(false) may finish in either order. Later pages and all list errors go straight to
 * listLiveData. The page counter is shared across calls.
 */
package com.galmeto.module_user.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.model.ListDataUiState
import app.util2.ResultCallback
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.module_user.api.MineService
import com.galmeto.module_user.api.response.EnjoyCardDetailRsp
import com.galmeto.module_user.api.response.EnjoyCardRsp
import com.galmeto.module_user.ui.mine.beans.EnjoyCardHeadResponse

@SuppressLint("StaticFieldLeak")
class EnjoyCardModel(app: Application): BaseViewModel(app) {
    /**
     * Page index sent as pageIndex; it starts at 1 and goes back to 1 on every first-page load.
     */
    private var page = 1
    val pageSize = 10
    private val mineService = MineService(LibApplication.getSyncInstance().apiServiceManager.client)
    var listLiveData = MutableLiveData<ListDataUiState<EnjoyCardRsp.EnjoyCardListBean>>()
    var headLiveData = MutableLiveData<EnjoyCardHeadResponse>()

    /**
     * Keeps the latest detail and first page between loads; its fields are never cleared, so a
     * later first-page reload is republished with the earlier detail.
     */
    var headResponse = EnjoyCardHeadResponse()

    fun loadDetail() {
        val valuesMap = ArrayMap<String, Any>()
        mineService.getEnjoyCardDetail(valuesMap, this, object: ResultCallback<EnjoyCardDetailRsp> {
            override fun onResult(detailRsp: EnjoyCardDetailRsp) {
                headResponse.enjoyCardRsp = detailRsp
                dispatchHead(this@EnjoyCardModel, headResponse)
            }

            override fun onError(errorCode: Long, msg: String, throwable: Throwable, canToastMsg: String) {
            }
        })
    }

    /**
     * isRefresh true moves to the next page and false reloads page 1; from page 3, true asks for
     * page 4 and false for page 1.
     */
    fun loadEnjoyCards(isRefresh: Boolean) {
        if (isRefresh) {
            page++
        } else {
            page = 1
        }
        val valuesMap = ArrayMap<String, Any>()
        valuesMap["pageIndex"] = page
        valuesMap["pageCount"] = pageSize
        mineService.getEnjoyCards(valuesMap, this, object: ResultCallback<EnjoyCardRsp> {
            override fun onResult(enjoyCardRsp: EnjoyCardRsp) {
                //只有第一页属于 headResponse 数据
                val needHead = !isRefresh
                // hasMore means the page came back full: with pageSize 10, ten items give true and
                // seven give false. The state's isRefresh is true only for the first page.
                val enjoyCardListData = ListDataUiState(
                        isSuccess = true,
                        errMessage = "",
                        errCode = 0L,
                        isRefresh = needHead,
                        isEmpty = enjoyCardRsp.data.list.isEmpty(),
                        hasMore = enjoyCardRsp.data.list.size >= pageSize,
                        isFirstEmpty = needHead && enjoyCardRsp.data.list.isEmpty(),
                        listData = enjoyCardRsp.data.list.toMutableList(),
                        throwable = null
                )
                // The first page waits in headResponse instead of going to listLiveData, so the
                // head and its first rows reach the screen together.
                if (needHead) {
                    headResponse.listBean = enjoyCardListData
                    dispatchHead(this@EnjoyCardModel, headResponse)
                } else {
                    listLiveData.value = enjoyCardListData
                }
            }

            override fun onError(errorCode: Long, msg: String, throwable: Throwable, canToastMsg: String) {
                // Takes back the increment of the failed next-page request, so the next try asks
                // for the same page again.
                if (isRefresh) {
                    page--
                }
                val enjoyCardListData = ListDataUiState<EnjoyCardRsp.EnjoyCardListBean>(
                        isSuccess = false,
                        errMessage = canToastMsg,
                        errCode = errorCode,
                        isRefresh = !isRefresh,
                        isEmpty = true,
                        hasMore = false,
                        isFirstEmpty = false,
                        listData = null,
                        throwable = throwable
                )
                listLiveData.value = enjoyCardListData
            }
        })
    }

    companion object {
        private fun dispatchHead(enjoyCardModel: EnjoyCardModel, headResponse: EnjoyCardHeadResponse) {
            enjoyCardModel.publishHead(headResponse)
        }
    }

    private fun publishHead(headResponse: EnjoyCardHeadResponse) {
        // Returns until both the detail and the first page are present; the response that arrives
        // second passes this check and publishes.
        if (headResponse.run { enjoyCardRsp == null || listBean == null }) {
            return
        }
        showContent()
        headLiveData.value = headResponse
    }
}
