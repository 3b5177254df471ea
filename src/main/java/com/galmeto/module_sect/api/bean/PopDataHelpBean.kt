package com.galmeto.module_sect.api.bean

import androidx.annotation.Keep

/**
 * 弹窗接口API
 * */
@Keep
data class PopDataHelpBean(
    val userId:Long? ,
    val roleTypeSelf:Int?, //点击者社团角色
    val roleTypeOther:Int?, //被点击者社团角色
    val deputyHelperNum:Int?, //当前社团的三德人数
    val maxDeputyHelperNum:Int?, //最大可任命的三德人数
)
