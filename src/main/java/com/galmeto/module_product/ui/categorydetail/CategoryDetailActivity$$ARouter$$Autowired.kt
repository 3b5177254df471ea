/*
 * Copies intent extras into a CategoryDetailActivity's routed fields when ARouter injects it, with
 * each field's current value as the fallback when its extra is missing.
 */
package com.galmeto.module_product.ui.categorydetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CategoryDetailActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: CategoryDetailActivity = target as CategoryDetailActivity
        substitute.categoryId = substitute.intent.getLongExtra("categoryId", substitute.categoryId)
        substitute.recommendType = substitute.intent.getIntExtra("recommendType", substitute.recommendType)
        substitute.allProduct = substitute.intent.getBooleanExtra("isAllProduct", substitute.allProduct)
        // categoryName is read through the extras bundle, so a missing bundle, a missing key or a
        // null string all leave the field's current value in place.
        substitute.categoryName = substitute.intent.extras?.getString("categoryName", substitute.categoryName) ?: substitute.categoryName
    }
}
