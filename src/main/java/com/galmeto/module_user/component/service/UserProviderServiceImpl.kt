/*
 * Exposes the user module's member-change lookup to other modules as a routed service: each fetch
 * calls MineService with no query parameters and forwards its success or error, unchanged, to the
 * caller's callback.
 */
package com.galmeto.module_user.component.service

import android.content.Context
import android.util.ArrayMap
import app.util2.ResultCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonservice.user.bean.MemberChangeRsp
import com.galmeto.commonservice.user.service.UserProviderService
import com.galmeto.module_user.api.MineService

@Route(path = "/user/service/UserService", name = "用户服务")
class UserProviderServiceImpl : UserProviderService {

    /**
     * Built once when the router creates the service, from the shared application's API client, so
     * LibApplication's sync instance is read at construction time.
     */
    private val mineService: MineService = MineService(LibApplication.getSyncInstance().apiServiceManager.client)
    private var context: Context? = null

    override fun init(context: Context) {
        this.context = context
    }

    override fun fetchMemberChange(result: ResultCallback<MemberChangeRsp>) {
        // An empty ArrayMap sends the request with no query parameters.
        mineService.getMemberChange(ArrayMap(), null, object : ResultCallback<MemberChangeRsp> {
            override fun onResult(t: MemberChangeRsp) {
                result.onResult(t)
            }

            // All four error arguments are passed through as they arrive.
            override fun onError(
                internal: Long,
                stringRes: String?,
                throwable: Throwable?,
                stringResMessage: String?
            ) {
                result.onError(internal, stringRes, throwable, stringResMessage)
            }
        })
    }


}
