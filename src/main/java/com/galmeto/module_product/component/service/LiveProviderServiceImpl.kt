/*
 * Exposes live-hall queries as an ARouter-routed LiveProviderService. Each fetch builds a fresh
 * parameter map, calls LiveService, and wraps the caller's callback in a forwarding callback, so
 * results and errors reach the caller unchanged. The LiveService is created once per instance from
 * the application's shared API client, so that client must exist when this class is constructed.
 */
package com.galmeto.module_product.component.service

import android.content.Context
import android.util.ArrayMap
import app.util2.ResultCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonservice.live.bean.GetTopActorRsp
import com.galmeto.commonservice.live.bean.GoldTalentRankRsp
import com.galmeto.commonservice.live.service.LiveProviderService
import com.galmeto.module_live.api.service.LiveService

@Route(path = "/live/service/LiveService", name = "直播大厅")
class LiveProviderServiceImpl : LiveProviderService {
    var appContext: Context? = null
    var liveService = LiveService(LibApplication.getInstance().apiServiceManager.client)

    override fun init(context: Context) {
        this.appContext = context
    }

    override fun fetchTopActor(callback: ResultCallback<GetTopActorRsp>) {
        val params = ArrayMap<String, Any>()
        liveService.fetchTopActors(params, null, TopActorCallback(callback))
    }

    override fun fetchGoldTalentRank(roomId: Long, callback: ResultCallback<GoldTalentRankRsp>) {
        val params = ArrayMap<String, Any>()
        // The room id is the only request parameter; fetchTopActor sends an empty map.
        params["roomId"] = roomId
        liveService.fetchGoldTalentRank(params, null, GoldTalentRankCallback(callback))
    }

}
