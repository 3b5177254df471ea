/*
 * Declares the live module's HTTP endpoints, grouped by path prefix: hall, tool, user and
 * activity. Every method takes one map built by the caller. The nine GET methods expand it into
 * query parameters, and the three POST methods send it whole as the request body, so the keys the
 * server expects are chosen at the call sites. Most maps are Map<String, Object>, but
 * receiveShowMoney and getReceiveConfig take Map<String, String>. Every path starts with a slash,
 * so Retrofit resolves it against the base URL's host and replaces any path in that URL. With
 * Retrofit's RxJava adapter, the request runs when the returned Observable is subscribed, not when
 * the method is called.
 */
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

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit service; each method returns an Observable of the parsed response type. GET calls put params
 * in the query string and POST calls send the map as the request body through the configured
 * converter.
 */
public interface LiveApi {

    /**
     * 获取banner列表
     */
    @GET("/api/hall/banner/list")
    Observable<BannerResponse> getBanners(@QueryMap Map<String, Object> params);

    /**
     * 获取应用配置
     */
    @GET("/api/tool/config/app/get")
    Observable<GetAppConfigResponse> getAppConfig(@QueryMap Map<String, Object> params);

    /**
     * 获取主播直播数据
     */
    @GET("/api/user/actor/liveData")
    Observable<MyLiveDataBean> getLiveData(@QueryMap Map<String, Object> params);

    /**
     * 记录登录信息
     */
    @POST("/api/user/account/recordLoginInfo")
    Observable<BaseResponse> recordLoginInfo(@Body Map<String, Object> params);

    @GET("/api/user/userInfo/getProfile")
    Observable<MineInfoResponse> getProfile(@QueryMap Map<String, Object> params);

    /**
     * 获取消息列表
     */
    @GET("/api/tool/message/list")
    Observable<MessageRsp> getMessageList(@QueryMap Map<String, Object> params);

    /**
     * 获取主播榜单信息
     */
    @GET("/api/activity/ranking/actor/rank/info")
    Observable<GoldTalentRankRsp> getRankInfo(@QueryMap Map<String, Object> params);

    /**
     * 领取 showMoney
     */
    @POST("/api/activity/showMoney/receive")
    Observable<BaseResponse> receiveShowMoney(@Body Map<String, String> params);

    /**
     * 获取邀请分享配置
     */
    @GET("/api/activity/invite/share/my/config")
    Observable<ShareConfigBean> getShareConfig(@QueryMap Map<String, Object> params);

    /**
     * 获取头部主播信息
     */
    @GET("/api/activity/actor/getTopActor")
    Observable<GetTopActorRsp> getTopActor(@QueryMap Map<String, Object> params);

    /**
     * 获取领取配置
     */
    @GET("/api/activity/showMoney/getReceiveConf")
    Observable<ReceiveCoinsRsp> getReceiveConfig(@QueryMap Map<String, String> params);

    /**
     * 提交设备信息
     */
    @POST("/api/tool/config/device/upload")
    Observable<GetDeviceResponse> uploadDeviceConfig(@Body Map<String, Object> params);
}
