/*
 * Router injector for SectIncomeFragment: inject casts its target to that fragment and copies the
 * dayType long argument into its dayType field.
 */
package com.galmeto.module_sect.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SectIncomeFragment$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val objSectIncomeFragment = target as SectIncomeFragment
        // The fragment must have arguments set; if the key is missing, getLong yields 0.
        objSectIncomeFragment.dayType=objSectIncomeFragment.getArguments()!!.getLong("dayType")
    }
}
