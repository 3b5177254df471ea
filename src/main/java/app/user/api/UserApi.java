/*
 * Declares the HTTP endpoints for gold coins, enjoy cards, bonus lists, profile and membership,
 * invitations, bound accounts, redeem codes, orders and messages. GET methods send their map as
 * query parameters, while POST and PUT methods send it as a body through the client's converter.
 * With Retrofit's RxJava adapter, nothing is sent until the returned Observable is subscribed, and
 * each new subscription sends the request again.
 */
package app.user.api;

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

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

/**
 * Retrofit service for user, activity, order and message endpoints. Every path starts with a
 * slash, so Retrofit resolves it against the host root of the base URL and drops any path segment
 * the base URL carries. Each method returns an Observable wrapping the response type named in its signature.
 */
public interface UserApi {

    /**
     * Retrofit rejects a null QueryMap, or a null key or value inside one, with an
     * IllegalArgumentException when the request is built.
     */
    @GET("/api/activity/goldcoin/msg")
    Observable<GoldCoinMsgRsp> getGoldCoinMsg(@QueryMap Map<String, Object> params);

    @GET("/api/activity/goldcoin/latest")
    Observable<GoldCoinNoticeBean> getLatestGoldCoinNotice(@QueryMap Map<String, Object> params);

    @GET("/api/activity/goldcoin/list")
    Observable<GoldCoinRsp> getGoldCoinList(@QueryMap Map<String, Object> params);

    @GET("/api/activity/goldcoin/detail")
    Observable<GoldCoinDetailRsp> getGoldCoinDetail(@QueryMap Map<String, Object> params);

    @GET("/api/activity/enjoy/card/list")
    Observable<EnjoyCardRsp> getEnjoyCardList(@QueryMap Map<String, Object> params);

    @GET("/api/activity/prop/bonusList")
    Observable<RedPacketRsp> getBonusList(@QueryMap Map<String, Object> params);

    @GET("/api/activity/enjoy/card/detail")
    Observable<EnjoyCardDetailRsp> getEnjoyCardDetail(@QueryMap Map<String, Object> params);

    @POST("/api/user/account/cancel")
    Observable<BaseResponse> cancelAccount(@Body Map<String, Object> param);

    @GET("/api/user/userInfo/getProfile")
    Observable<MineInfoResponse> getProfile(@QueryMap Map<String, Object> params);

    @GET("/api/user/member/getUserMemberInfo")
    Observable<MemberInfoResponse> getUserMemberInfo(@QueryMap Map<String, Object> params);

    @GET("/api/tool/message/list")
    Observable<MsgRsp> getMessageList(@QueryMap Map<String, Object> params);

    /**
     * Both invite-list endpoints return InviteRsp, so one handler type can consume either result.
     */
    @GET("/api/user/member/indirect/invite/list")
    Observable<InviteRsp> getInviteList(@QueryMap Map<String, Object> params);

    /**
     * Takes a map keyed by Object, as markMessageTagRead does, instead of the String-keyed maps
     * the other methods use.
     */
    @POST("/api/user/member/generateInvitationCode")
    Observable<InviteResponse> generateInvitationCode(@Body Map<Object, Object> params);

    @GET("/api/user/member/getHasInvitedList")
    Observable<InviteRsp> getHasInvitedList(@QueryMap Map<String, Object> params);

    @GET("/api/user/account/bound/all")
    Observable<BoundAccountResponse> getBoundAccounts(@QueryMap Map<String, Object> params);

    @GET("/api/user/member/memberShipChangeInfo")
    Observable<MemberChangeRsp> getMemberShipChangeInfo(@QueryMap Map<String, Object> params);

    /**
     * Answers with the same MineInfoResponse type that getProfile returns.
     */
    @POST("/api/user/userInfo/update")
    Observable<MineInfoResponse> updateUserInfo(@Body Map<String, Object> params);

    @POST("/api/activity/enjoy/card/bind")
    Observable<RechargeBindBean> bindEnjoyCard(@Body Map<String, Object> params);

    @GET("/api/activity/redeem/codeInfo")
    Observable<RedeemRsp> getRedeemCodeInfo(@QueryMap Map<String, Object> params);

    @GET("/api/order/order/getCpsList")
    Observable<CpsListResponse> getCpsList(@QueryMap Map<String, Object> params);

    /**
     * Returns the plain BaseResponse type, as cancelAccount and clickToView do.
     */
    @POST("/api/user/account/unbindWeChat")
    Observable<BaseResponse> unbindWeChat(@Body Map<String, Object> params);

    /**
     * The only PUT endpoint; its map goes out as the request body.
     */
    @PUT("/api/tool/message/tag/read")
    Observable<AlreadyBean> markMessageTagRead(@Body Map<Object, Object> params);

    @GET("/api/order/order/myOrders")
    Observable<OrderCountResponse> getMyOrders(@QueryMap Map<String, Object> params);

    @POST("/api/user/member/clickToView")
    Observable<BaseResponse> clickToView(@Body Map<String, Object> body);
}
