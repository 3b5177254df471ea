/*
 * Sends lottery requests through the LotteryApi from ApiServiceBase and passes the result to a
 * callback through RxUtils, tied to a lifecycle owner.
 */
package com.galmeto.module_lottery.api.service;

import androidx.lifecycle.LifecycleOwner;

import com.hongjay.api.service.ApiServiceBase;
import com.galmeto.commonservice.base.bean.BaseResponse;

import app.util2.ResultCallback;
import app.util2.RxUtils;
import app.core.lottery.api.service.LotteryApi;
import com.hongjay.api.service.ApiClient;

import java.util.Map;

public class LotteryService extends ApiServiceBase<LotteryApi> {
    public LotteryService(ApiClient serviceManager) {
        super(serviceManager);
    }

    public void requestLottery(Map<String, String> param, LifecycleOwner lifecycleOwner, ResultCallback<BaseResponse> callback) {
        // The assignment compiles, so this service is itself a LifecycleOwner. A null owner
        // therefore falls back to the service's own lifecycle.
        if (lifecycleOwner == null) {
            lifecycleOwner = this;
        }
        RxUtils.subscribeWithCallback(getApiService().requestLottery(param), lifecycleOwner, callback, false);
    }
}
