/*
 * ARouter injector for BrandDetailActivity. inject casts its target, which must be a
 * BrandDetailActivity, then reads the long extra, keeping the field's current value when the
 * intent lacks it.
 */
package com.galmeto.module_product.ui.branddetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the "brandId" extra into BrandDetailActivity. */
open class `BrandDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as BrandDetailActivity
    substitute.brandId = substitute.intent.getLongExtra("brandId", substitute.brandId)
  }
}
