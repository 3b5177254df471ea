/*
 * Turns app-level calls into enqueued Retrofit requests. Each request method gets a RequestInfo
 * from RtRequestBuilder and passes its requestBody string to the matching ApiService method. It
 * then hands the Call, the RequestInfo and the caller's callback to RetrofitManager.enqueue, and
 * returns the Call so the caller can cancel it. The only shared state is the singleton and its
 * ApiService proxy, which is created once from RetrofitManager's Retrofit instance.
 * RetrofitManager must therefore be ready before the first getInstance call. requestRoomSocket is
 * the one path that sends a query map through enqueueSimple instead.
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
import com.galmeto.kkcommon.struct.RoomPastersInfo;

import java.util.Map;

import retrofit2.Call;

/**
 * Call and the enqueue parameters are raw types, so nothing checks at compile time that a
 * callback's type argument matches the bean of the ApiService method it is paired with. Each
 * method here keeps the two equal: for example, requestLiveStat pairs ResultCallback<LiveStatBean>
 * with fetchLiveStat's Call<LiveStatBean>.
 */
public class ApiRequests {

    /**
     * The Retrofit proxy for ApiService. It is assigned once in the constructor and shared by
     * every request method.
     */
    public ApiService apiService;

    /**
     * Lazily created. It is volatile so that the double-checked locking in getInstance publishes a
     * fully constructed object to other threads.
     */
    public static volatile ApiRequests instance;

    public static ApiRequests getInstance() {
        if (instance == null) {
            synchronized (ApiRequests.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building an instance.
                if (instance == null) {
                    instance = new ApiRequests();
                }
            }
        }
        return instance;
    }

    public ApiRequests() {
        apiService = RetrofitManager.getInstance().retrofit.create(ApiService.class);
    }

    /**
     * Path for calls that carry no RequestInfo. Here only requestRoomSocket uses it, because its
     * parameters travel as a query map.
     */
    public void enqueue(Call call, ResultCallback callback) {
        RetrofitManager.getInstance().enqueueSimple(call, callback);
    }

    /**
     * Path for the encoded-parameter calls. RetrofitManager receives the RequestInfo that produced
     * the request body together with the Call.
     */
    public void enqueueWithParams(Call call, RtRequestBuilder.RequestInfo info, ResultCallback callback) {
        RetrofitManager.getInstance().enqueue(call, info, callback);
    }

    /**
     * type-based request
     */
    public Call requestByType(int type, final ResultCallback<BaseResponse> callback) {
        // buildTypedRequest encodes the type into the single parameter string sent to
        // meShow/entrance.
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildTypedRequest(type);
        // fetchByTypeParam and fetchByType hit the same endpoint and parse into the same
        // BaseResponse. This method uses the former and requestSettingPair uses the latter.
        Call call = apiService.fetchByTypeParam(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    /**
     * Despite the parameter name, the id goes to buildRoomRequest, and the callback only receives
     * a BaseResponse.
     */
    public Call requestByUserId(long roomId, ResultCallback<BaseResponse> callback) {
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildRoomRequest(roomId);
        Call call = apiService.fetchByUserId(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    /**
     * get actor info
     */
    public Call requestActorInfo(final ResultCallback<ActorInfoState> callback) {
        // Takes no caller arguments; the whole body comes from buildUserTokenRequest.
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildUserTokenRequest();
        Call call = apiService.fetchActorInfo(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestUserAction(long roomId, int action, final ResultCallback<BaseResponse> callback) {
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildMedalOperationRequest(roomId, action);
        Call call = apiService.fetchUserAction(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestRoomStream(long roomId, boolean isMobi, final ResultCallback<RoomStreamRes> callback) {
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildSignedRoomRequest(roomId, isMobi);
        Call call = apiService.fetchRoomStream(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestFansRanking(long roomId, int cnt, final ResultCallback<FansRankingListV2> callback) {
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildSlotRequest(roomId, cnt);
        Call call = apiService.fetchFansRanking(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestRoomSuperPopular(long roomId, final ResultCallback<RoomSuperPopularStateV2> callback) {
        // The body comes from buildRoomCloseRequest, while the result is parsed as
        // RoomSuperPopularStateV2.
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildRoomCloseRequest(roomId);
        Call call = apiService.fetchRoomSuperPopular(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }
    /**
     * get templates
     */
    public Call requestTemplates(final ResultCallback<Templates> callback) {
        // fetchTemplates takes no parameter, so the info from emptyRequest is used only by
        // RetrofitManager.enqueue. The URL is the absolute one declared in ApiService.
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.emptyRequest();
        Call call = apiService.fetchTemplates();
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestFollowIds(final ResultCallback<GetFollowIdBean> callback) {
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildTokenCheckRequest();
        Call call = apiService.fetchFollowIds(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestFriendsList(long index, int cnt, int type, final ResultCallback<FriendsListBean> callback) {
        // index, cnt and type are all encoded by buildPagedRequest. Nothing here tracks paging
        // state, so to get a later page the caller must pass a new index.
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildPagedRequest(index, cnt, type);
        Call call = apiService.fetchFriendsList(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestFilterModels(final ResultCallback<StFilterModelBean> callback) {
        // Filter models and model files come from two separate config builders (getStFilterConfig
        // and getStSenseMeConfig) and parse into two different beans.
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.getStFilterConfig();
        Call call = apiService.fetchFilterModels(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }
    
    public Call requestModelFiles(final ResultCallback<StModelFileBean> callback) {
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.getStSenseMeConfig();
        Call call = apiService.fetchModelFiles(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestLiveStat(final ResultCallback<LiveStatBean> callback) {
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildTokenRequest();
        Call call = apiService.fetchLiveStat(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestClearPkConfig(String type, final ResultCallback<ClearPkPunishCryConfig> callback) {
        // type becomes the key given to buildConfigRequest. requestOfficialWeChatConfig calls the
        // same builder with a fixed key, but uses a different endpoint method and bean.
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildConfigRequest(type);
        Call call = apiService.fetchClearPkConfig(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestSettingPair(String first, String second, final ResultCallback<BaseResponse> callback) {
        // first and second are encoded as one pair by buildKeyValueRequest and sent through
        // fetchByType.
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildKeyValueRequest(first, second);
        Call call = apiService.fetchByType(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestStringParams(String oper, String from, final ResultCallback<BaseResponse> callback) {
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildMessageRequest(oper, from);
        Call call = apiService.fetchStringParams(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestGroupInfo(final ResultCallback<GroupInfoBean> callback) {
        // The id passed to buildGroupStartRequest is always 0L, so callers cannot choose it.
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildGroupStartRequest(0L);
        Call call = apiService.fetchGroupInfo(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestOfficialWeChatConfig(final ResultCallback<OfficialWeChatConfig> callback) {
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildConfigRequest("officialWeChatConfig");
        Call call = apiService.fetchOfficialWeChatConfig(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestMedalDetail(long userId, final ResultCallback<UserMedalDetail> callback) {
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildUserRequest(userId);
        Call call = apiService.fetchMedalDetail(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestPushEngineConfigs(final ResultCallback<PushEngineConfigs> callback) {
        // The body comes from getAgoraConfig, while the response is parsed as PushEngineConfigs.
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.getAgoraConfig();
        Call call = apiService.fetchPushEngineConfigs(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestQuickChats(final ResultCallback<QuickChatBean> callback) {
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.getChatQuickReviewConfig();
        Call call = apiService.fetchQuickChats(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestGameSwitchConfig(final ResultCallback<RoomGameSwitchConfigBean> callback) {
        // Like the other config fetchers that follow, no caller input shapes the body; each getter
        // on RtRequestBuilder fixes it.
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.getGameSwitchConfig();
        Call call = apiService.fetchGameSwitchConfig(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestRoomPasters(final ResultCallback<RoomPastersInfo> callback) {
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.buildStatusRequest();
        Call call = apiService.fetchRoomPasters(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestEmojConfig(final ResultCallback<VoicePartyEmojConfigBean> callback) {
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.getMultiInteractRoomEmojiConfig();
        Call call = apiService.fetchEmojConfig(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestTagsConfig(final ResultCallback<VoicePartyTagsConfigBean> callback) {
        RtRequestBuilder.RequestInfo info = RtRequestBuilder.getMultiInteractRoomLabelConfig();
        Call call = apiService.fetchTagsConfig(info.requestBody);
        enqueueWithParams(call, info, callback);
        return call;
    }

    public Call requestRoomSocket(long userId, boolean randomHost, final ResultCallback<RoomSocketRes> callback) {
        // Unlike the other methods, the parameters stay a Map, which ApiService sends as separate
        // query parameters. No RequestInfo exists, so the call goes through enqueue and on to
        // enqueueSimple.
        Map<String, Object> params = RtRequestBuilder.buildCommonParams(userId, randomHost);
        Call call = apiService.fetchRoomSocket(params);
        enqueue(call, callback);
        return call;
    }
}
