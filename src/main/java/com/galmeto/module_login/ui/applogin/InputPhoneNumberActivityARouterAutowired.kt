/*
 * Copies the modeType intent extra into InputPhoneNumberActivity.mode through ARouter's injection
 * hook, keeping the current value when the extra is absent.
 */
package com.galmeto.module_login.ui.applogin

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InputPhoneNumberActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is not an InputPhoneNumberActivity.
        val substitute = target as InputPhoneNumberActivity
        // 外部字段的赋值 获取意图中的 key 值
        substitute.mode = substitute.intent.getIntExtra("modeType", substitute.mode)
    }
}
