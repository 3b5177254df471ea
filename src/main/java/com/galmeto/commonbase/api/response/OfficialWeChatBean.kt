/*
 * Sectioned-list entry: isHeader marks a section header, with a string item and int type.
 */
package com.galmeto.commonbase.api.response

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.SectionEntity

@Keep
data class OfficialWeChatBean(
    val item: String,
    override val isHeader: Boolean,
    val type: Int
) : SectionEntity
