/*
 * Loads a gold coin detail, pages of coin records and a message text through MineService and
 * exposes them as LiveData. The detail and the first page meet in headResponse, and publishHead
 * releases it to headLiveData only when both are set, so the two requests can complete in any
 * order. Later pages and every failure, including a failed detail, go to listLiveData. A message
 * reaches msgLiveData only when it has text. All loadCoins calls share one page counter.
 */
package com.galmeto.module_user.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import android.util.ArrayMap
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import app.model.ListDataUiState
import app.util2.ResultCallback
import app.res.AppUtils
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.module_user.api.MineService
import com.galmeto.module_user.api.response.GoldCoinDetailRsp
import com.galmeto.module_user.api.response.GoldCoinMsgRsp
import com.galmeto.module_user.api.response.GoldCoinRsp
import com.galmeto.module_user.ui.mine.beans.GoldCoinHeadResponse

@SuppressLint("StaticFieldLeak")
class GoldCoinModel(app: Application): BaseViewModel(app) {
    /**
     * Page index sent as pageIndex; reset to 1 by each first-page load and raised by one for each
     * next-page load.
     */
    private var page = 1
    /**
     * Also the hasMore threshold: a page with at least 20 records means another page may follow.
     */
    val pageSize = 20
    /**
     * Starts out holding the app's version name, read through AppUtils.
     */
    val coinText = ObservableField(AppUtils.getVersionName(app))
    private val mineService = MineService(LibApplication.getSyncInstance().apiServiceManager.client)
    var listLiveData = MutableLiveData<ListDataUiState<GoldCoinRsp.GoldCoinListBean>>()
    var msgLiveData = MutableLiveData<String>()
    var headLiveData = MutableLiveData<GoldCoinHeadResponse>()

    /**
     * Shared by loadDetail and the first page of loadCoins; neither part is ever cleared, so a
     * reload of only one part republishes with the other part's earlier value.
     */
    var headResponse = GoldCoinHeadResponse()

    fun loadDetail() {
        val valuesMap = ArrayMap<String, Any>()
        mineService.getGoldCoinDetail(valuesMap, this, object : ResultCallback<GoldCoinDetailRsp> {
            override fun onResult(detailRsp: GoldCoinDetailRsp) {
                headResponse.goldCoinResponse = detailRsp
                dispatchHead(this@GoldCoinModel, headResponse)
            }

            // A failed detail request leaves goldCoinResponse null, so publishHead never sends the
            // head for this load. The failure goes to listLiveData as a first-page error instead.
            override fun onError(errorCode: Long, msg: String, throwable: Throwable, canToastMsg: String) {
                listLiveData.value = ListDataUiState<GoldCoinRsp.GoldCoinListBean>(
                        isSuccess = false,
                        errMessage = canToastMsg,
                        errCode = errorCode,
                        isRefresh = true,
                        isEmpty = true,
                        hasMore = false,
                        isFirstEmpty = false,
                        listData = null,
                        throwable = throwable
                )
            }
        })
    }

    /**
     * isRefresh true requests the next page and false restarts at page 1; after two next-page
     * loads from a fresh start, page is 3.
     */
    fun loadCoins(isRefresh: Boolean) {
        if (isRefresh) {
            page++
        } else {
            page = 1
        }
        val valuesMap = ArrayMap<String, Any>()
        valuesMap["pageIndex"] = page
        valuesMap["pageCount"] = pageSize
        mineService.getGoldCoins(valuesMap, this, object: ResultCallback<GoldCoinRsp> {
            override fun onResult(goldCoinRsp: GoldCoinRsp) {
                //只有第一页属于 headResponse 数据
                val needHead = !isRefresh
                // With pageSize 20, a page of 20 records gives hasMore true and a page of 12 gives
                // false. isFirstEmpty is set only when the first page has no records.
                val enjoyCardListData = ListDataUiState(
                        isSuccess = true,
                        errMessage = "",
                        errCode = 0L,
                        isRefresh = needHead,
                        isEmpty = goldCoinRsp.data.list.isEmpty(),
                        hasMore = goldCoinRsp.data.list.size >= pageSize,
                        isFirstEmpty = needHead && goldCoinRsp.data.list.isEmpty(),
                        listData = goldCoinRsp.data.list.toMutableList(),
                        throwable = null
                )
                // The first page is not sent to listLiveData here; it reaches the screen inside
                // headResponse once the detail is also there.
                if (needHead) {
                    headResponse.listBean = enjoyCardListData
                    dispatchHead(this@GoldCoinModel, headResponse)
                } else {
                    listLiveData.value = enjoyCardListData
                }
            }

            override fun onError(errorCode: Long, msg: String, throwable: Throwable, canToastMsg: String) {
                // Steps page back after a failed next-page request, so retrying asks for the same
                // page and none is skipped.
                if (isRefresh) {
                    page--
                }
                // isRefresh is the inverse of the argument here as in the success path, so it is
                // true when the first page failed.
                val enjoyCardListData = ListDataUiState<GoldCoinRsp.GoldCoinListBean>(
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

    fun loadMsg() {
        mineService.getGoldCoinMessages(ArrayMap<String, Any>(), this, object: ResultCallback<GoldCoinMsgRsp> {
            override fun onResult(msgRsp: GoldCoinMsgRsp) {
                // An empty or null message is ignored, so observers keep the last text they
                // received.
                if (!TextUtils.isEmpty(msgRsp.data.msgContent)) {
                    msgLiveData.value = msgRsp.data.msgContent
                }
            }

            override fun onError(errorCode: Long, msg: String, throwable: Throwable, canToastMsg: String) {

            }
        })
    }

    companion object {
        private fun dispatchHead(model: GoldCoinModel, headResponse: GoldCoinHeadResponse) {
            model.publishHead(headResponse)
        }
    }

    private fun publishHead(headResponse: GoldCoinHeadResponse) {
        // Returns while the detail or the first page is still missing; only the response that
        // completes the pair publishes.
        if (headResponse.run { goldCoinResponse == null || listBean == null }) {
            return
        }
        showContent()
        headLiveData.value = headResponse
    }
}
