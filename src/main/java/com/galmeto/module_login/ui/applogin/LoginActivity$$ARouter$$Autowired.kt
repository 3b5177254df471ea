/*
 * Fills LoginActivity's loginService field from the router. inject casts the target to
 * LoginActivity, which throws for any other object. It then asks the router for the service at
 * /login/service/LoginService and casts the result to a nullable LoginService.
 */
package com.galmeto.module_login.ui.applogin

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonservice.login.service.LoginService

class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        // The serialization service is fetched again on every inject call, replacing the earlier
        // value.
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute =
            target as LoginActivity
        substitute.loginService =
            ARouter.getInstance().build("/login/service/LoginService")
                .navigation() as LoginService?
    }
}
