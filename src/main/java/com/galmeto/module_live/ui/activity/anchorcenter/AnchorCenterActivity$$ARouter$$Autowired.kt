/*
 * Fills the autowired push service of an AnchorCenterActivity by looking it up through ARouter by
 * its route path.
 */
package com.galmeto.module_live.ui.activity.anchorcenter

import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonservice.meshowpush.service.MeshowpushProviderService

class `AnchorCenterActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: com.alibaba.android.arouter.facade.service.SerializationService? =
      null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
      com.alibaba.android.arouter.facade.service.SerializationService::class.java)
    // The cast throws ClassCastException if inject is given anything other than an
    // AnchorCenterActivity.
    val substitute = target as AnchorCenterActivity
    // The nullable cast lets a null navigation result leave pushService null instead of throwing.
    substitute.pushService = ARouter.getInstance().build("/push/service/PushService").navigation() as MeshowpushProviderService?
  }
}
