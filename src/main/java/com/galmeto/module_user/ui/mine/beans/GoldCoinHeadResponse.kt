/*
 * Pairs the gold coin balance detail with its paged detail list for the gold coin header; both
 * fields start null until set.
 */
package com.galmeto.module_user.ui.mine.beans

import androidx.annotation.Keep

import com.galmeto.module_user.api.response.GoldCoinDetailRsp
import com.galmeto.module_user.api.response.GoldCoinRsp

import app.model.ListDataUiState

@Keep
class GoldCoinHeadResponse {
    //定义一个head数据源
    //当前可用余额
    var goldCoinResponse: GoldCoinDetailRsp? = null

    //金币明细
    var listBean: ListDataUiState<GoldCoinRsp.GoldCoinListBean>? = null

}
