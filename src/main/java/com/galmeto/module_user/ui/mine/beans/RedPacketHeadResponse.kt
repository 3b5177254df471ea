/*
 * Carries the withdrawable cash, the cash already withdrawn and the cash detail list as three
 * nullable fields, all null until set.
 */
package com.galmeto.module_user.ui.mine.beans

import androidx.annotation.Keep

import com.galmeto.module_user.api.response.RedPacketRsp

import app.model.ListDataUiState

import java.math.BigDecimal

@Keep
class RedPacketHeadResponse {
    //可用现金
    var withdrawAmount: BigDecimal? = null

    //已提现现金
    var hasBeenWithdraw: BigDecimal? = null

    //现金明细
    var listBean: ListDataUiState<RedPacketRsp.DataBean.ListBean>? = null

}
