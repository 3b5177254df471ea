/*
 * Holds one user's profile, token, binding flags and balance as a serializable value; userId is
 * the only non-nullable property, and the last five default to zero or null.
 */
package com.galmeto.commonbase.respnose

import androidx.annotation.Keep
import java.io.Serializable
import java.math.BigDecimal

/**
 * When nobleInfo or sectInfo is set, its type must also be Serializable, or Java serialization of
 * this object throws NotSerializableException.
 */
@Keep
data class UserInfo(
    var birthday: String?,
    var gender: Int?,
    var memberType: Int?,
    var nickname: String?,
    var portrait: String?,
    var userId: Long,
    var token:String?,
    var invitationCode:String?,
    var phone:String?,
    var bindPhone:Int?,
    var bindWeChat:Int?,
    var showEnjoyValue: Int? = 0,
    var balance: BigDecimal? = BigDecimal.ZERO,

    var specialId: Long? = 0,
    var nobleInfo: NobleInfo? = null,
    var sectInfo: SectInfo? = null
) : Serializable
