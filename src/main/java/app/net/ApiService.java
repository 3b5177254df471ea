/*
 * Declares every HTTP call that ApiRequests makes; Retrofit builds the implementation at runtime
 * from these annotations. Each entrance method sends its String as a single URL-encoded query
 * parameter named parameter. The declared Call type decides which bean the Retrofit instance's
 * converter produces, so changing a return type here changes what the paired ResultCallback in
 * ApiRequests receives.
 */
package app.net;

import com.galmeto.kkcommon.okhttp.bean.ActorInfoState;
import com.galmeto.kkcommon.okhttp.bean.BaseResponse;
import com.galmeto.kkcommon.okhttp.bean.ClearPkPunishCryConfig;
import com.galmeto.kkcommon.okhttp.bean.FansRankingListV2;
import com.galmeto.kkcommon.okhttp.bean.FriendsListBean;
import com.galmeto.kkcommon.okhttp.bean.GetFollowIdBean;
import com.galmeto.kkcommon.okhttp.bean.GroupInfoBean;
import com.galmeto.kkcommon.okhttp.bean.LiveStatBean;
import com.galmeto.kkcommon.okhttp.bean.OfficialWeChatConfig;
import com.galmeto.kkcommon.okhttp.bean.PushEngineConfigs;
import com.galmeto.kkcommon.okhttp.bean.QuickChatBean;
import com.galmeto.kkcommon.okhttp.bean.RoomGameSwitchConfigBean;
import com.galmeto.kkcommon.okhttp.bean.RoomSocketRes;
import com.galmeto.kkcommon.okhttp.bean.RoomStreamRes;
import com.galmeto.kkcommon.okhttp.bean.RoomSuperPopularStateV2;
import com.galmeto.kkcommon.okhttp.bean.StFilterModelBean;
import com.galmeto.kkcommon.okhttp.bean.StModelFileBean;
import com.galmeto.kkcommon.okhttp.bean.Templates;
import com.galmeto.kkcommon.okhttp.bean.UserMedalDetail;
import com.galmeto.kkcommon.okhttp.bean.VoicePartyEmojConfigBean;
import com.galmeto.kkcommon.okhttp.bean.VoicePartyTagsConfigBean;
import com.galmeto.kkcommon.struct.RoomGameListInfo;
import com.galmeto.kkcommon.struct.RoomPastersInfo;

import java.util.Map;

import retrofit2.Call;
import com.galmeto.kkcommon.okhttp.DomainConfig;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit interface. The "meShow/entrance" calls are GETs relative to the base URL and differ
 * only in the bean the response is parsed into; the request itself is the encoded "parameter"
 * string. fetchTemplates names an absolute URL whose host BaseUrlInterceptor swaps for the
 * DOMAIN_API host (its urlName header), as for the other servers. fetchRoomSocket carries
 * a urlName header that BaseUrlInterceptor turns into the DOMAIN_SOCKET host, and its "/" path
 * resolves to that host's root.
 */
public interface ApiService {

    /**
     * type-based request
     */
    @GET("meShow/entrance")
    Call<BaseResponse> fetchByTypeParam(@Query("parameter") String parameter);

    /**
     * Same endpoint and bean as fetchByTypeParam. ApiRequests sends key/value pairs through this
     * one and typed requests through the other.
     */
    @GET("meShow/entrance")
    Call<BaseResponse> fetchByType(@Query("parameter") String parameter);

    /**
     * Parsed straight into RoomGameSwitchConfigBean rather than BaseResponse. The parameter comes
     * from RtRequestBuilder.getGameSwitchConfig.
     */
    @GET("meShow/entrance")
    Call<RoomGameSwitchConfigBean> fetchGameSwitchConfig(@Query("parameter") String parameter);

    /**
     * If a builder's requestBody is null, Retrofit leaves the parameter out of the URL instead of
     * sending an empty value.
     */
    @GET("meShow/entrance")
    Call<BaseResponse> fetchByUserId(@Query("parameter") String parameter);

    /**
     * get actor info
     */
    @GET("meShow/entrance")
    Call<ActorInfoState> fetchActorInfo(@Query("parameter") String parameter);

    @GET("meShow/entrance")
    Call<BaseResponse> fetchUserAction(@Query("parameter") String parameter);

    /**
     * Receives the body built by buildSignedRoomRequest from roomId and isMobi. The parsed
     * RoomStreamRes goes to the callback of requestRoomStream.
     */
    @GET("meShow/entrance")
    Call<RoomStreamRes> fetchRoomStream(@Query("parameter") String parameter);

    @GET("meShow/entrance")
    Call<FansRankingListV2> fetchFansRanking(@Query("parameter") String parameter);

    @GET("meShow/entrance")
    Call<RoomSuperPopularStateV2> fetchRoomSuperPopular(@Query("parameter") String parameter);

    /**
     * get templates
     */
    @Headers({DomainConfig.HEADER_API})
    @GET("https://rescdn.example/share/download/templates_onmic.json")
    Call<Templates> fetchTemplates();

    @GET("meShow/entrance")
    Call<GetFollowIdBean> fetchFollowIds(@Query("parameter") String parameter);

    /**
     * The paging values index, cnt and type travel inside the encoded parameter, not as separate
     * query fields.
     */
    @GET("meShow/entrance")
    Call<FriendsListBean> fetchFriendsList(@Query("parameter") String parameter);

    @GET("meShow/entrance")
    Call<PushEngineConfigs> fetchPushEngineConfigs(@Query("parameter") String parameter);

    @GET("meShow/entrance")
    Call<QuickChatBean> fetchQuickChats(@Query("parameter") String parameter);

    /**
     * room socket
     */
    @Headers({"urlName:DOMAIN_SOCKET"})
    @GET("/")
    Call<RoomSocketRes> fetchRoomSocket(@QueryMap Map<String, Object> parameter);

    @GET("meShow/entrance")
    Call<LiveStatBean> fetchLiveStat(@Query("parameter") String parameter);

    /**
     * Fed by buildConfigRequest with a key chosen by the caller. fetchOfficialWeChatConfig is fed
     * by the same builder with a fixed key and parses into another bean.
     */
    @GET("meShow/entrance")
    Call<ClearPkPunishCryConfig> fetchClearPkConfig(@Query("parameter") String parameter);

    @GET("meShow/entrance")
    Call<StFilterModelBean> fetchFilterModels(@Query("parameter") String parameter);
    
    @GET("meShow/entrance")
    Call<StModelFileBean> fetchModelFiles(@Query("parameter") String parameter);

    @GET("meShow/entrance")
    Call<RoomGameListInfo> fetchGameList(@Query("parameter") String parameter);

    @GET("meShow/entrance")
    Call<BaseResponse> fetchStringParams(@Query("parameter") String parameter);

    /**
     * Always fed by buildGroupStartRequest(0L), called from requestGroupInfo.
     */
    @GET("meShow/entrance")
    Call<GroupInfoBean> fetchGroupInfo(@Query("parameter") String parameter);

    @GET("meShow/entrance")
    Call<OfficialWeChatConfig> fetchOfficialWeChatConfig(@Query("parameter") String parameter);

    /**
     * for room pasters
     */
    @GET("meShow/entrance")
    Call<RoomPastersInfo> fetchRoomPasters(@Query("parameter") String parameter);

    /**
     * Fed by buildUserRequest(userId), so each call covers one user.
     */
    @GET("meShow/entrance")
    Call<UserMedalDetail> fetchMedalDetail(@Query("parameter") String parameter);

    @GET("meShow/entrance")
    Call<VoicePartyEmojConfigBean> fetchEmojConfig(@Query("parameter") String parameter);

    @GET("meShow/entrance")
    Call<VoicePartyTagsConfigBean> fetchTagsConfig(@Query("parameter") String parameter);
}
