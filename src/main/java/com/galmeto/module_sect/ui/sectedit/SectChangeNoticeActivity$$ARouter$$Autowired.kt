/*
 * Copies the route arguments from the launching intent into SectChangeNoticeActivity. The
 * "sectEditType" int and the "sectEditDetail" string are copied, and each field keeps its current
 * value as the default when its extra is absent.
 */
package com.galmeto.module_sect.ui.sectedit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SectChangeNoticeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as SectChangeNoticeActivity
        substitute.editType = substitute.getIntent().getIntExtra("sectEditType", substitute.editType)
        // If the intent has no extras bundle at all, editDetail keeps its initial value.
        substitute.editDetail = if (null == substitute.getIntent().extras) substitute.editDetail else substitute.getIntent().extras!!.getString("sectEditDetail", substitute.editDetail)
    }
}
