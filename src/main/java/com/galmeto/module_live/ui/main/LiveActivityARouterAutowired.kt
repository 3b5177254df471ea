/*
 * Generated injector for LiveActivity's @Autowired fields: inject casts the target, copies the
 * "bundleUri" extra, then resolves four services from ARouter by the annotated paths.
 */
package com.galmeto.module_live.ui.main

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonservice.login.service.LoginService
import com.galmeto.commonservice.meshowpush.service.MeshowpushProviderService
import com.galmeto.commonservice.sect.service.SectProviderService
import com.galmeto.commonservice.user.service.UserProviderService

class `LiveActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LiveActivity
        // The field's current value is the default, so a missing extra leaves it unchanged.
        substitute.bundleUri = substitute.intent.getBooleanExtra(
            "bundleUri",
            substitute.bundleUri
        )
        // Cast to a nullable type, so an unresolved route assigns null instead of throwing.
        substitute.loginService =
            ARouter.getInstance().build("/login/service/LoginService").navigation() as LoginService?
        substitute.pushService =
            ARouter.getInstance().build("/push/service/PushService").navigation() as MeshowpushProviderService?
        substitute.userService =
            ARouter.getInstance().build("/user/service/UserService").navigation() as UserProviderService?
        substitute.sectService =
            ARouter.getInstance().build("/sect/service/SectService").navigation() as SectProviderService?
    }
}
