/*
 * Fills MainFragment's userService field by looking up the user service through ARouter, using the
 * same path that the field's @Autowired annotation names.
 */
package com.galmeto.module_product.ui.main

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonservice.user.service.UserProviderService

class `MainFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a non-null MainFragment; otherwise the cast or the !! throws.
        val substitute = target as MainFragment?
        substitute!!.userService =
            ARouter.getInstance().build("/user/service/UserService").navigation() as UserProviderService?
    }
}
