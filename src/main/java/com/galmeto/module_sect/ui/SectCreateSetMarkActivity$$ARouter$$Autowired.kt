/*
 * Copies the intent extras into the matching fields of SectCreateSetMarkActivity. Each field keeps
 * its current value when its extra is absent, so the activity's defaults (empty strings and 0)
 * survive a launch without extras.
 */
package com.galmeto.module_sect.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SectCreateSetMarkActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SectCreateSetMarkActivity
        // getString with a default already returns the field's value for a missing key. The elvis
        // also covers an intent with no extras bundle at all.
        substitute.sectUrl = substitute.intent.extras?.getString("sectUrl", substitute.sectUrl) ?: substitute.sectUrl
        substitute.sectName = substitute.intent.extras?.getString("sectName", substitute.sectName) ?: substitute.sectName
        substitute.sectDesc = substitute.intent.extras?.getString("sectDesc", substitute.sectDesc) ?: substitute.sectDesc
        // getIntExtra falls back to the field's current value, so there is no null case here.
        substitute.editType = substitute.intent.getIntExtra("sectEditType", substitute.editType)
        substitute.editLines = substitute.intent.getIntExtra("sectEditLines", substitute.editLines)
        substitute.editColor = substitute.intent.getIntExtra("sectEditColor", substitute.editColor)
    }
}
