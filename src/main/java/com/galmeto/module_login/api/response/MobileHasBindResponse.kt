/*
 * Bind-status result on top of BaseResponse with a nickname, type and phone number; only phoneNum
 * is a var, so it can be changed after parsing.
 */
package com.galmeto.module_login.api.response

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
data class MobileHasBindResponse(
        val data: Data
) : BaseResponse() {
    @Keep
    data class Data(
            val nickname: String,
            val type: String,
            var phoneNum: String
    )
}
