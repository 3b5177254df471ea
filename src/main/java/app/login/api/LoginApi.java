package app.login.api;

import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_login.api.response.LoginResponse;
import com.galmeto.module_login.api.response.MobileHasBindResponse;

import f.b.l_2;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoint definitions. POST calls send params as a serialized request body. The GET
 * calls getIdentifyCode and checkMobileBound expand params into the query string, so their values
 * appear in the request URL.
 */
public interface LoginApi {

  /**
   * 通过手机号登录
   */
  @POST("/api/user/account/mobileLogin") l_2<LoginResponse> loginByMobile(
      @Body Map<String, Object> params);

  /**
   * 发送短信
   */
  @POST("/api/tool/sms/send") l_2<BaseResponse> sendSms(@Body Map<String, Object> params);

  /**
   * 登出
   */
  @POST("/api/user/account/logout") l_2<BaseResponse> logout(
      @Body Map<String, Object> params);

  /**
   * 获取短信接口
   */
  @GET("/api/user/account/identifySms") l_2<BaseResponse> getIdentifyCode(
      @QueryMap Map<String, Object> params);

  /**
   * 手机绑定
   */
  @POST("/api/user/account/bind") l_2<BaseResponse> bindMobile(
      @Body Map<String, Object> params);

  /**
   * 手机号是否已经绑定
   */
  @GET("/api/user/account/mobileHasBind") l_2<MobileHasBindResponse> checkMobileBound(
      @QueryMap Map<String, Object> params);

  /*绑定微信*/
  @POST("/api/user/account/bindWeChat") l_2<BaseResponse> bindWeChat(
      @Body Map<String, Object> params);

  /*微信登录*/
  @POST("/api/user/account/weChatLogin") l_2<LoginResponse> loginByWeChat(
      @Body Map<String, Object> params);
}
