/*
 * Fills CommonSharePayPop.shareService by resolving the ARouter path "/login/service/ShareService"
 * and assigning the result, which may be null, to the target popup.
 */
package com.galmeto.module_order.ui.widget

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonservice.share.ShareService

class `CommonSharePayPop$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )

        // The cast throws ClassCastException for any target that isn't a CommonSharePayPop.
        val substitute = target as CommonSharePayPop
        substitute.shareService =
            ARouter.getInstance().build("/login/service/ShareService").navigation() as ShareService?
    }
}
