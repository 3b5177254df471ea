package app.sect.api;

import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.commonservice.product.bean.BannerResponse;
import com.galmeto.commonservice.sect.bean.SectApplyBean;
import com.galmeto.module_sect.api.bean.SectDetailBean;
import com.galmeto.module_sect.api.bean.SectHomeBean;
import com.galmeto.module_sect.api.response.ConsumeBean;
import com.galmeto.module_sect.api.response.EditSectDetailRsp;
import com.galmeto.module_sect.api.response.RewardPopBean;
import com.galmeto.module_sect.api.response.SectApplyListRsp;
import com.galmeto.module_sect.api.response.SectCreateInfoRsp;
import com.galmeto.module_sect.api.response.SectListRsp;
import com.galmeto.module_sect.api.response.SectSearchListRsp;
import com.galmeto.module_sect.api.response.SectUserInfoRsp;

import rx.core.ApiObservable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit service. Paths with a leading slash resolve from the host root and ignore any path on
 * the base URL. QueryMap values are sent as strings, and a null value makes Retrofit throw. Body
 * maps are serialized by the configured converter.
 */
public interface SectApi {

    @GET("/api/activity/sect/detail")
    ApiObservable<SectDetailBean> getSectDetail(@QueryMap Map<String, String> params);

    @POST("/api/activity/sect/edit")
    ApiObservable<BaseResponse> editSect(@Body Map<String, Object> params);

    @GET("/api/activity/sect/search/list")
    ApiObservable<SectSearchListRsp> searchSects(@QueryMap Map<String, Object> params);

    @GET("/api/activity/sect/user/info")
    ApiObservable<SectUserInfoRsp> getUserInfo(@QueryMap Map<String, Object> params);

    @GET("/api/activity/sect/create/qualification")
    ApiObservable<BaseResponse> checkCreateQualification(@QueryMap Map<String, Object> params);

    @GET("/api/activity/sect/reward/popup")
    ApiObservable<RewardPopBean> getRewardPopup();

    @GET("/api/activity/sect/h5/invite/info")
    ApiObservable<SectApplyBean> getInviteInfo(@QueryMap Map<String, Object> params);

    @POST("/api/activity/sect/user/quit")
    ApiObservable<BaseResponse> quitSect(@Body Map<String, Object> params);

    @GET("/api/activity/sect/homePage")
    ApiObservable<SectHomeBean> getHomePage(@QueryMap Map<String, String> params);

    @GET("/api/activity/sect/user/create/info")
    ApiObservable<SectCreateInfoRsp> getCreateInfo(@QueryMap Map<String, Object> params);

    @POST("/api/activity/sect/audit")
    ApiObservable<BaseResponse> auditApply(@Body Map<String, Object> params);

    @POST("/api/activity/sect/user/join")
    ApiObservable<BaseResponse> joinSect(@Body Map<String, Object> params);

    @GET("/api/activity/sect/apply/list")
    ApiObservable<SectApplyListRsp> getApplyList(@QueryMap Map<String, Object> params);

    /**
     * Banner list sits under the hall path, outside the sect routes.
     */
    @GET("/api/hall/banner/list")
    ApiObservable<BannerResponse> getBannerList(@QueryMap Map<String, Object> params);

    @POST("/api/activity/sect/create")
    ApiObservable<BaseResponse> createSect(@Body Map<String, Object> params);

    @GET("/api/activity/sect/edit/detail")
    ApiObservable<EditSectDetailRsp> getEditDetail(@QueryMap Map<String, Object> params);

    /**
     * The dissolve response is parsed as SectUserInfoRsp, not BaseResponse.
     */
    @POST("/api/activity/sect/dissolve")
    ApiObservable<SectUserInfoRsp> dissolveSect(@Body Map<String, Object> params);

    @POST("/api/activity/sect/user/reject")
    ApiObservable<BaseResponse> rejectUser(@Body Map<String, Object> params);

    /**
     * The path segment is sent exactly as spelled; it must match the server route.
     */
    @POST("/api/activity/sect/role/assgin")
    ApiObservable<BaseResponse> assignRole(@Body Map<String, Object> params);

    @GET("/api/activity/sect/name/enable")
    ApiObservable<BaseResponse> checkNameEnabled(@QueryMap Map<String, Object> params);

    /**
     * No leading slash, so Retrofit resolves this path relative to the base URL's own path.
     */
    @GET("api/activity/sect/consume/list")
    ApiObservable<ConsumeBean> getConsumeList(@QueryMap Map<String, Object> params);

    @GET("/api/activity/sect/recommend/list")
    ApiObservable<SectListRsp> getRecommendList(@QueryMap Map<String, Object> params);
}
