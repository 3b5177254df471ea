package com.galmeto.module_product.api.service;

import com.hongjay.api.service.ApiServiceBase;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_product.api.response.details.BrandDetailResponse;
import com.galmeto.module_product.api.response.details.ProductDetailsResponse;
import com.galmeto.module_product.api.response.details.PurchaseListResponse;
import com.galmeto.module_product.api.response.details.RecommendBrandCategoryResponse;

import com.hongjay.api.service.ApiClient;
import app.product.api.ProductInfoApi;
import app.util2.ResultCallback;
import app.util2.RxUtils;

import java.util.Map;

/**
 * Each method wraps one ProductInfoApi call in RxUtils.subscribeWithCallback. It passes the view
 * model as owner and ends with a boolean flag.
 */
public class DetailsService extends ApiServiceBase<ProductInfoApi> {
    /**
     * 构造
     *
     * @param apiConfig api配置项
     */
    public DetailsService(ApiClient apiConfig) {
        super(apiConfig);
    }

    /**
     * Despite its name, this sends map to checkSkuPurchaseCount, and the result is typed only as
     * BaseResponse.
     */
    public void postDetailAction(Map<String, Object> map,BaseViewModel viewModel, ResultCallback<BaseResponse> callback){
        // Passes true as the last flag, as do getBrandDetail and getProductDetails. The purchase
        // list and recommended categories pass false.
        RxUtils.subscribeWithCallback(getApiService().checkSkuPurchaseCount(map), viewModel, callback,true);
    }

    /**
     * get brand detail
     *
     * @param viewModel view model
     * @param callback  result callback
     */
    public void getBrandDetail(Map<String, Object> map,BaseViewModel viewModel, ResultCallback<BrandDetailResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchBrandDetail(map), viewModel, callback,true);
    }



    /**
     * get product details
     *
     * @param viewModel view model
     * @param callback  result callback
     */
    public void getProductDetails(Map<String, Object> map,BaseViewModel viewModel, ResultCallback<ProductDetailsResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchProductDetail(map), viewModel, callback,true);
    }

    /**
     * get purchase list
     *
     * @param viewModel view model
     * @param callback  result callback
     */
    public void getPurchaseList(Map<String, Object> map,BaseViewModel viewModel, ResultCallback<PurchaseListResponse> callback) {
        // Passes false here, unlike the detail calls above.
        RxUtils.subscribeWithCallback(getApiService().fetchPurchaseList(map), viewModel, callback,false);
    }

    /**
     * get recommended brand categories
     *
     * @param viewModel view model
     * @param callback  result callback
     */
    public void getRecommendBrandCategory(Map<String, Object> map,BaseViewModel viewModel, ResultCallback<RecommendBrandCategoryResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchRecommendBrandCategories(map), viewModel, callback,false);
    }


}
