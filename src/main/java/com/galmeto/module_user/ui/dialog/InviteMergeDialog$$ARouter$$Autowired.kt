/*
 * Fills InviteMergeDialog's two service fields by looking each up in ARouter under its route path.
 * InviteMergeDialog.onCreate calls ARouter's inject on itself, which leads ARouter to call inject
 * here, so both fields are set before the dialog uses them.
 */
package com.galmeto.module_user.ui.dialog

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonservice.product.service.ProductProviderService
import com.galmeto.commonservice.share.ShareService

/**
 * 为 InviteMergeDialog 注入 @Autowired 标注的服务
 */
class `InviteMergeDialog$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null


    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the object passed in is not an InviteMergeDialog.
        val target = `object` as InviteMergeDialog
        target.mShareService = ARouter.getInstance().build("/login/service/ShareService").navigation() as ShareService?
        target.mProductService = ARouter.getInstance().build("/product/service/ProductService").navigation() as ProductProviderService?

    }
}
