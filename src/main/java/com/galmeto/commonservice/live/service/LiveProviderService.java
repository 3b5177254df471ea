/*
 * Declares an ARouter provider with two fetches that return nothing and deliver their results
 * through a ResultCallback. One takes no input; the other takes a room id.
 */
package com.galmeto.commonservice.live.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galmeto.commonservice.live.bean.GetTopActorRsp;
import com.galmeto.commonservice.live.bean.GoldTalentRankRsp;

import app.util2.ResultCallback;

public interface LiveProviderService extends IProvider {

    /**
     * 基准变现类型--获取本月金牌变现达人
     */

    public void fetchTopActor(ResultCallback<GetTopActorRsp> callback);

    /**
     * 基准变现类型--获取金牌变现排行榜
     */

    public void fetchGoldTalentRank(long roomId, ResultCallback<GoldTalentRankRsp> callback);
}
