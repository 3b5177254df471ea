/*
 * Holds the enjoy card balance detail and its paged detail list, which together feed one header;
 * both stay null until assigned.
 */
package com.galmeto.module_user.ui.mine.beans

import androidx.annotation.Keep

import com.galmeto.module_user.api.response.EnjoyCardDetailRsp
import com.galmeto.module_user.api.response.EnjoyCardRsp

import app.model.ListDataUiState

@Keep
class EnjoyCardHeadResponse {
    //当前可用余额
    var enjoyCardRsp: EnjoyCardDetailRsp? = null

    //明细列表
    var listBean: ListDataUiState<EnjoyCardRsp.EnjoyCardListBean>? = null
}
