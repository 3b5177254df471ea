/*
 * Loads the order list page by page, 20 orders per request, optionally filtered by order state or
 * by state. pageIndex holds the next page to fetch. It resets when the filter changes and advances
 * after each successful page. Each result is wrapped in a ListDataUiState that tells observers
 * whether it is a refresh, whether it is empty and whether more pages may follow. loadPostInfo
 * publishes the tapped order together with its post info.
 */
package com.galmeto.module_order.viewmodel

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.model.ListDataUiState
import app.util2.ResultCallback
import app.res.AppUtils
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonservice.order.bean.OrderListResponse
import com.galmeto.module_order.api.response.OrderPostInfoBean
import com.galmeto.module_order.api.service.OrderService

open class OrderListViewModel(app: Application) : BaseViewModel(app) {
    private val orderService = OrderService(LibApplication.getInstance().apiServiceManager.getClient())

    val orderListLiveData = MutableLiveData<ListDataUiState<OrderListResponse.Order>>()
    val postInfoLiveData = MutableLiveData<OrderPostInfoBean>()
    val selectedOrderLiveData = MutableLiveData<OrderListResponse.Order>()
    var imgPrefix = ""
    /**
     * This is the next page to request. It starts at 1 and is unchanged by failed requests, so a
     * retry asks for the same page.
     */
    var pageIndex = 1

    fun loadOrderList(orderState: Int, state: Int, isChangeOrderState: Boolean) {
        // Switching the filter restarts from page 1. Otherwise the call fetches the page after the
        // last successful one.
        if (isChangeOrderState) {
            pageIndex = 1
        }
        val params = ArrayMap<String, Any>()
        params["pageIndex"] = pageIndex
        params["pageCount"] = 20
        // orderState wins when it is non-zero, and state is sent only when orderState is 0 and
        // state is not -1. For example, (0, 5) sends state=5, while (0, -1) sends no filter.
        if (orderState != 0) params["orderState"] = orderState else if (state != -1) params["state"] = state
        orderService.loadOrderListWithModel(params, this, object : ResultCallback<OrderListResponse> {
            override fun onResult(t: OrderListResponse) {
                // The increment happens first, so pageIndex == 2 below means page 1 was just
                // loaded, which is treated as a refresh.
                pageIndex++
                imgPrefix = AppUtils.checkPrefix(t.data.imgPrefix)
                orderListLiveData.value = ListDataUiState(
                    isSuccess = true,
                    isRefresh = pageIndex == 2,
                    isEmpty = t.data.orderList.isEmpty(),
                    hasMore = t.data.orderList.size == 20,
                    isFirstEmpty = pageIndex == 2 && t.data.orderList.isEmpty(),
                    listData = t.data.orderList.toMutableList()
                )
            }

            override fun onError(errCode: Long, errMsg: String?, t: Throwable?, requestUrl: String?) {
                orderListLiveData.value = ListDataUiState(
                    isSuccess = false,
                    errCode = errCode,
                    errMessage = errMsg,
                    throwable = t
                )
            }
        })
    }

    fun loadPostInfo(info: OrderListResponse.Order) {
        val params = ArrayMap<String, Any>()
        params["orderNo"] = info.orderNo
        orderService.loadPostInfo(params, this, object : ResultCallback<OrderPostInfoBean> {
            override fun onResult(response: OrderPostInfoBean) {
                // The selected order is set before postInfoLiveData, so a postInfo observer can
                // read the matching order. On error, the selected order is not updated.
                selectedOrderLiveData.value = info
                postInfoLiveData.value = response
            }

            override fun onError(errCode: Long, errMsg: String?, t: Throwable?, requestUrl: String?) {
                postInfoLiveData.value = null
            }
        })
    }

    companion object
}
