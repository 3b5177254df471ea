/*
 * Pay-module API client that wraps the PayApi interface and sends a pay-result query with the
 * given request map, delivering the parsed PayResultBean or an error through the callback.
 */
package com.galmeto.module_pay.api.service;

import com.hongjay.api.service.ApiServiceBase;
import com.galmeto.module_pay.api.response.PayResultBean;

import lib.core.base.util.RequestHelper;
import lib.core.base.util.ResultCallback;
import lib.core.pay.api.service.PayApi;
import lib.net.api.config.ApiConfig;

import java.util.Map;

public class MainService extends ApiServiceBase<PayApi> {

    public MainService(ApiConfig apiConfig) {
        super(apiConfig);
    }

    public void queryPayResult(Map<String, String> map, ResultCallback<PayResultBean> callback) {
        RequestHelper.request(getApi().getPayResult(map), this, callback, true);
    }

}
