/*
 * Wraps the live module's remote calls. Each public method takes a request map, asks
 * getApiService() for the matching LiveApi call, and hands it to RxUtils.subscribeWithCallback
 * with a lifecycle scope, the caller's ResultCallback and false. No state is kept here, so the
 * methods can be called in any order. Most methods take a BaseViewModel as the scope. Two accept a
 * LifecycleOwner and fall back to the service itself, and submitStringForm always scopes to the
 * service.
 */
package com.galmeto.module_live.api.service;

import androidx.lifecycle.LifecycleOwner;

import com.hongjay.api.service.ApiServiceBase;
import com.galmeto.commonbase.mvvm.BaseViewModel;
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

import app.util2.ResultCallback;
import app.util2.RxUtils;
import app.api2.LiveApi;
import com.hongjay.api.service.ApiClient;

import java.util.Map;

/**
 * Typed with LiveApi, so getApiService() yields that interface. Assigning this to a LifecycleOwner
 * below compiles only because the base type is one.
 */
public class LiveService extends ApiServiceBase<LiveApi> {
    /**
     * The ApiClient is handed to the base class unchanged.
     */
    public LiveService(ApiClient serviceManager) {
        super(serviceManager);
    }

    /**
     * Sends params through the API's uploadDeviceConfig call and delivers its GetDeviceResponse to
     * callback.
     */
    public void fetchDevice(Map<String, Object> params, BaseViewModel viewModel, ResultCallback<GetDeviceResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().uploadDeviceConfig(params), viewModel, callback, false);
    }

    public void fetchAppConfig(Map<String, Object> params, BaseViewModel viewModel, ResultCallback<GetAppConfigResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().getAppConfig(params), viewModel, callback, false);
    }

    public void fetchBanners(Map<String, Object> params, BaseViewModel viewModel, ResultCallback<BannerResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().getBanners(params), viewModel, callback, false);
    }

    public void fetchGoldTalentRank(Map<String, Object> params, LifecycleOwner lifecycleOwner, ResultCallback<GoldTalentRankRsp> callback) {
        // A null owner is replaced by this service, so the request still gets a scope; for
        // example, fetchGoldTalentRank(p, null, cb) subscribes against the LiveService itself.
        lifecycleOwner = lifecycleOwner != null ? lifecycleOwner : this;
        RxUtils.subscribeWithCallback(getApiService().getRankInfo(params), lifecycleOwner, callback, false);
    }

    public void fetchMineInfo(Map<String, Object> params, BaseViewModel viewModel, ResultCallback<MineInfoResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().getProfile(params), viewModel, callback, false);
    }

    public void fetchMessages(Map<String, Object> params, BaseViewModel viewModel, ResultCallback<MessageRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().getMessageList(params), viewModel, callback, false);
    }

    public void fetchShareConfig(Map<String, Object> params, BaseViewModel viewModel, ResultCallback<ShareConfigBean> callback) {
        RxUtils.subscribeWithCallback(getApiService().getShareConfig(params), viewModel, callback, false);
    }

    public void fetchTopActors(Map<String, Object> params, LifecycleOwner lifecycleOwner, ResultCallback<GetTopActorRsp> callback) {
        // Same null fallback as fetchGoldTalentRank.
        lifecycleOwner = lifecycleOwner != null ? lifecycleOwner : this;
        RxUtils.subscribeWithCallback(getApiService().getTopActor(params), lifecycleOwner, callback, false);
    }

    public void fetchMyLiveData(Map<String, Object> params, BaseViewModel viewModel, ResultCallback<MyLiveDataBean> callback) {
        RxUtils.subscribeWithCallback(getApiService().getLiveData(params), viewModel, callback, false);
    }

    /**
     * Takes a Map<String, String> and no scope argument; the request always uses this service as
     * its owner and goes through receiveShowMoney.
     */
    public void submitStringForm(Map<String, String> params, ResultCallback<BaseResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().receiveShowMoney(params), this, callback, false);
    }

    /**
     * Backed by getReceiveConfig, with String-valued params like submitStringForm.
     */
    public void receiveCoins(Map<String, String> params, BaseViewModel viewModel, ResultCallback<ReceiveCoinsRsp> callback) {
        RxUtils.subscribeWithCallback(getApiService().getReceiveConfig(params), viewModel, callback, false);
    }

    /**
     * Posts params through recordLoginInfo and reports only a BaseResponse.
     */
    public void submitAction(Map<String, Object> params, BaseViewModel viewModel, ResultCallback<BaseResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().recordLoginInfo(params), viewModel, callback, false);
    }
}
