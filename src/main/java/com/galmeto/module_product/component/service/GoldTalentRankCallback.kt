/*
 * Relays a gold talent rank response or an error, with its code, message, throwable and detail,
 * unchanged to the wrapped callback; LiveProviderServiceImpl creates one for each
 * fetchGoldTalentRank request.
 */
package com.galmeto.module_product.component.service

import app.util2.ResultCallback
import com.galmeto.commonservice.live.bean.GoldTalentRankRsp

class GoldTalentRankCallback(val callback: ResultCallback<GoldTalentRankRsp>) : ResultCallback<GoldTalentRankRsp> {
    override fun onResult(result: GoldTalentRankRsp) {
        callback.onResult(result)
    }

    override fun onError(
        errorCode: Long,
        errorMessage: String?,
        throwable: Throwable?,
        detail: String?
    ) {
        callback.onError(errorCode, errorMessage, throwable, detail)
    }

}
