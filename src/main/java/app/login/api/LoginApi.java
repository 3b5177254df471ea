/*
 * Declares the account endpoints as a Retrofit service. Every call takes a map of parameters: POST
 * methods send it as the request body through @Body, and GET methods expand it into query
 * parameters through @QueryMap. Each call returns an RxJava Observable that emits the parsed
 * reply. Both login calls yield a LoginResponse, the bind check yields a MobileHasBindResponse,
 * and the rest yield a BaseResponse. No request is sent until the Observable is subscribed.
 */
package app.login.api;

import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_login.api.response.LoginResponse;
import com.galmeto.module_login.api.response.MobileHasBindResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Every path starts with a slash, so it resolves against the host root of the Retrofit base URL,
 * not against any path segment of that base URL.
 */
public interface LoginApi {

  /**
   * 通过手机号登录
   */
  @POST("/api/user/account/mobileLogin") Observable<LoginResponse> loginByMobile(
      @Body Map<String, Object> params);

  /**
   * 发送短信
   */
  @POST("/api/tool/sms/send") Observable<BaseResponse> sendSms(@Body Map<String, Object> params);

  /**
   * 登出
   */
  @POST("/api/user/account/logout") Observable<BaseResponse> logout(
      @Body Map<String, Object> params);

  /**
   * 获取短信接口
   */
  @GET("/api/user/account/identifySms") Observable<BaseResponse> getIdentifyCode(
      @QueryMap Map<String, Object> params);

  /**
   * 手机绑定
   */
  @POST("/api/user/account/bind") Observable<BaseResponse> bindMobile(
      @Body Map<String, Object> params);

  /**
   * 手机号是否已经绑定
   */
  @GET("/api/user/account/mobileHasBind") Observable<MobileHasBindResponse> checkMobileBound(
      @QueryMap Map<String, Object> params);

  /*绑定微信*/
  @POST("/api/user/account/bindWeChat") Observable<BaseResponse> bindWeChat(
      @Body Map<String, Object> params);

  /*微信登录*/
  @POST("/api/user/account/weChatLogin") Observable<LoginResponse> loginByWeChat(
      @Body Map<String, Object> params);
}
