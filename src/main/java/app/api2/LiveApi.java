package app.api2;

import com.galmeto.commonbase.respnose.MineInfoResponse;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.commonservice.live.bean.GetTopActorRsp;
import com.galmeto.commonservice.live.bean.GoldTalentRankRsp;
import com.galmeto.commonservice.live.bean.MyLiveDataBean;
import com.galmeto.commonservice.product.bean.BannerResponse;
import com.galmeto.commonservice.product.bean.GetAppConfigResponse;
import com.galmeto.commonservice.product.bean.GetDeviceResponse;
import com.galmeto.module_live.api.response.MessageRsp;
import com.galmeto.module_live.api.response.ReceiveCoinsRsp;
import com.galmeto.module_live.api.response.ShareConfigBean;

import f.b.l_2;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit service; each method returns an l_2 of the parsed response type. GET calls put params
 * in the query string and POST calls send the map as the request body through the configured
 * converter.
 */
public interface LiveApi {

    /**
     * 获取banner列表
     */
    @GET("/api/hall/banner/list")
    l_2<BannerResponse> getBanners(@QueryMap Map<String, Object> params);

    /**
     * 获取应用配置
     */
    @GET("/api/tool/config/app/get")
    l_2<GetAppConfigResponse> getAppConfig(@QueryMap Map<String, Object> params);

    /**
     * 获取主播直播数据
     */
    @GET("/api/user/actor/liveData")
    l_2<MyLiveDataBean> getLiveData(@QueryMap Map<String, Object> params);

    /**
     * 记录登录信息
     */
    @POST("/api/user/account/recordLoginInfo")
    l_2<BaseResponse> recordLoginInfo(@Body Map<String, Object> params);

    /**
     * Fetches the user profile. Params go into the query string, so every value is turned into a
     * string. Keys must match what the server reads, because unknown keys are sent as they are.
     */
    @GET("/api/user/userInfo/getProfile")
    l_2<MineInfoResponse> getProfile(@QueryMap Map<String, Object> params);

    /**
     * 获取消息列表
     */
    @GET("/api/tool/message/list")
    l_2<MessageRsp> getMessageList(@QueryMap Map<String, Object> params);

    /**
     * 获取主播榜单信息
     */
    @GET("/api/activity/ranking/actor/rank/info")
    l_2<GoldTalentRankRsp> getRankInfo(@QueryMap Map<String, Object> params);

    /**
     * 领取 showMoney
     */
    @POST("/api/activity/showMoney/receive")
    l_2<BaseResponse> receiveShowMoney(@Body Map<String, String> params);

    /**
     * 获取邀请分享配置
     */
    @GET("/api/activity/invite/share/my/config")
    l_2<ShareConfigBean> getShareConfig(@QueryMap Map<String, Object> params);

    /**
     * 获取头部主播信息
     */
    @GET("/api/activity/actor/getTopActor")
    l_2<GetTopActorRsp> getTopActor(@QueryMap Map<String, Object> params);

    /**
     * 获取领取配置
     */
    @GET("/api/activity/showMoney/getReceiveConf")
    l_2<ReceiveCoinsRsp> getReceiveConfig(@QueryMap Map<String, String> params);

    /**
     * 提交设备信息
     */
    @POST("/api/tool/config/device/upload")
    l_2<GetDeviceResponse> uploadDeviceConfig(@Body Map<String, Object> params);
}
