/*
 * Carries a phone number and nickname; @Keep stops shrinking from removing or renaming it.
 */
package com.galmeto.module_login.api.response

import androidx.annotation.Keep

@Keep
data class BindResponse(
    val phone: String,
    val nickName: String
)
