/*
 * Loads a paged list of red packets and the member info, and exposes both to the UI through
 * LiveData. loadRedPackets resets or advances pageIndex and sends it with the page size.
 * RedPacketPageCallback turns the reply into a ListDataUiState and copies the withdrawn amount and
 * balance into the one shared headResponse. On a refresh it also attaches the first page and
 * publishes the head. A failed load-more moves the page back, and loadMemberInfo posts null when
 * no user is logged in.
 */
package com.galmeto.module_user.viewmodel

import android.app.Application
import android.util.ArrayMap
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import app.model.DataUiState
import app.model.ListDataUiState
import app.res.AppUtils
import app.util2.ResultCallback
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.module_user.api.MineService
import com.galmeto.module_user.api.response.MemberInfoResponse
import com.galmeto.module_user.api.response.RedPacketRsp
import com.galmeto.module_user.ui.mine.beans.RedPacketHeadResponse
import app.util3.DebugLogger

class RedPackageModel(app: Application) : BaseViewModel(app) {

    private val mineService: MineService = MineService(LibApplication.getSyncInstance().apiServiceManager.getClient())
    /**
     * 1-based page counter: a refresh sets it to 1 and two load-mores then give 3. A failed
     * load-more drops it back, so the next attempt asks for the same page again.
     */
    private var pageIndex = 1
    private val pageSize = 20

    val versionText: ObservableField<String> = ObservableField<String>(AppUtils.getVersionName(app))

    var redPacketListLiveData = MutableLiveData<ListDataUiState<RedPacketRsp.DataBean.ListBean>>()
    /**
     * A single instance that the callback changes in place, so headLiveData receives the same
     * object on every publish.
     */
    private var headResponse: RedPacketHeadResponse = RedPacketHeadResponse()
    var headLiveData = MutableLiveData<RedPacketHeadResponse>()
    var memberInfoLiveData = MutableLiveData<DataUiState<MemberInfoResponse>>()

    /**
     * showContent runs on every call, but the head is only posted once withdrawAmount,
     * hasBeenWithdraw and listBean are all non-null.
     */
    private fun publishHead(headResponse: RedPacketHeadResponse) {
        showContent()
        if (headResponse.withdrawAmount != null && headResponse.hasBeenWithdraw != null && headResponse.listBean != null) {
            headLiveData.value = headResponse
        }
    }

    fun getHeadResponse(): RedPacketHeadResponse {
        return headResponse
    }

    /**
     * loadMore picks between paging on and starting over. The page is moved before the request is
     * sent, and RedPacketPageCallback keeps the flag to shape its result.
     */
    fun loadRedPackets(loadMore: Boolean) {
        if (loadMore) {
            pageIndex++
        } else {
            pageIndex = 1
        }
        val params = ArrayMap<String, Any>()
        params["pageIndex"] = pageIndex
        params["pageCount"] = pageSize

        mineService.getRedPackets(params, this, RedPacketPageCallback(loadMore, this))
    }




    fun getPageSize(): Int {
        return pageSize
    }

    class RedPacketPageCallback(
        private val loadMore: Boolean, private val model: RedPackageModel
    ) : ResultCallback<RedPacketRsp> {

        override fun onResult(t: RedPacketRsp) {
            // Positional state: !loadMore marks a refresh. The sixth argument (hasMore) is true
            // only for a full page of pageSize items, so a shorter page ends paging. The seventh is
            // true only for an empty first page.
            val dataUiState = ListDataUiState<RedPacketRsp.DataBean.ListBean>(
                true,
                "",
                0L,
                !loadMore,
                t.data.list.isEmpty(),
                t.data.list.size >= model.getPageSize(),
                !loadMore && t.data.list.isEmpty(),
                t.data.list.toMutableList(),
                null
            )
            // Amounts are refreshed on every page, including load-more pages.
            model.getHeadResponse().hasBeenWithdraw = t.data.hasBeenWithdrawAmount
            model.getHeadResponse().withdrawAmount = t.data.balance
            // Only a refresh attaches the list and publishes the head, so the head always carries
            // the first page.
            if (!loadMore) {
                model.getHeadResponse().listBean = dataUiState
                model.publishHead(model.getHeadResponse())
            }
            model.redPacketListLiveData.value = dataUiState
        }

        override fun onError(
            code: Long,
            msg: String,
            throwable: Throwable,
            canToastMsg: String
        ) {
            // The failure state carries the server code and a toastable message and marks the list
            // as empty with no more pages, so paging stops until the next load.
            val dataUiState = ListDataUiState<RedPacketRsp.DataBean.ListBean>(
                false,
                canToastMsg,
                code,
                !loadMore,
                true,
                false,
                false,
                null,
                throwable
            )
            if (loadMore) {
                model.pageIndex--
            }
            model.redPacketListLiveData.value = dataUiState
        }
    }

    fun loadMemberInfo() {
        // When logged out, observers get a null value rather than a DataUiState and must handle
        // it.
        if (!CommonSetting.getInstance().isLogin) {
            memberInfoLiveData.value = null
            return
        }
        val params = ArrayMap<String, Any>()
        mineService.getMemberInfo(params, this,
            object : ResultCallback<MemberInfoResponse> {
                override fun onResult(info: MemberInfoResponse) {
                    DebugLogger.log("getUserMemberInfo onResult")
                    // Success state wrapping the member info, with error code 0.
                    memberInfoLiveData.setValue(DataUiState<MemberInfoResponse>(true, null, 0L, false, info, null))
                }

                override fun onError(
                    code: Long,
                    msg: String,
                    throwable: Throwable,
                    canToastMsg: String
                ) {
                    // Failure state carrying the code, the toastable message and the throwable,
                    // with no data.
                    memberInfoLiveData.setValue(
                        DataUiState<MemberInfoResponse>(
                            false, canToastMsg, code, true, null, throwable
                        )
                    )
                }
            })
    }

}
