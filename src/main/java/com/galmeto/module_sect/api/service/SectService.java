/*
 * Exposes sect requests as callback methods over SectApi. Each method takes one call from
 * getApiService(), passing the caller's parameter map where it takes one, and hands the stream to
 * RxUtils.subscribeWithCallback with a lifecycle binding, the caller's ResultCallback and a
 * boolean flag. Results reach the caller only through that callback; no method returns a value or
 * stores state. The constructor's ApiClient goes to ApiServiceBase, which supplies
 * getApiService().
 */
package com.galmeto.module_sect.api.service;

import androidx.lifecycle.LifecycleOwner;

import com.hongjay.api.service.ApiServiceBase;
import com.galmeto.commonbase.mvvm.BaseViewModel;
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

import app.util2.ResultCallback;
import app.util2.RxUtils;
import app.sect.api.SectApi;
import com.hongjay.api.service.ApiClient;

import java.util.Map;

public class SectService extends ApiServiceBase<SectApi> {


    public SectService(ApiClient env) {
        super(env);
    }

    /**
     * Calls editSect; the owner is passed as given, so a null owner goes on unchanged, and the
     * flag is true.
     */
    public void requestSectResult(Map<String, Object> params, LifecycleOwner lifeOwner, ResultCallback<BaseResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().editSect(params), lifeOwner, callback, true);
    }

    /**
     * Calls getApplyList, bound to a BaseViewModel rather than a LifecycleOwner, with the flag
     * false.
     */
    public void requestApplyList(Map<String, Object> params, BaseViewModel viewModel, ResultCallback<SectApplyListRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().getApplyList(params), viewModel, callback, false);
    }

    /**
     * Calls auditApply, bound to the view model, flag false.
     */
    public void requestSectBase(Map<String, Object> params, BaseViewModel viewModel, ResultCallback<BaseResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().auditApply(params), viewModel, callback, false);
    }

    /**
     * Calls getBannerList, bound to the view model, flag false.
     */
    public void requestBanner(Map<String, Object> params, BaseViewModel viewModel, ResultCallback<BannerResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().getBannerList(params), viewModel, callback, false);
    }

    /**
     * Calls getEditDetail with the owner as given, flag false.
     */
    public void requestEditSectDetail(Map<String, Object> params, LifecycleOwner lifecycleOwner, ResultCallback<EditSectDetailRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().getEditDetail(params), lifecycleOwner, callback, false);
    }

    /**
     * Calls checkNameEnabled with the owner as given, flag true.
     */
    public void requestSectAction(Map<String, Object> params, LifecycleOwner lifecycleOwner, ResultCallback<BaseResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().checkNameEnabled(params), lifecycleOwner, callback, true);
    }

    /**
     * Calls getConsumeList, bound to the view model, flag false.
     */
    public void requestConsumeRecord(Map<String, Object> params, BaseViewModel viewModel, ResultCallback<ConsumeBean> callback) {
        RxUtils.subscribeWithCallback(getApiService().getConsumeList(params), viewModel, callback, false);
    }

    /**
     * Calls getCreateInfo with the owner as given, flag false.
     */
    public void requestSectCreateInfo(Map<String, Object> params, LifecycleOwner lifeOwner, ResultCallback<SectCreateInfoRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().getCreateInfo(params), lifeOwner, callback, false);
    }

    /**
     * Calls getSectDetail with a map of String values, unlike most methods here; a null owner is
     * replaced by this service instance before subscribing, and the flag is true.
     */
    public void requestSectDetail(Map<String, String> params, LifecycleOwner lifeOwner, ResultCallback<SectDetailBean> callback) {
        RxUtils.subscribeWithCallback(getApiService().getSectDetail(params),
                lifeOwner == null ? this : lifeOwner, callback, true);
    }

    /**
     * Calls getHomePage, also with String-valued params and the same replacement of a null owner
     * by this service; flag true.
     */
    public void requestSectHome(Map<String, String> params, LifecycleOwner lifeOwner, ResultCallback<SectHomeBean> callback) {
        RxUtils.subscribeWithCallback(getApiService().getHomePage(params),
                lifeOwner == null ? this : lifeOwner, callback, true);
    }

    /**
     * Calls getRecommendList with the owner as given, flag false.
     */
    public void requestSectList(Map<String, Object> params, LifecycleOwner lifeOwner, ResultCallback<SectListRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().getRecommendList(params),
                lifeOwner, callback, false);
    }

    /**
     * Calls getRewardPopup, which takes no parameters; a null owner becomes this service; flag
     * true.
     */
    public void requestRewardPop(LifecycleOwner lifeOwner, ResultCallback<RewardPopBean> callback) {
        RxUtils.subscribeWithCallback(getApiService().getRewardPopup(),
                lifeOwner == null ? this : lifeOwner, callback, true);
    }

    /**
     * Calls searchSects with the owner as given, flag true.
     */
    public void requestSectSearch(Map<String, Object> params, LifecycleOwner lifeOwner, ResultCallback<SectSearchListRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().searchSects(params),
                lifeOwner, callback, true);
    }

    /**
     * Calls getUserInfo, bound to the view model, and unlike the other view-model methods passes
     * true.
     */
    public void requestSectUserInfo(Map<String, Object> params, BaseViewModel viewModel, ResultCallback<SectUserInfoRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().getUserInfo(params), viewModel, callback, true);
    }

    /**
     * Calls joinSect; a null owner becomes this service; flag true.
     */
    public void requestSectOperation(Map<String, Object> params, LifecycleOwner lifeOwner, ResultCallback<BaseResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().joinSect(params),
                lifeOwner == null ? this : lifeOwner, callback, true);
    }

    /**
     * Calls checkCreateQualification with the owner as given, flag true.
     */
    public void requestSectMutation(Map<String, Object> params, LifecycleOwner lifeOwner, ResultCallback<BaseResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().checkCreateQualification(params),
                lifeOwner, callback, true);
    }

    /**
     * Calls quitSect; a null owner becomes this service; flag true.
     */
    public void requestSectUpdate(Map<String, Object> params, LifecycleOwner lifeOwner, ResultCallback<BaseResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().quitSect(params),
                lifeOwner == null ? this : lifeOwner, callback, true);
    }

    /**
     * Calls createSect; a null owner becomes this service; flag true.
     */
    public void requestSectSetting(Map<String, Object> params, LifecycleOwner lifeOwner, ResultCallback<BaseResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().createSect(params),
                lifeOwner == null ? this : lifeOwner, callback, true);
    }

    /**
     * Calls dissolveSect with the owner as given, so null is not replaced here; flag true.
     */
    public void requestSectRemoval(Map<String, Object> params, LifecycleOwner lifeOwner, ResultCallback<BaseResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().dissolveSect(params),
                lifeOwner, callback, true);
    }

    /**
     * Calls assignRole with the owner as given, flag true.
     */
    public void requestSectTransfer(Map<String, Object> params, LifecycleOwner lifeOwner, ResultCallback<BaseResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().assignRole(params),
                lifeOwner, callback, true);
    }

    /**
     * Calls getInviteInfo and delivers a SectApplyBean; a null owner becomes this service; flag
     * true.
     */
    public void requestSectApply(Map<String, Object> params, LifecycleOwner lifeOwner, ResultCallback<SectApplyBean> callback) {
        RxUtils.subscribeWithCallback(getApiService().getInviteInfo(params),
                lifeOwner == null ? this : lifeOwner, callback, true);
    }

    /**
     * Calls rejectUser; a null owner becomes this service; flag true.
     */
    public void requestSectExit(Map<String, Object> params, LifecycleOwner lifeOwner, ResultCallback<BaseResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().rejectUser(params),
                lifeOwner == null ? this : lifeOwner, callback, true);
    }
}
