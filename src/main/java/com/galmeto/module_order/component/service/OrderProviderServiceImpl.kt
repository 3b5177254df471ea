/*
 * Exposes an order service under the ARouter path "/order/service/OrderService", so other modules
 * can look it up through the router. openOrderPage loads one page of orders and reports the result
 * only through the event bus, never by return value. On success the OrderListResponse is posted as
 * a CustomEvent. On any error a payload-free event with code 5 is posted.
 */
package com.galmeto.module_order.component.service

import android.content.Context
import android.util.ArrayMap
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.ResultCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonservice.order.bean.OrderListResponse
import com.galmeto.commonservice.order.service.OrderProviderService
import com.galmeto.module_order.api.service.OrderService

@Route(path = "/order/service/OrderService", name = "订单服务")
class OrderProviderServiceImpl : OrderProviderService {
    private var context: Context? = null

    var orderService: OrderService = OrderService(LibApplication.getSyncInstance().apiServiceManager.client)

    override fun init(context: Context) {
        // The stored context is kept for the life of this service instance, and openOrderPage does
        // not read it.
        this.context = context
    }

    override fun openOrderPage(int: Int) {
        // Fixed request: the first page, up to 50 orders, filtered to state 1.
        var param: MutableMap<String, Any?> = ArrayMap()
        param["pageIndex"] = 1
        param["pageCount"] = 50
        param["state"] = 1
        orderService.loadOrderListWithOwner(param, object : ResultCallback<OrderListResponse> {
            override fun onResult(result: OrderListResponse) {
                // The argument only picks the event code. A value of 1 posts code 4, and any other
                // value, such as 0 or 2, posts code 26 with the same payload.
                if(int == 1){
                    val event =
                        CustomEvent(result, 4)
                    EventBusUtils.post(event)
                }else{
                    val event =
                        CustomEvent(result, 26)
                    EventBusUtils.post(event)
                }
            }

            override fun onError(p0: Long, p1: String?, p2: Throwable?, p3: String?) {
                EventBusUtils.post(CustomEvent<Any>(5))
            }
        })
    }
}
