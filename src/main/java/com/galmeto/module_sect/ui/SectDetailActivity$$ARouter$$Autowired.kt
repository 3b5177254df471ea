/*
 * Sets SectDetailActivity's sectId from the "sectId" long extra of the intent that launched it.
 * ARouter calls inject with the activity as the target.
 */
package com.galmeto.module_sect.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SectDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /** A missing extra keeps the sectId the activity declares. */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not a SectDetailActivity throws ClassCastException.
        val substitute = target as SectDetailActivity
        substitute.sectId = substitute.intent.getLongExtra("sectId", substitute.sectId)
    }
}
