/*
 * Loads pages of invited users through MineService, either filtered by invitee (loadInvited) or by
 * member type and sort order (loadFiltered), and sends each page to listLiveData as a
 * ListDataUiState. Both methods share one page counter, so a next-page call continues from
 * whichever method last ran. Successful responses refresh totalInfo when they carry one, and
 * loadFiltered also keeps the whole response in inviteResponse. A failed next-page request steps
 * the counter back.
 */
package com.galmeto.module_user.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.model.ListDataUiState
import app.util2.ResultCallback
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.module_user.api.MineService
import com.galmeto.module_user.api.response.InviteRsp

@SuppressLint("StaticFieldLeak")
class InvitedViewModel(app: Application): BaseViewModel(app) {
    /**
     * Page index shared by loadInvited and loadFiltered; each first-page load sets it to 1.
     */
    private var page = 1
    val pageSize = 10
    private val mineService = MineService(LibApplication.getSyncInstance().apiServiceManager.client)
    var listLiveData = MutableLiveData<ListDataUiState<InviteRsp.DataEntity.ListEntity>>()
    /**
     * Replaced only by a response with non-null totalInfo, so a response without one keeps the
     * earlier totals.
     */
    var totalInfo: InviteRsp.DataEntity.TotalInfo? = null
    /**
     * Set only by loadFiltered; loadInvited leaves it unchanged.
     */
    var inviteResponse: InviteRsp? = null

    /**
     * isRefresh true requests the next page and false page 1. An empty invitee sends no invitee
     * key at all, so the request is not filtered by it.
     */
    fun loadInvited(invitee: String, isRefresh: Boolean) {
        if (isRefresh) {
            page++
        } else {
            page = 1
        }
        val valuesMap = ArrayMap<String, Any>()
        valuesMap["pageIndex"] = page
        valuesMap["pageCount"] = pageSize
        if (!TextUtils.isEmpty(invitee)) {
            valuesMap["invitee"] = invitee
        }
        mineService.getInviteList(valuesMap, this, object: ResultCallback<InviteRsp> {
            override fun onResult(inviteRsp: InviteRsp) {
                // On success, errMsg carries imgPrefix instead of an error text. listData may be
                // null, and in that case isEmpty is true and hasMore is false.
                val uiState = ListDataUiState(
                        isSuccess = true,
                        errMessage = inviteRsp.data.imgPrefix,
                        errCode = 0L,
                        isRefresh = !isRefresh,
                        isEmpty = inviteRsp.data.list.isNullOrEmpty(),
                        hasMore = inviteRsp.data.list != null && inviteRsp.data.list.size >= pageSize,
                        isFirstEmpty = if (isRefresh) false else inviteRsp.data.list.isNullOrEmpty(),
                        listData = inviteRsp.data.list,
                        throwable = null
                )
                if (inviteRsp.data.totalInfo != null) {
                    totalInfo = inviteRsp.data.totalInfo
                }
                listLiveData.value = uiState
            }

            override fun onError(errorCode: Long, msg: String, throwable: Throwable, canToastMsg: String) {
                // Takes back the page increment of the failed request so a retry fetches the same
                // page.
                if (isRefresh) {
                    page--
                }
                // isRefresh in this state is true when the first page failed, the same sense as in
                // the success path.
                val uiState = ListDataUiState<InviteRsp.DataEntity.ListEntity>(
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
                listLiveData.value = uiState
            }
        })
    }

    /**
     * Uses the same page counter and next-page rule as loadInvited, with memberType and sortType
     * in place of invitee.
     */
    fun loadFiltered(sortType: Int, memberType: Int,isRefresh: Boolean) {
        if (isRefresh) {
            page++
        } else {
            page = 1
        }
        val valuesMap = ArrayMap<String, Any>()
        // The member type is swapped before sending: 1 is sent as 2, 2 as 1, and any other value
        // sends no memberType.
        if (memberType == 1) {
            valuesMap["memberType"] = 2
        } else if (memberType == 2) {
            valuesMap["memberType"] = 1
        }
        // sortType is sent only when memberType is 0 and sortType is nonzero; memberType 1 with
        // sortType 3 sends memberType 2 and no sortType.
        if (memberType == 0 && sortType != 0) {
            valuesMap["sortType"] = sortType
        }
        valuesMap["pageIndex"] = page
        valuesMap["pageCount"] = pageSize
        mineService.getInviteInfo(valuesMap, this, object: ResultCallback<InviteRsp> {
            override fun onResult(inviteRsp: InviteRsp) {
                // A null list gives isEmpty true and hasMore false; with pageSize 10, a list of 10
                // gives hasMore true. isFirstEmpty can be true only for the first page.
                val uiState = ListDataUiState(
                        isSuccess = true,
                        errMessage = inviteRsp.data.imgPrefix,
                        errCode = 0L,
                        isRefresh = !isRefresh,
                        isEmpty = inviteRsp.data.list.isNullOrEmpty(),
                        hasMore = inviteRsp.data.list != null && inviteRsp.data.list.size >= pageSize,
                        isFirstEmpty = if (isRefresh) false else inviteRsp.data.list.isNullOrEmpty(),
                        listData = inviteRsp.data.list,
                        throwable = null
                )
                if (inviteRsp.data.totalInfo != null) {
                    totalInfo = inviteRsp.data.totalInfo
                }
                // Keeps the whole latest filtered response, including pages after the first.
                inviteResponse = inviteRsp
                listLiveData.value = uiState
            }

            override fun onError(errorCode: Long, msg: String, throwable: Throwable, canToastMsg: String) {
                // Steps page back after a failed next-page request so a retry asks for the same
                // page.
                if (isRefresh) {
                    page--
                }
                val uiState = ListDataUiState<InviteRsp.DataEntity.ListEntity>(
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
                listLiveData.value = uiState
            }
        })
    }
}
