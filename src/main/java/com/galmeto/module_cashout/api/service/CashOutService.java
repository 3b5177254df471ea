/*
 * Wraps the cash-out endpoints. Each method takes a request map, gets the matching call from the
 * CashOutApi returned by ApiServiceBase's getApiService(), and passes that call to
 * RxUtils.subscribeWithCallback with the caller's view model and ResultCallback. No method returns
 * a value: results arrive only through the callback, typed per endpoint. The last boolean is true
 * for the four submit and init calls and false for the three that fetch cash info, certify info or
 * records. A new endpoint should follow the same split.
 */
package com.galmeto.module_cashout.api.service;

import com.hongjay.api.service.ApiServiceBase;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonbase.respnose.CertifyInitialResponse;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_cashout.api.response.CashInfoResponse;
import com.galmeto.module_cashout.api.response.CertifyInfoResponse;
import com.galmeto.module_cashout.api.response.OutRecordResponse;

import app.cashout.api.CashOutApi;
import app.util2.ResultCallback;
import app.util2.RxUtils;
import com.hongjay.api.service.ApiClient;

import java.util.Map;

public class CashOutService extends ApiServiceBase<CashOutApi> {
    /**
     * The client goes to ApiServiceBase, which supplies getApiService() for every method below.
     */
    public CashOutService(ApiClient manager) {
        super(manager);
    }

    public void getCashInfo(Map<String, Object> data, BaseViewModel viewModel, ResultCallback<CashInfoResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().getCashInfo(data), viewModel, callback, false);
    }

    public void submitCashOut(Map<String, Object> data, BaseViewModel viewModel, ResultCallback<BaseResponse> callback) {
        // The method and API names differ here: a cash-out submission goes through submitAlipay.
        RxUtils.subscribeWithCallback(getApiService().submitAlipay(data), viewModel, callback, true);
    }

    public void submitCertify(Map<String, Object> data, BaseViewModel viewModel, ResultCallback<BaseResponse> callback) {
        // submitCertify calls queryCertify on the API, not a submit-named method.
        RxUtils.subscribeWithCallback(getApiService().queryCertify(data), viewModel, callback, true);
    }

    public void getCertifyInfo(Map<String, Object> data, BaseViewModel viewModel, ResultCallback<CertifyInfoResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().getCertifyInfo(data), viewModel, callback, false);
    }

    public void initCertify(Map<String, Object> data, BaseViewModel viewModel, ResultCallback<CertifyInitialResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().initCertify(data), viewModel, callback, true);
    }

    public void getOutRecords(Map<String, Object> data, BaseViewModel viewModel, ResultCallback<OutRecordResponse> callback) {
        // Record paging parameters travel inside the data map, and the reply arrives as an
        // OutRecordResponse.
        RxUtils.subscribeWithCallback(getApiService().getRecordList(data), viewModel, callback, false);
    }


    public void submitCertPhotos(Map<String, Object> data, BaseViewModel viewModel, ResultCallback<BaseResponse> callback) {
        // Certification photos are sent through updateCertify.
        RxUtils.subscribeWithCallback(getApiService().updateCertify(data), viewModel, callback, true);
    }
}
