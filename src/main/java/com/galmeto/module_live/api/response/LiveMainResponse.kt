/*
 * Holds the nullable room list, top-actor result and banner result that one live main response
 * carries together.
 */
package com.galmeto.module_live.api.response

import androidx.annotation.Keep
import com.galmeto.commonservice.live.bean.GetTopActorRsp
import com.galmeto.commonservice.product.bean.BannerResponse
import com.galmeto.kkcommon.struct.RoomNode

@Keep
class LiveMainResponse {
    var roomList:ArrayList<RoomNode>? = null
    var getTopActorRsp:GetTopActorRsp?=null
    var bannerResponse:BannerResponse? = null
}
