/*
 * Declares the sect feature's HTTP endpoints for Retrofit, which builds the implementation from
 * these annotations. Queries are GET requests whose map entries become query parameters. Changes
 * such as create, edit, join, quit, audit, reject, role assignment and dissolve are POST requests
 * whose map is sent as the request body through the configured converter. Each method returns an
 * RxJava Observable that carries the parsed response type.
 */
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

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface SectApi {

    /**
     * Takes String values, like getHomePage; most other methods take Object values, which Retrofit
     * turns into query strings through its string conversion.
     */
    @GET("/api/activity/sect/detail")
    Observable<SectDetailBean> getSectDetail(@QueryMap Map<String, String> params);

    /**
     * Nothing is sent until the returned Observable is subscribed, and each subscription sends the
     * request again.
     */
    @POST("/api/activity/sect/edit")
    Observable<BaseResponse> editSect(@Body Map<String, Object> params);

    @GET("/api/activity/sect/search/list")
    Observable<SectSearchListRsp> searchSects(@QueryMap Map<String, Object> params);

    @GET("/api/activity/sect/user/info")
    Observable<SectUserInfoRsp> getUserInfo(@QueryMap Map<String, Object> params);

    @GET("/api/activity/sect/create/qualification")
    Observable<BaseResponse> checkCreateQualification(@QueryMap Map<String, Object> params);

    /**
     * The only call with no parameters, so the request carries no query string.
     */
    @GET("/api/activity/sect/reward/popup")
    Observable<RewardPopBean> getRewardPopup();

    @GET("/api/activity/sect/h5/invite/info")
    Observable<SectApplyBean> getInviteInfo(@QueryMap Map<String, Object> params);

    @POST("/api/activity/sect/user/quit")
    Observable<BaseResponse> quitSect(@Body Map<String, Object> params);

    @GET("/api/activity/sect/homePage")
    Observable<SectHomeBean> getHomePage(@QueryMap Map<String, String> params);

    @GET("/api/activity/sect/user/create/info")
    Observable<SectCreateInfoRsp> getCreateInfo(@QueryMap Map<String, Object> params);

    @POST("/api/activity/sect/audit")
    Observable<BaseResponse> auditApply(@Body Map<String, Object> params);

    @POST("/api/activity/sect/user/join")
    Observable<BaseResponse> joinSect(@Body Map<String, Object> params);

    @GET("/api/activity/sect/apply/list")
    Observable<SectApplyListRsp> getApplyList(@QueryMap Map<String, Object> params);

    /**
     * Shares this interface but targets the hall banner list rather than a sect path.
     */
    @GET("/api/hall/banner/list")
    Observable<BannerResponse> getBannerList(@QueryMap Map<String, Object> params);

    @POST("/api/activity/sect/create")
    Observable<BaseResponse> createSect(@Body Map<String, Object> params);

    @GET("/api/activity/sect/edit/detail")
    Observable<EditSectDetailRsp> getEditDetail(@QueryMap Map<String, Object> params);

    /**
     * Posts like the other changes but parses the reply as user info rather than a bare base
     * response.
     */
    @POST("/api/activity/sect/dissolve")
    Observable<SectUserInfoRsp> dissolveSect(@Body Map<String, Object> params);

    @POST("/api/activity/sect/user/reject")
    Observable<BaseResponse> rejectUser(@Body Map<String, Object> params);

    @POST("/api/activity/sect/role/assgin")
    Observable<BaseResponse> assignRole(@Body Map<String, Object> params);

    @GET("/api/activity/sect/name/enable")
    Observable<BaseResponse> checkNameEnabled(@QueryMap Map<String, Object> params);

    /**
     * Without a leading slash, Retrofit resolves this path against the base URL's own path instead
     * of starting from the host root.
     */
    @GET("api/activity/sect/consume/list")
    Observable<ConsumeBean> getConsumeList(@QueryMap Map<String, Object> params);

    @GET("/api/activity/sect/recommend/list")
    Observable<SectListRsp> getRecommendList(@QueryMap Map<String, Object> params);
}
