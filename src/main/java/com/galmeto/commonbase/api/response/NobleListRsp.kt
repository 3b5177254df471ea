/*
 * Response model for the noble level list: under data, each Level maps a level number to its name
 * and to URLs for its chat bubble, portrait icon and entrance effect.
 */
package com.galmeto.commonbase.api.response

import androidx.annotation.Keep

import com.galmeto.commonservice.base.bean.BaseResponse

/**
 * 贵族等级对应的各种名称、图标
 */
@Keep
data class NobleListRsp(
    val data: Data
) : BaseResponse() {
    @Keep
    data class Data(
        val levelList: List<Level>
    )

    @Keep
    data class Level(
        val chatBubbleUrl: String,  //聊天面板左边气泡图URL
        val chatBubbleFormat: String,  //聊天面板左边气泡资源的格式(gif, png, svga)
        val level: Int, //贵族等级
        val name: String, //贵族等级名称
        val portraitUrl: String, //头像icon
        val showUrl: String //贵族等级入场特效
    )
}
