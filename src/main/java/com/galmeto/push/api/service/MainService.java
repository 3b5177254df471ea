/*
 * Wraps two FundApi endpoints. Each method gets the call from the API service and passes it, this
 * service, the callback and false to RxUtils.subscribeWithCallback.
 */
package com.galmeto.push.api.service;

import androidx.annotation.Keep;

import com.hongjay.api.service.ApiServiceBase;
import com.galmeto.commonbase.respnose.ConsumptionFundBean;
import com.galmeto.commonservice.base.bean.BaseResponse;

import app.util2.ResultCallback;
import app.util2.RxUtils;
import app.fund.api.FundApi;
import com.hongjay.api.service.ApiClient;

import java.util.Map;

@Keep
public class MainService extends ApiServiceBase<FundApi> {
    public MainService(ApiClient apiClient) {
        super(apiClient);
    }

    /**
     * Fetches the list of newly granted gold coins with the given query parameters.
     */
    public void getLatestGoldCoin(Map<String, String> params, ResultCallback<ConsumptionFundBean> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchLatestGoldCoinList(params), this, callback, false);
    }

    /**
     * Sends the push client id, using the map NotificationUtil builds with clientId and userId.
     */
    public void upLoadClientId(Map<String, String> map, ResultCallback<BaseResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().uploadGetuiToken(map), this, callback, false);
    }
}
