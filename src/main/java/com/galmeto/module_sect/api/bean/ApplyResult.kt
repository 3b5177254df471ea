package com.galmeto.module_sect.api.bean

import androidx.annotation.Keep

/**
 * 申请结果实体类
 * @param position 位置
 * @param status 申请状态
 * */
@Keep
data class ApplyResult(
    val position: Int,
    val status: Int,
)
