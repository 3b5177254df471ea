/*
 * Issues the address module's network calls. Each method forwards a caller-built params map to one
 * AddressApi call and hands the result to RxUtils.subscribeWithCallback, together with a lifecycle
 * owner, the caller's ResultCallback and true. The service keeps no state of its own, and results
 * reach callers only through the callback.
 */
package com.galmeto.lib_address.api.service;

import com.hongjay.api.service.ApiServiceBase;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.lib_address.api.response.AddAddressBean;
import com.galmeto.lib_address.api.response.CityBean;
import com.galmeto.lib_address.api.response.UserAddressListBean;

import app.util2.ResultCallback;
import app.util2.RxUtils;
import app.address.api.AddressApi;

import com.hongjay.api.service.ApiClient;

import java.util.Map;

public class MainService extends ApiServiceBase<AddressApi> {

    /**
     * Passes the client to ApiServiceBase, from which getApiService() yields the AddressApi used
     * by every method below.
     */
    public MainService(ApiClient apiService) {
        super(apiService);
    }

    /**
     * 添加收货地址
     */
    public void addAddress(Map<String, String> params, BaseViewModel viewModel, ResultCallback<AddAddressBean> callback) {
        RxUtils.subscribeWithCallback(getApiService().addAddress(params), this, callback, true);
    }

    /**
     * 删除收货地址
     */
    public void deleteAddress(Map<String, String> params, BaseViewModel viewModel, ResultCallback<BaseResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().deleteAddress(params), this, callback, true);
    }

    /**
     * 修改收货地址
     */
    public void updateAddress(Map<String, String> params, BaseViewModel viewModel, ResultCallback<BaseResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().updateAddress(params), this, callback, true);
    }

    /**
     * 获取地址
     */
    public void getCityList(Map<String, String> params, ResultCallback<CityBean> callback) {
        // Backed by the getAreaList endpoint, and the result is delivered as a CityBean.
        RxUtils.subscribeWithCallback(getApiService().getAreaList(params), this, callback, true);
    }

    /**
     * 获取用户地址列表
     */
    public void getAddressList(Map<String, String> params, BaseViewModel viewModel, ResultCallback<UserAddressListBean> callback) {
        // Passes the given view model as the owner, and falls back to this service when it is
        // null.
        RxUtils.subscribeWithCallback(
                getApiService().getUserAddressList(params), viewModel == null ? this : viewModel, callback, true);
    }


}
