/*
 * Fills SettingsActivity's pushService field by looking up the route that its @Autowired
 * annotation names, through ARouter's ISyringe injection hook.
 */
package com.galmeto.module_user.ui.settings

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.galmeto.commonservice.meshowpush.service.MeshowpushProviderService

import com.alibaba.android.arouter.launcher.ARouter

// 为 SettingsActivity 注入 @Autowired 的推送服务
class `SettingsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject is given anything other than a SettingsActivity.
        val substitute = target as SettingsActivity
        // The nullable cast keeps a null lookup result as null instead of throwing.
        substitute.pushService = ARouter.getInstance().build("/push/service/PushService").navigation() as MeshowpushProviderService?
    }
}
