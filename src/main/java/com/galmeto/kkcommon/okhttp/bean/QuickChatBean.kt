/*
 * Keep stops code shrinkers from renaming these classes and fields, so serialized names still
 * match the response keys.
 */
package com.galmeto.kkcommon.okhttp.bean

import androidx.annotation.Keep

@Keep
data class QuickChatBean(
    val describe: String,
    val key: String,
    val value: List<QuickChatData>,
    val version: Long
) : BaseResponse() {
    @Keep
    data class QuickChatData(
        var isFirst: Boolean,
        var isEndMore: Boolean,
        var more: String,
        val age: Int,
        val name: String
    )
}
