/*
 * When ARouter injects a SignoutActivity, this looks up the service routed at
 * /login/service/LoginService and stores it in the activity's loginService field.
 */
package com.galmeto.module_user.ui.settings

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonservice.login.service.LoginService

// 为 SignoutActivity 注入 @Autowired 的登录服务
class `SignoutActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type throws ClassCastException.
        val substitute = target as SignoutActivity
        // A null navigation result passes the nullable cast into the field.
        substitute.loginService = ARouter.getInstance().build("/login/service/LoginService").navigation() as LoginService?
    }
}
