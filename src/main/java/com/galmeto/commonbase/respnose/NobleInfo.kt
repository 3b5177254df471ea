/*
 * Holds a user's noble rank display data; every field is nullable and mutable.
 */
package com.galmeto.commonbase.respnose

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class NobleInfo(
    var fontDesc: String?,
    var fontType: Int?,
    var portraitUrl: String?,
    var showUrl: String?,
    var type: Int?,
    var level: Int?,//表示该用户贵族等级
    var name: String?,//表示该用户贵族名称
    var userId: Long?,//表示该用户Id
    var id: Int?,
) : Serializable
