/*
 * Declares the HTTP endpoints for live data, invite chat config, the noble list, guidance gift
 * rewards and bubbles, the imperial edict barrage and count, prop ranking and prop detail. GET
 * methods send the map entries as query parameters. The two POST methods send the whole map as the
 * request body, serialized by the converter configured on the Retrofit instance.
 */
package app.network.api;

import com.galmeto.commonbase.api.response.NobleListRsp;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.commonservice.live.bean.MyLiveDataBean;
import com.galmeto.commonservice.live.bean.PinTopLineDataBean;
import com.galmeto.meshow.api.response.GiftBubblesRsp;
import com.galmeto.meshow.api.response.PropDetailRsp;
import com.galmeto.meshow.api.response.ShareConfigBean;
import com.galmeto.meshow.api.response.UserImperialEdictCountBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoint declarations. Each method returns an Observable of the response type that the
 * response body is parsed into.
 */
public interface ApiService {

    /**
     * Retrofit rejects a null map, a null key or a null value in a QueryMap, so callers must drop
     * null entries before calling any GET method here.
     */
    @GET("/api/user/actor/liveData")
    Observable<MyLiveDataBean> fetchLiveData(@QueryMap Map<String, Object> requestParams);

    @GET("/api/activity/invite/public/chat/config")
    Observable<ShareConfigBean> fetchInviteChatConfig(@QueryMap Map<String, Object> requestParams);

    @GET("/api/store/noble/info/list")
    Observable<NobleListRsp> fetchNobleList(@QueryMap Map<String, Object> requestParams);

    /**
     * Body values here must be strings, unlike the edict barrage body, which accepts arbitrary
     * objects.
     */
    @POST("/api/activity/guidance/gift/sendReward")
    Observable<BaseResponse> sendGuidanceReward(@Body Map<String, String> requestParams);

    @GET("/api/activity/guidance/gift/bubbles")
    Observable<GiftBubblesRsp> fetchGiftBubbles(@QueryMap Map<String, String> requestParams);

    @POST("/api/store/bag/imperialEdictBarrage")
    Observable<BaseResponse> sendImperialEdictBarrage(@Body Map<String, Object> requestParams);

    @GET("/api/store/bag/getUserImperialEdictCount")
    Observable<UserImperialEdictCountBean> fetchImperialEdictCount(@QueryMap Map<String, Object> requestParams);

    @GET("/api/activity/ranking/actor/prop/user/list")
    Observable<PinTopLineDataBean> fetchPropRankingList(@QueryMap Map<String, Object> requestParams);

    @GET("/api/activity/guidance/prop/detail")
    Observable<PropDetailRsp> fetchPropDetail(@QueryMap Map<String, String> requestParams);
}
