/*
 * Runs the network calls behind an order detail screen: loading the order, cancelling it, changing
 * its delivery address and fetching its post info. Each call builds a parameter map, passes this
 * view model to OrderService, and publishes the outcome in its own LiveData. On failure, each
 * LiveData receives null, so observers must treat null as an error. loadOrderInfo and cancelOrder
 * read the order number from the intent extra "orderNo". updateAddress and loadPostInfo take it as
 * an argument.
 */
package com.galmeto.module_order.viewmodel

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.ResultCallback
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.commonservice.order.bean.OrderInfoBean
import com.galmeto.module_order.api.response.OrderPostInfoBean
import com.galmeto.module_order.api.service.OrderService

open class OrderDetailViewModel(app: Application) : BaseViewModel(app) {
    /**
     * The service is created once per view model, on the shared API client.
     */
    private val orderService = OrderService(LibApplication.getInstance().apiServiceManager.getClient())

    val orderInfoLiveData = MutableLiveData<OrderInfoBean>()
    val responseLiveData = MutableLiveData<BaseResponse>()
    val addressUpdateLiveData = MutableLiveData<BaseResponse>()
    val postInfoLiveData = MutableLiveData<OrderPostInfoBean>()
    private var orderNoDraft = ""
    var orderNo = ""

    fun cancelOrder() {
        val params = ArrayMap<String, String?>()
        // If intent is null or lacks the extra, the request is sent with a null order number.
        params["orderNo"] = intent?.getStringExtra("orderNo")
        orderService.requestOperation(params, this, object : ResultCallback<BaseResponse> {
            override fun onResult(response: BaseResponse) {
                // The event goes out on the bus before responseLiveData changes, so other screens
                // hear of the cancellation even when no observer is attached here.
                EventBusUtils.postEvent(CustomEvent<Any>(18))
                responseLiveData.value = response
            }

            override fun onError(errCode: Long, errMsg: String?, t: Throwable?, requestUrl: String?) {
                responseLiveData.value = null
            }
        })
    }

    fun loadOrderInfo() {
        val params = ArrayMap<String, String?>()
        params["orderNo"] = intent?.getStringExtra("orderNo")
        orderService.loadOrderInfo(params, this, object : ResultCallback<OrderInfoBean> {
            override fun onResult(orderInfoBean: OrderInfoBean) {
                // showContent runs at once, while postValue hands the bean to the main thread, so
                // observers see it afterwards.
                showContent()
                orderInfoLiveData.postValue(orderInfoBean)
            }

            override fun onError(errCode: Long, errMsg: String?, t: Throwable?, requestUrl: String?) {
                // requestUrl is turned into text for the error hint, and the order LiveData then
                // receives null.
                showErrorWithHint(requestUrl + "")
                orderInfoLiveData.postValue(null)
            }

        })
    }

    fun updateAddress(orderNo: String, addressId: Int) {
        val params = ArrayMap<String, Any>()
        params["orderNo"] = orderNo
        params["addressId"] = addressId
        orderService.requestActionResult(params, this, object : ResultCallback<BaseResponse> {
            override fun onResult(response: BaseResponse) {
                // Reloads the order so the new address shows. The reload uses the intent's order
                // number, not the orderNo argument.
                loadOrderInfo()
                addressUpdateLiveData.value = response
            }

            override fun onError(errCode: Long, errMsg: String?, t: Throwable?, requestUrl: String?) {
                // Null tells the observer the address change failed.
                addressUpdateLiveData.value = null
            }

        })
    }

    fun loadPostInfo(orderNo: String) {
        val params = ArrayMap<String, Any?>()
        params["orderNo"] = orderNo
        orderService.loadPostInfo(params, this, object : ResultCallback<OrderPostInfoBean> {
            override fun onResult(response: OrderPostInfoBean) {
                // Uses value rather than postValue, so this callback must arrive on the main
                // thread.
                postInfoLiveData.value = response
            }

            override fun onError(errCode: Long, errMsg: String?, t: Throwable?, requestUrl: String?) {
                postInfoLiveData.value = null
            }

        })
    }

    companion object
}
