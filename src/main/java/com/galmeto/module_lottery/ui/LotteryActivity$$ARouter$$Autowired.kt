/*
 * Fills the two ARouter service fields of a LotteryActivity. inject casts the given object and
 * assigns each field from a navigation lookup on the route path that matches that field's
 * @Autowired name.
 */
package com.galmeto.module_lottery.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonservice.order.service.OrderProviderService
import com.galmeto.commonservice.product.service.ProductProviderService

class `LotteryActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other type, so only a LotteryActivity may be
        // passed.
        val substitute: LotteryActivity = `object` as LotteryActivity
        // A null navigation result stays null through the nullable cast, and the activity calls
        // these services only through ?. .
        substitute.orderService = ARouter.getInstance().build("/order/service/OrderService").navigation() as OrderProviderService?
        substitute.productService = ARouter.getInstance().build("/product/service/ProductService").navigation() as ProductProviderService?

    }
}
