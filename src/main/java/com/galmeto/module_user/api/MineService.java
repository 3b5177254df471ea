/*
 * Thin client over the UserApi endpoints that ApiServiceBase provides through getApiService().
 * Each public method passes its parameter map to one endpoint, then hands the resulting call to
 * RxUtils.subscribeWithCallback together with a scope and the caller's ResultCallback. Methods
 * return void, so results reach the caller only through that callback. The scope is either a
 * caller-supplied BaseViewModel or a LifecycleOwner, and the service itself stands in when no
 * owner is given. Method names often differ from the endpoint they call, so check the endpoint
 * before reusing a method.
 */
package com.galmeto.module_user.api;

import androidx.lifecycle.LifecycleOwner;

import com.hongjay.api.service.ApiServiceBase;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonbase.respnose.MineInfoResponse;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.commonservice.user.bean.MemberChangeRsp;
import com.galmeto.module_user.api.response.AlreadyBean;
import com.galmeto.module_user.api.response.BoundAccountResponse;
import com.galmeto.module_user.api.response.CpsListResponse;
import com.galmeto.module_user.api.response.EnjoyCardDetailRsp;
import com.galmeto.module_user.api.response.EnjoyCardRsp;
import com.galmeto.module_user.api.response.GoldCoinDetailRsp;
import com.galmeto.module_user.api.response.GoldCoinMsgRsp;
import com.galmeto.module_user.api.response.GoldCoinNoticeBean;
import com.galmeto.module_user.api.response.GoldCoinRsp;
import com.galmeto.module_user.api.response.InviteResponse;
import com.galmeto.module_user.api.response.InviteRsp;
import com.galmeto.module_user.api.response.MemberInfoResponse;
import com.galmeto.module_user.api.response.MsgRsp;
import com.galmeto.module_user.api.response.OrderCountResponse;
import com.galmeto.module_user.api.response.RechargeBindBean;
import com.galmeto.module_user.api.response.RedPacketRsp;
import com.galmeto.module_user.api.response.RedeemRsp;

import app.user.api.UserApi;
import app.util2.ResultCallback;
import app.util2.RxUtils;

import java.util.Map;

public class MineService extends ApiServiceBase<UserApi> {

    /**
     * The ApiClient config is handed unchanged to ApiServiceBase. The getApiService() used by
     * every method below comes from that base class.
     */
    public MineService(com.hongjay.api.service.ApiClient config) {
        super(config);
    }

    public void requestBaseResult(Map<String, Object> map, BaseViewModel baseViewModel,
                                  ResultCallback<BaseResponse> callback) {
        // Despite the generic name, this calls the clickToView endpoint and delivers a plain
        // BaseResponse.
        RxUtils.subscribeWithCallback(getApiService().clickToView(map), baseViewModel, callback, false);
    }

    public void getBoundAccounts(Map<String, Object> map,
                                 BaseViewModel baseViewModel,
                                 ResultCallback<BoundAccountResponse> callback) {
        // This is one of six methods here that pass true as the last RxUtils argument. The others
        // are getEnjoyCardDetail, getGoldCoinDetail, getGoldCoinMessages, getRedPackets and
        // getRedeemRecords; every other method passes false.
        RxUtils.subscribeWithCallback(getApiService().getBoundAccounts(map), baseViewModel, callback, true);
    }

    public void getCpsList(Map<String, Object> map,
                           BaseViewModel baseViewModel,
                           ResultCallback<CpsListResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().getCpsList(map), baseViewModel, callback, false);
    }

    public void getEnjoyCardDetail(Map<String, Object> map,
                                   BaseViewModel baseViewModel,
                                   ResultCallback<EnjoyCardDetailRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().getEnjoyCardDetail(map), baseViewModel, callback, true);
    }

    public void getEnjoyCards(Map<String, Object> map,
                              BaseViewModel baseViewModel,
                              ResultCallback<EnjoyCardRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().getEnjoyCardList(map), baseViewModel, callback, false);
    }

    public void getGoldCoinDetail(Map<String, Object> map, BaseViewModel baseViewModel, ResultCallback<GoldCoinDetailRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().getGoldCoinDetail(map), baseViewModel, callback, true);
    }

    public void getGoldCoins(Map<String, Object> map,
                             BaseViewModel baseViewModel,
                             ResultCallback<GoldCoinRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().getGoldCoinList(map), baseViewModel, callback, false);
    }

    public void getGoldCoinMessages(Map<String, Object> map, BaseViewModel baseViewModel, ResultCallback<GoldCoinMsgRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().getGoldCoinMsg(map), baseViewModel, callback, true);
    }


    public void getGoldCoinNotice(Map<String, Object> map, BaseViewModel baseViewModel, ResultCallback<GoldCoinNoticeBean> callback) {
        RxUtils.subscribeWithCallback(getApiService().getLatestGoldCoinNotice(map), baseViewModel, callback, false);
    }

    public void getInviteList(Map<String, Object> map,
                              LifecycleOwner lifecycleOwner,
                              ResultCallback<InviteRsp> callback) {
        // A null owner falls back to this service. That assignment compiles only because
        // MineService is itself a LifecycleOwner through its base class, and the subscription is
        // then scoped to the service rather than to a caller.
        if (lifecycleOwner == null) {
            lifecycleOwner = this;
        }
        RxUtils.subscribeWithCallback(getApiService().getInviteList(map), lifecycleOwner, callback, false);
    }

    public void getInviteInfo(Map<String, Object> map,
                              BaseViewModel baseViewModel,
                              ResultCallback<InviteRsp> callback) {
        // This calls getHasInvitedList, not getInviteList, and it shares the InviteRsp type with
        // getInviteList above.
        RxUtils.subscribeWithCallback(getApiService().getHasInvitedList(map), baseViewModel, callback, false);
    }

    /**
     * This takes a Map<Object, Object> and no scope, so the subscription is always bound to this
     * service. The endpoint it calls is generateInvitationCode.
     */
    public void getInvitationInfo(Map<Object, Object> map, ResultCallback<InviteResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().generateInvitationCode(map), this, callback, false);
    }

    public void getMemberChange(Map<String, Object> map,
                                LifecycleOwner lifecycleOwner,
                                ResultCallback<MemberChangeRsp> callback) {
        // A null owner falls back to this service, the same as in getInviteList.
        if (lifecycleOwner == null) {
            lifecycleOwner = this;
        }
        RxUtils.subscribeWithCallback(getApiService().getMemberShipChangeInfo(map), lifecycleOwner, callback, false);
    }

    public void getMineInfo(Map<String, Object> map,
                            BaseViewModel baseViewModel,
                            ResultCallback<MineInfoResponse> callback) {
        // This reads the profile endpoint. getUserInfo further down also delivers a
        // MineInfoResponse, but it calls updateUserInfo instead.
        RxUtils.subscribeWithCallback(getApiService().getProfile(map), baseViewModel, callback, false);
    }

    public void getMessages(Map<String, Object> map,
                            BaseViewModel baseViewModel,
                            ResultCallback<MsgRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().getMessageList(map), baseViewModel, callback, false);
    }

    public void getOrderCount(Map<String, Object> map,
                              BaseViewModel baseViewModel,
                              ResultCallback<OrderCountResponse> callback) {
        // This calls getMyOrders and delivers an OrderCountResponse.
        RxUtils.subscribeWithCallback(getApiService().getMyOrders(map), baseViewModel, callback, false);
    }

    public void getAlreadyInfo(Map<Object, Object> map, ResultCallback<AlreadyBean> callback) {
        // This calls markMessageTagRead, so it changes message state rather than only reading it.
        // Like getInvitationInfo, it always uses this service as its scope.
        RxUtils.subscribeWithCallback(getApiService().markMessageTagRead(map), this, callback, false);
    }

    public void getRedPackets(Map<String, Object> map,
                              BaseViewModel baseViewModel,
                              ResultCallback<RedPacketRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().getBonusList(map), baseViewModel, callback, true);
    }

    public void getRedeemRecords(Map<String, Object> map,
                                 BaseViewModel baseViewModel,
                                 ResultCallback<RedeemRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().getRedeemCodeInfo(map), baseViewModel, callback, true);
    }

    public void getMemberInfo(Map<String, Object> map, BaseViewModel baseViewModel, ResultCallback<MemberInfoResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().getUserMemberInfo(map), baseViewModel, callback, false);
    }

    public void getRechargeBindInfo(Map<String, Object> map, BaseViewModel baseViewModel, ResultCallback<RechargeBindBean> callback) {
        // This calls bindEnjoyCard, which is a binding request even though the method name starts
        // with get.
        RxUtils.subscribeWithCallback(getApiService().bindEnjoyCard(map), baseViewModel, callback, false);
    }

    public void requestCommonResult(Map<String, Object> map, BaseViewModel baseViewModel,
                                    ResultCallback<BaseResponse> callback) {
        // This calls cancelAccount.
        RxUtils.subscribeWithCallback(getApiService().cancelAccount(map), baseViewModel, callback, false);
    }

    public void requestStatusResult(Map<String, Object> map, BaseViewModel baseViewModel,
                                    ResultCallback<BaseResponse> callback) {
        // This calls unbindWeChat.
        RxUtils.subscribeWithCallback(getApiService().unbindWeChat(map), baseViewModel, callback, false);
    }


    public void getUserInfo(Map<String, Object> map, BaseViewModel baseViewModel,
                            ResultCallback<MineInfoResponse> callback) {
        // This calls updateUserInfo with the map, so it sends changes rather than fetching.
        RxUtils.subscribeWithCallback(getApiService().updateUserInfo(map), baseViewModel, callback, false);
    }
}
