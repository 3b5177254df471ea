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

import f.b.l_2;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

/**
 * Retrofit service for user, activity, order and message endpoints. Every path starts with a
 * slash, so Retrofit resolves it against the host root of the base URL and drops any path segment
 * the base URL carries. Each method returns l_2 wrapping the response type named in its signature.
 */
public interface UserApi {

    /**
     * GET methods send every map entry as a query parameter. Retrofit rejects a null key or a null
     * value in a query map with an IllegalArgumentException, so callers must leave such entries
     * out.
     */
    @GET("/api/activity/goldcoin/msg")
    l_2<GoldCoinMsgRsp> getGoldCoinMsg(@QueryMap Map<String, Object> params);

    @GET("/api/activity/goldcoin/latest")
    l_2<GoldCoinNoticeBean> getLatestGoldCoinNotice(@QueryMap Map<String, Object> params);

    @GET("/api/activity/goldcoin/list")
    l_2<GoldCoinRsp> getGoldCoinList(@QueryMap Map<String, Object> params);

    @GET("/api/activity/goldcoin/detail")
    l_2<GoldCoinDetailRsp> getGoldCoinDetail(@QueryMap Map<String, Object> params);

    @GET("/api/activity/enjoy/card/list")
    l_2<EnjoyCardRsp> getEnjoyCardList(@QueryMap Map<String, Object> params);

    @GET("/api/activity/prop/bonusList")
    l_2<RedPacketRsp> getBonusList(@QueryMap Map<String, Object> params);

    @GET("/api/activity/enjoy/card/detail")
    l_2<EnjoyCardDetailRsp> getEnjoyCardDetail(@QueryMap Map<String, Object> params);

    /**
     * POST and PUT methods send the whole map as the request body, serialized by the converter the
     * Retrofit instance was built with.
     */
    @POST("/api/user/account/cancel")
    l_2<BaseResponse> cancelAccount(@Body Map<String, Object> param);

    @GET("/api/user/userInfo/getProfile")
    l_2<MineInfoResponse> getProfile(@QueryMap Map<String, Object> params);

    @GET("/api/user/member/getUserMemberInfo")
    l_2<MemberInfoResponse> getUserMemberInfo(@QueryMap Map<String, Object> params);

    @GET("/api/tool/message/list")
    l_2<MsgRsp> getMessageList(@QueryMap Map<String, Object> params);

    @GET("/api/user/member/indirect/invite/list")
    l_2<InviteRsp> getInviteList(@QueryMap Map<String, Object> params);

    /**
     * This body map is typed with Object keys, unlike most endpoints here, so keys are not limited
     * to strings.
     */
    @POST("/api/user/member/generateInvitationCode")
    l_2<InviteResponse> generateInvitationCode(@Body Map<Object, Object> params);

    @GET("/api/user/member/getHasInvitedList")
    l_2<InviteRsp> getHasInvitedList(@QueryMap Map<String, Object> params);

    @GET("/api/user/account/bound/all")
    l_2<BoundAccountResponse> getBoundAccounts(@QueryMap Map<String, Object> params);

    @GET("/api/user/member/memberShipChangeInfo")
    l_2<MemberChangeRsp> getMemberShipChangeInfo(@QueryMap Map<String, Object> params);

    @POST("/api/user/userInfo/update")
    l_2<MineInfoResponse> updateUserInfo(@Body Map<String, Object> params);

    @POST("/api/activity/enjoy/card/bind")
    l_2<RechargeBindBean> bindEnjoyCard(@Body Map<String, Object> params);

    @GET("/api/activity/redeem/codeInfo")
    l_2<RedeemRsp> getRedeemCodeInfo(@QueryMap Map<String, Object> params);

    @GET("/api/order/order/getCpsList")
    l_2<CpsListResponse> getCpsList(@QueryMap Map<String, Object> params);

    @POST("/api/user/account/unbindWeChat")
    l_2<BaseResponse> unbindWeChat(@Body Map<String, Object> params);

    /**
     * This is the only PUT call in this interface.
     */
    @PUT("/api/tool/message/tag/read")
    l_2<AlreadyBean> markMessageTagRead(@Body Map<Object, Object> params);

    @GET("/api/order/order/myOrders")
    l_2<OrderCountResponse> getMyOrders(@QueryMap Map<String, Object> params);

    @POST("/api/user/member/clickToView")
    l_2<BaseResponse> clickToView(@Body Map<String, Object> body);
}
