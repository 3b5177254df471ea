/*
 * Copies the "router_souce" int extra from the launching intent into
 * ReChargeBindActivity.routerSource, and leaves the field unchanged when the extra is absent.
 */
package com.galmeto.module_user.ui.recharge

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Injects the @Autowired extras; ARouter looks this class up by its name.
class `ReChargeBindActivity$$ARouter$$Autowired`:ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(any:Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast is unchecked, so injecting into any object other than ReChargeBindActivity
        // throws ClassCastException.
        val substitute = any as ReChargeBindActivity
        substitute.routerSource = substitute.intent.getIntExtra("router_souce", substitute.routerSource);
    }
}
