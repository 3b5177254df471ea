/*
 * Exposes the product-list endpoints as callback-style calls. Each method hands its request map to
 * one ProductListApi call from getApiService(), then passes that request and the callback to
 * RxUtils.subscribeWithCallback. Methods that take a BaseViewModel pass it on, and the rest pass
 * the service itself in that slot. Every call here passes false as the last argument. All methods
 * return void and the class has no fields, so results arrive only through the callback.
 */
package com.galmeto.module_product.api.service;

import com.hongjay.api.service.ApiServiceBase;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonservice.product.bean.BannerResponse;
import com.galmeto.commonservice.product.bean.DetailConfigResponse;
import com.galmeto.commonservice.product.bean.FreeResponse;
import com.galmeto.commonservice.product.bean.GetAppConfigResponse;
import com.galmeto.commonservice.product.bean.GetDeviceResponse;
import com.galmeto.module_product.api.response.bean.SearchHotBean;
import com.galmeto.module_product.api.response.bean.SearchResultBean;
import com.galmeto.module_product.api.response.brandlist.BrandListResponse;
import com.galmeto.module_product.api.response.category.CategoryDetailResponse;
import com.galmeto.module_product.api.response.main.GoodsResponse;
import com.galmeto.module_product.api.response.main.PlaceholderListResponse;
import com.galmeto.module_product.api.response.main.RecommendBrandResponse;
import com.galmeto.module_product.api.response.main.RecommendCategoryResponse;
import com.galmeto.module_product.api.response.main.RecommendDetailResponse;
import com.galmeto.module_product.api.response.main.RecommendResponse;

import com.hongjay.api.service.ApiClient;
import app.product.api.ProductListApi;
import app.util2.ResultCallback;
import app.util2.RxUtils;

import java.util.Map;

public class MainService extends ApiServiceBase<ProductListApi>{

    public MainService(ApiClient config) {
        super(config);
    }

    /**
     * Despite the get prefix, this sends the map to the uploadDeviceConfig call and reports the
     * reply as GetDeviceResponse.
     */
    public void getDeviceInfo(Map<String, Object> map, BaseViewModel viewModel, ResultCallback<GetDeviceResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().uploadDeviceConfig(map), viewModel, callback,false);
    }

    /**
     * Uses fetchAllRecommendBrands, a different call from the fetchRecommendBrands used by
     * getRecommendBrands below.
     */
    public void getBrandList(Map<String, Object> map, BaseViewModel viewModel, ResultCallback<BrandListResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchAllRecommendBrands(map), viewModel, callback,false);
    }

    /**
     * Takes no view model; the service itself fills that slot, so this can run without one.
     */
    public void getAppConfig(Map<String, Object> map, ResultCallback<GetAppConfigResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchAppConfig(map), this, callback,false);
    }

    public void getBanners(Map<String, Object> map, BaseViewModel viewModel, ResultCallback<BannerResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchBanners(map), viewModel, callback,false);
    }
    /**
     * Makes the same request as getBanners; only the second argument changes, from a caller's view
     * model to this service.
     */
    public void getBannersWithoutModel(Map<String, Object> map, ResultCallback<BannerResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchBanners(map), this, callback,false);
    }

    /**
     * getGoods, getGoodsPage and getGoodsSummary all report GoodsResponse but call
     * fetchProductList, fetchCustomRecommendDetail and fetchRecommendGoods respectively, so one
     * callback type can serve all three.
     */
    public void getGoods(Map<String, Object> map, ResultCallback<GoodsResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchProductList(map), this, callback,false);
    }

    public void getCategoryDetail(Map<String, Object> map, ResultCallback<CategoryDetailResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchCategoryDetail(map), this, callback,false);
    }

    public void getDetailConfig(Map<String, Object> map, BaseViewModel viewModel, ResultCallback<DetailConfigResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchDetailConfig(map), viewModel, callback,false);
    }


    /**
     * get product recommend details
     *
     * @param callback  result callback
     */
    public void getGoodsPage(Map<String, Object> map, ResultCallback<GoodsResponse> callback) {
        // The declared type is GoodsResponse even though the call is fetchCustomRecommendDetail,
        // unlike getRecommendDetail, which reports RecommendDetailResponse from
        // fetchRecommendDetail.
        RxUtils.subscribeWithCallback(getApiService().fetchCustomRecommendDetail(map), this, callback,false);
    }



    /**
     * get free activity list
     *
     * @param viewModel view model
     * @param callback  result callback
     */
    public void getFreeInfo(Map<String, Object> map, BaseViewModel viewModel, ResultCallback<FreeResponse> callback) {
        // getFreeInfo and getFreeList share fetchFreeActivityList; this one ties the request to
        // the caller's view model.
        RxUtils.subscribeWithCallback(getApiService().fetchFreeActivityList(map), viewModel, callback,false);
    }


    /**
     * get free activity list
     *
     * @param callback  result callback
     */
    public void getFreeList(Map<String, Object> map, ResultCallback<FreeResponse> callback) {
        // Same endpoint as getFreeInfo, with the service itself in place of a view model.
        RxUtils.subscribeWithCallback(getApiService().fetchFreeActivityList(map), this, callback,false);
    }


    /**
     * get recommended goods
     *
     * @param callback  result callback
     */
    public void getGoodsSummary(Map<String, Object> map, ResultCallback<GoodsResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchRecommendGoods(map), this, callback,false);
    }

    public void getRecommendBrands(Map<String, Object> map, BaseViewModel viewModel, ResultCallback<RecommendBrandResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchRecommendBrands(map), viewModel, callback,false);
    }

    /**
     * Takes Map<String,String> instead of the Map<String,Object> the other methods take, so values
     * must already be strings when the map is built.
     */
    public void getRecommendCategories(Map<String,String> map, BaseViewModel viewModel, ResultCallback<RecommendCategoryResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchRecommendCategories(map), viewModel, callback,false);
    }

    public void getRecommendDetail(Map<String, Object> map, BaseViewModel viewModel, ResultCallback<RecommendDetailResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchRecommendDetail(map), viewModel, callback,false);
    }

    public void getRecommendations(Map<String,Object> map, BaseViewModel viewModel, ResultCallback<RecommendResponse> callback) {
        RxUtils.subscribeWithCallback(getApiService().fetchRecommendList(map), viewModel, callback,false);
    }

    /**
     * Starts the search-related calls: this one fills SearchHotBean, and the next two serve
     * placeholders and search results, each tied to the caller's view model.
     */
    public void getHotSearch(Map<String, Object> map, BaseViewModel viewModel,ResultCallback<SearchHotBean> callback){
        RxUtils.subscribeWithCallback(getApiService().fetchHotSearchGoods(map), viewModel, callback,false);
    }

    public void getPlaceholders(Map<String, Object> map,BaseViewModel viewModel, ResultCallback<PlaceholderListResponse> callback){
        RxUtils.subscribeWithCallback(getApiService().fetchSearchPlaceholders(map), viewModel, callback,false);
    }

    /**
     * Sends the map to searchGoods; the query terms travel inside the map, as there is no separate
     * query parameter.
     */
    public void searchResults(Map<String, Object> map,BaseViewModel viewModel, ResultCallback<SearchResultBean> callback){
        RxUtils.subscribeWithCallback(getApiService().searchGoods(map), viewModel, callback,false);
    }

}
