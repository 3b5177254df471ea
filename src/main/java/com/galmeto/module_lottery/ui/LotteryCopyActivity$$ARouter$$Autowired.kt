/*
 * Fills a LotteryCopyActivity's ARouter-autowired fields. inject first stores the shared
 * SerializationService in its own field. It then casts the target and assigns the order and
 * product providers found at their route paths.
 */
package com.galmeto.module_lottery.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonservice.order.service.OrderProviderService
import com.galmeto.commonservice.product.service.ProductProviderService

/**
 * desc   : 工具类生成Arouter注入对象
 */
class `LotteryCopyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(
                SerializationService::class.java
            )
        // Any target that is not a LotteryCopyActivity makes this cast throw ClassCastException.
        val substitute = target as LotteryCopyActivity
        substitute.orderService =
            ARouter.getInstance().build("/order/service/OrderService")
                .navigation() as OrderProviderService?
        substitute.productService =
            ARouter.getInstance().build("/product/service/ProductService")
                .navigation() as ProductProviderService?
    }
}
