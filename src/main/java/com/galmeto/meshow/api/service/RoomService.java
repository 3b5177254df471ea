/*
 * Room-related API calls over the shared ApiService. Each method takes a parameter map and a
 * callback, then hands the matching ApiService observable to RxUtils.subscribeWithCallback
 * together with this service, always passing false as the last flag. No method returns a value, so
 * results arrive only through the callback. The parameter maps are String to String for gift
 * bubbles, prop detail and the guidance reward, and String to Object for the rest, matching the
 * ApiService signatures.
 */
package com.galmeto.meshow.api.service;

import com.hongjay.api.service.ApiClient;
import com.hongjay.api.service.ApiServiceBase;
import com.galmeto.commonbase.api.response.NobleListRsp;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.commonservice.live.bean.MyLiveDataBean;
import com.galmeto.commonservice.live.bean.PinTopLineDataBean;
import com.galmeto.meshow.api.response.GiftBubblesRsp;
import com.galmeto.meshow.api.response.PropDetailRsp;
import com.galmeto.meshow.api.response.ShareConfigBean;
import com.galmeto.meshow.api.response.UserImperialEdictCountBean;

import app.util2.ResultCallback;
import app.util2.RxUtils;
import app.network.api.ApiService;

import java.util.Map;

public class RoomService extends ApiServiceBase<ApiService> {

    public RoomService(ApiClient apiClient) {
        super(apiClient);
    }

    public void getGiftBubbles(Map<String, String> params, ResultCallback<GiftBubblesRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchGiftBubbles(params), this, callback, false);
    }

    public void getNobleList(Map<String, Object> params, ResultCallback<NobleListRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchNobleList(params), this, callback, false);
    }

    public void getPinTopLine(Map<String, Object> map, ResultCallback<PinTopLineDataBean> callback) {
        // The pin top line data is fetched from fetchPropRankingList and delivered as
        // PinTopLineDataBean.
        RxUtils.subscribeWithCallback(getApiService().fetchPropRankingList(map), this, callback, false);
    }

    public void getShareConfig(Map<String, Object> map, ResultCallback<ShareConfigBean> callback) {
        // Fetches the invite chat configuration and delivers it as ShareConfigBean, whose data may
        // be null.
        RxUtils.subscribeWithCallback(getApiService().fetchInviteChatConfig(map), this, callback, false);
    }

    public void getImperialEdictCount(Map<String, Object> map, ResultCallback<UserImperialEdictCountBean> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchImperialEdictCount(map), this, callback, false);
    }

    public void getMyLiveData(Map<String, Object> map, ResultCallback<MyLiveDataBean> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchLiveData(map), this, callback, false);
    }

    /**
     * The room command posted here is the imperial edict barrage (msg and roomId).
     */
    public void postRoomCommand(Map<String, Object> map, ResultCallback<BaseResponse> callback) {
        // Only a plain BaseResponse comes back, so callers learn success or failure but get no
        // payload.
        RxUtils.subscribeWithCallback(getApiService().sendImperialEdictBarrage(map), this, callback, false);
    }

    public void getPropDetail(Map<String, String> map, ResultCallback<PropDetailRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchPropDetail(map), this, callback, false);
    }

    /**
     * The room request submitted here is the guidance gift reward.
     */
    public void submitRoomRequest(Map<String, String> map, ResultCallback<BaseResponse> callback) {
        // As with postRoomCommand, the reply is a bare BaseResponse with no typed data.
        RxUtils.subscribeWithCallback(getApiService().sendGuidanceReward(map), this, callback, false);
    }

}
