/*
 * Payment API service over PayOrderApi. requestPay sends the order parameters to createOrder and
 * routes the result to the callback through RxUtils, passing true where the room service calls
 * pass false.
 */
package com.galmeto.lib_pay.api.service;

import com.hongjay.api.service.ApiServiceBase;
import com.galmeto.lib_pay.api.response.PayResultBean;

import app.util2.ResultCallback;
import app.util2.RxUtils;
import app.pay.order.api.PayOrderApi;
import com.hongjay.api.service.ApiClient;

import java.util.Map;

public class MainService extends ApiServiceBase<PayOrderApi> {

    public MainService(ApiClient apiConfig) {
        super(apiConfig);
    }

    public void requestPay(Map<String, String> params, ResultCallback<PayResultBean> callback) {
        RxUtils.subscribeWithCallback(getApiService().createOrder(params), this, callback, true);
    }

}
