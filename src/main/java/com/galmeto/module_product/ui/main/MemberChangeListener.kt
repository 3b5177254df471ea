/*
 * Receives a membership-change response and, only when its data.show value is 1, stores it in the
 * shared CommonSetting singleton and posts a custom event with code 22.
 */
package com.galmeto.module_product.ui.main

import app.util2.ResultCallback
import app.event.CustomEvent
import app.event.EventBusUtils
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonservice.user.bean.MemberChangeRsp

class MemberChangeListener : ResultCallback<MemberChangeRsp> {
    override fun onResult(t: MemberChangeRsp) {
        if (t.data.show == 1) {
            CommonSetting.getInstance().mMemberShipChangeInfo = t;
            // shows the flag on the mine tab
            EventBusUtils.postEvent(CustomEvent<Any>(22))
        }
    }

    /**
     * Failures are ignored, so nothing is stored and no event is posted.
     */
    override fun onError(code: Long, msg: String?, tag: Throwable?, jsonResponse: String?) {
    }
}
