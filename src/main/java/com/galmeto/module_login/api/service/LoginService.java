/*
 * Wraps the login API for callers. Each public method takes the caller's parameter map and one
 * LoginApi endpoint from getApiService(), and hands both to RxUtils.subscribeWithCallback with a
 * lifecycle object and a ResultCallback. The result reaches the caller only through that callback.
 * Methods that take a BaseViewModel tie the request to it. The others pass this service itself,
 * which the checkVerifyCode fallback shows is a LifecycleOwner. The params map is passed straight
 * through, so its keys must suit the endpoint the method calls.
 */
package com.galmeto.module_login.api.service;

import androidx.lifecycle.LifecycleOwner;

import com.hongjay.api.service.ApiServiceBase;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_login.api.response.LoginResponse;
import com.galmeto.module_login.api.response.MobileHasBindResponse;

import app.util2.ResultCallback;
import app.util2.RxUtils;
import app.login.api.LoginApi;
import com.hongjay.api.service.ApiClient;

import java.util.Map;

public class LoginService extends ApiServiceBase<LoginApi> {

    /**
     * Keeps no state of its own; every call reaches LoginApi through the base class's
     * getApiService().
     */
    public LoginService(ApiClient apiClient) {
        super(apiClient);
    }

    public void sendVerifyCode(Map<String, Object> params,
                               BaseViewModel request,
                               ResultCallback<BaseResponse> callback) {
        // This calls the bindMobile endpoint. The boolean flag is true here and in every method
        // except checkMobileHasBindNoLoading and loginByPhoneNoLoading.
        RxUtils.subscribeWithCallback(getApiService().bindMobile(params),
                request, callback, true);
    }

    public void sendVoiceVerifyCode(Map<String, Object> params,
                                    BaseViewModel request,
                                    ResultCallback<BaseResponse> callback) {
        // Goes to the getIdentifyCode endpoint with the caller's params and reports a
        // BaseResponse.
        RxUtils.subscribeWithCallback(getApiService().getIdentifyCode(params),
                request, callback, true);
    }

    public void checkVerifyCode(Map<String, Object> params,
                                LifecycleOwner loadingIndicator,
                                ResultCallback<BaseResponse> callback) {
        // Only this method swaps in this service for a null lifecycle argument; the others forward
        // theirs as given.
        if (loadingIndicator == null) {
            loadingIndicator = this;
        }

        // Goes by the code: params are sent to the logout endpoint, and its BaseResponse goes to
        // the callback.
        RxUtils.subscribeWithCallback(getApiService().logout(params),
                loadingIndicator, callback, true);
    }


    public void checkMobileHasBind(Map<String, Object> params,
                                   BaseViewModel request,
                                   ResultCallback<MobileHasBindResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().checkMobileBound(params),
                request, callback, true);
    }
    /**
     * Uses the same checkMobileBound endpoint as checkMobileHasBind; the two differ only in the
     * lifecycle object and the trailing flag.
     */
    public void checkMobileHasBindNoLoading(Map<String, Object> params,
                                            ResultCallback<MobileHasBindResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().checkMobileBound(params),
                this, callback, false);
    }

    public void loginByPhone(Map<String, Object> params,
                             BaseViewModel request,
                             ResultCallback<LoginResponse> callback) {
        // Uses the same loginByMobile endpoint as loginByPhoneNoLoading, but ties the call to the
        // caller's view model.
        RxUtils.subscribeWithCallback(getApiService().loginByMobile(params),
                request, callback, true);
    }

    public void loginByPhoneNoLoading(Map<String, Object> params,
                                      ResultCallback<LoginResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().loginByMobile(params),
                this, callback, false);
    }

    public void bindPhone(Map<String, Object> params,
                          BaseViewModel request,
                          ResultCallback<BaseResponse> callback) {
        // Sends params to the sendSms endpoint.
        RxUtils.subscribeWithCallback(getApiService().sendSms(params),
                request, callback, true);
    }

    public void resetPassword(Map<String, Object> params,
                              ResultCallback<BaseResponse> callback) {
        // Sends params to the bindWeChat endpoint and ties the call to this service rather than to
        // a caller's view model.
        RxUtils.subscribeWithCallback(getApiService().bindWeChat(params),
                this, callback, true);
    }

    public void loginByThirdParty(Map<String, Object> params,
                                  ResultCallback<LoginResponse> callback) {
        // Sends params to loginByWeChat and yields a LoginResponse, the same type that
        // loginByPhone returns.
        RxUtils.subscribeWithCallback(getApiService().loginByWeChat(params),
                this, callback, true);
    }
}
