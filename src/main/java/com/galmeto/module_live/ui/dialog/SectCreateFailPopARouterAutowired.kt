/*
 * Injects SectCreateFailPop's sectService field for ARouter. inject casts the given object to that
 * popup and assigns the provider found at the /sect/service/SectService path, which matches the
 * field's Autowired name.
 */
package com.galmeto.module_live.ui.dialog

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonservice.sect.service.SectProviderService

// ARouter looks this injector up by the target's class name plus "$$ARouter$$Autowired".
open class `SectCreateFailPop$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Passing any other object type here throws ClassCastException.
        val target = `object` as SectCreateFailPop
        target.sectService =
            ARouter.getInstance().build("/sect/service/SectService").navigation() as SectProviderService?
    }
}
