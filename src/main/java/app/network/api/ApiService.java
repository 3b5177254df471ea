package app.network.api;

import com.galmeto.commonbase.api.response.NobleListRsp;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.commonservice.live.bean.MyLiveDataBean;
import com.galmeto.commonservice.live.bean.PinTopLineDataBean;
import com.galmeto.meshow.api.response.GiftBubblesRsp;
import com.galmeto.meshow.api.response.PropDetailRsp;
import com.galmeto.meshow.api.response.ShareConfigBean;
import com.galmeto.meshow.api.response.UserImperialEdictCountBean;

import f.b.l_2;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoint declarations. Each method returns an l_2 around the response type that the
 * response body is parsed into.
 */
public interface ApiService {

    @GET("/api/user/actor/liveData")
    l_2<MyLiveDataBean> fetchLiveData(@QueryMap Map<String, Object> requestParams);

    @GET("/api/activity/invite/public/chat/config")
    l_2<ShareConfigBean> fetchInviteChatConfig(@QueryMap Map<String, Object> requestParams);

    @GET("/api/store/noble/info/list")
    l_2<NobleListRsp> fetchNobleList(@QueryMap Map<String, Object> requestParams);

    @POST("/api/activity/guidance/gift/sendReward")
    l_2<BaseResponse> sendGuidanceReward(@Body Map<String, String> requestParams);

    /**
     * This GET and fetchPropDetail take String values only. The other query maps take Object
     * values.
     */
    @GET("/api/activity/guidance/gift/bubbles")
    l_2<GiftBubblesRsp> fetchGiftBubbles(@QueryMap Map<String, String> requestParams);

    @POST("/api/store/bag/imperialEdictBarrage")
    l_2<BaseResponse> sendImperialEdictBarrage(@Body Map<String, Object> requestParams);

    @GET("/api/store/bag/getUserImperialEdictCount")
    l_2<UserImperialEdictCountBean> fetchImperialEdictCount(@QueryMap Map<String, Object> requestParams);

    @GET("/api/activity/ranking/actor/prop/user/list")
    l_2<PinTopLineDataBean> fetchPropRankingList(@QueryMap Map<String, Object> requestParams);

    @GET("/api/activity/guidance/prop/detail")
    l_2<PropDetailRsp> fetchPropDetail(@QueryMap Map<String, String> requestParams);
}
