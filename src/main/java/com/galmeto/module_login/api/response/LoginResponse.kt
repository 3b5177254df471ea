/*
 * Login result on top of BaseResponse, whose data holds a numeric newUser value, the token, the
 * user's UserInfo and a nullable gtClientId.
 */
package com.galmeto.module_login.api.response

import androidx.annotation.Keep
import com.galmeto.commonbase.respnose.UserInfo
import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
data class LoginResponse(
    val data: Data
) : BaseResponse() {
    @Keep
    data class Data(
        val newUser: Int,
        val token: String,
        val userInfo: UserInfo,
        val gtClientId: String?,
    )
}
