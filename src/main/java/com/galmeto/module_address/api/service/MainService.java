/*
 * Wraps the address calls of AddressApi: add, delete, update, city list and address list. Each
 * method takes a string parameter map, builds the API call from getLibService(), and passes it to
 * RequestHelper.request together with the caller's callback, which receives the typed response.
 * Four methods accept an optional view model for the second argument and fall back to the service
 * instance itself. getCityList takes no view model.
 */
package com.galmeto.module_address.api.service;

import base.common.address.api.service.AddressApi;
import base.common.service.http.RequestCallback;
import base.common.service.http.RequestHelper;
import base.network.client.factory.ServiceCreator;

import com.hongjay.api.service.ApiServiceBase;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_address.api.response.AddAddressBean;
import com.galmeto.module_address.api.response.CityBean;
import com.galmeto.module_address.api.response.UserAddressListBean;

import java.util.Map;

/**
 * @Describe 地址 接口服务
 */
public class MainService extends ApiServiceBase<AddressApi> {

    public MainService(ServiceCreator aServiceCreator) {
        super(aServiceCreator);
    }
    /**
     * 新增地址
     */
    public void addAddress(Map<String,String> params, BaseViewModel viewModel, RequestCallback<AddAddressBean> callBack){
        // A null view model is accepted; in that case the service instance itself is passed in its
        // place. The same fallback is used by delete, update and address list.
        RequestHelper.request(getLibService().addAddress(params),(viewModel != null) ? viewModel : this,callBack,true);
    }

    /**
     * 删除地址
     */
    public void deleteAddress(Map<String, String> params, BaseViewModel viewModel, RequestCallback<BaseResponse> callBack) {
        RequestHelper.request(getLibService().deleteAddress(params), (viewModel != null) ? viewModel : this, callBack, true);
    }

    /**
     * 更新地址
     */
    public void updateAddress(Map<String, String> params, BaseViewModel viewModel, RequestCallback<BaseResponse> callBack) {
        RequestHelper.request(getLibService().updateAddress(params), (viewModel != null) ? viewModel : this, callBack, true);
    }

    /**
     * 获取城市列表
     */
    public void getCityList(Map<String, String> params, RequestCallback<CityBean> callBack) {
        // This method has no view model parameter, so the service instance is always the second
        // argument here.
        RequestHelper.request(getLibService().getCityList(params), this, callBack, true);
    }

    /**
     * 获取地址列表
     */
    public void getAddressList(Map<String, String> params, BaseViewModel viewModel, RequestCallback<UserAddressListBean> callBack) {
        RequestHelper.request(getLibService().getAddressList(params), (viewModel != null) ? viewModel : this, callBack, true);
    }
}
