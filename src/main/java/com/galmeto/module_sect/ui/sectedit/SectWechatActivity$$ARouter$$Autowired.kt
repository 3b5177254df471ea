/*
 * Fills the autowired fields of a SectWechatActivity from its launch intent. Each field keeps its
 * current value as the fallback when its extra is missing, so sectEditType stays -1 and
 * sectEditDetail stays empty by default.
 */
package com.galmeto.module_sect.ui.sectedit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

import com.alibaba.android.arouter.launcher.ARouter

class `SectWechatActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SectWechatActivity
        substitute.sectEditType = substitute.intent.getIntExtra(
            "sectEditType", substitute.sectEditType
        )
        // The extras Bundle is read directly, so this null check guards the !! and keeps the old
        // value when the intent has no extras.
        substitute.sectEditDetail = if (null == substitute.intent.extras) substitute.sectEditDetail else substitute.intent.extras!!
            .getString("sectEditDetail", substitute.sectEditDetail)
    }
}
