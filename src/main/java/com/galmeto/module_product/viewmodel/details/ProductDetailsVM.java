/*
 * Backs a product detail screen: it requests product details, a paged list of purchase records and
 * a SKU purchase through a DetailsService, and publishes each outcome on its own LiveData for
 * observers. Each request builds a parameter map and passes it, this view model and a
 * ResultCallback to the service. The callback writes the result with setValue, which LiveData
 * allows only on the main thread. The purchase list keeps its page number in a field, so a fresh
 * load resets it to page 1 and each load-more call moves one page further.
 */
package com.galmeto.module_product.viewmodel.details;

import android.app.Application;
import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.commonservice.product.bean.FreeResponse;
import com.galmeto.module_product.api.response.bean.PurchaseListBean;
import com.galmeto.module_product.api.response.details.ProductDetailsResponse;
import com.galmeto.module_product.api.response.details.PurchaseListResponse;
import com.galmeto.module_product.api.service.DetailsService;
import com.galmeto.module_product.api.service.MainService;
import com.galmeto.module_product.ui.details.pop.ProductConfigPop;

import app.model.DataUiState;
import app.model.ListDataUiState;
import app.util2.ToastUtils;
import app.util2.AnalyticsTracker;
import app.util2.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailsVM extends BaseViewModel {

    public DetailsService detailsService;
    public MainService mainService;
    /**
     * Holds a DataUiState whose first flag is true with the response on success, or false with the
     * error message, code and throwable on failure.
     */
    public MutableLiveData<DataUiState<ProductDetailsResponse>> productDetailsLiveData = new MutableLiveData<>();
    public MutableLiveData<ListDataUiState<FreeResponse.FreeOrder>> freeOrderLiveData = new MutableLiveData<>();
    /**
     * Receives null instead of a ListDataUiState when the response has no data block or the
     * request fails, so observers must handle a null value.
     */
    public MutableLiveData<ListDataUiState<PurchaseListBean>> purchaseListLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse> buyResultLiveData = new MutableLiveData<>();
    /**
     * One-based page number sent as pageIndex; loadPurchaseList resets it to 1 or advances it
     * before each request.
     */
    public int purchasePageIndex = 1;
    /**
     * Sent to the server as pageCount with every purchase-list request.
     */
    public int purchasePageSize = 5;

    public ProductDetailsVM(Application application) {
        super(application);
        // Both services are built on the same client taken from the application's API service
        // manager.
        detailsService = new DetailsService(LibApplication.getInstance().getApiServiceManager().getClient());
        mainService = new MainService(LibApplication.getInstance().getApiServiceManager().getClient());
    }

    /**
     * Posts only skuId and skuCount as the purchase request; goodsId is used only in the analytics
     * attributes, and pop is the dialog closed on success.
     */
    public void buySku(long skuId, int skuCount, int goodsId, ProductConfigPop pop) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("skuId", skuId);
        map.put("skuCount", skuCount);
        detailsService.postDetailAction(map, this, new ResultCallback<BaseResponse>() {
            @Override
            public void onResult(BaseResponse response) {
                // The dialog is dismissed before the result is published; on failure it stays open
                // and only a toast is shown.
                pop.dismiss();
                buyResultLiveData.setValue(response);
                HashMap<String, Object> attributes = new HashMap<>();
                attributes.put("goodsId", goodsId);
                attributes.put("skuId", skuId);
                attributes.put("quantity", skuCount);
                // Success and failure log the same three attributes under the sku_choose category
                // and differ only in the event name.
                AnalyticsTracker.trackEventWithParams("sku_choose","buy_click",attributes);
            }

            @Override
            public void onError(long id, String msg, Throwable throwable, String errorMsg) {
                ToastUtils.showBottomShortToast(msg);
                HashMap<String, Object> attributes = new HashMap<>();
                attributes.put("goodsId", goodsId);
                attributes.put("skuId", skuId);
                attributes.put("quantity", skuCount);
                AnalyticsTracker.trackEventWithParams("sku_choose","buy_exceed",attributes);
            }
        });
    }

    public void loadProductDetails(long goodsId){
        Map<String, Object> map = new ArrayMap<>();
        map.put("goodsId", goodsId);
        detailsService.getProductDetails(map, this, new ResultCallback<ProductDetailsResponse>() {
            @Override
            public void onResult(ProductDetailsResponse productDetailsResponse) {
                // Success state: first flag true, no message, code 0, fourth flag false, carrying
                // the response and no throwable.
                DataUiState uiState = new DataUiState<ProductDetailsResponse>(true, null, 0, false,
                        productDetailsResponse, null);
                productDetailsLiveData.setValue(uiState);
            }

            @Override
            public void onError(long id, String msg, Throwable throwable, String errorMsg) {
                // Failure state reverses both flags, carries errorMsg with the id as its code, and
                // keeps the throwable for observers.
                DataUiState<ProductDetailsResponse> uiState = new DataUiState<>(false, errorMsg, id, true,
                        null, throwable);
                productDetailsLiveData.setValue(uiState);
            }
        });
    }

    public void loadPurchaseList(long goodsId,boolean loadMore){
        // Example: a fresh call sets page 1, and two following load-more calls request pages 2 and
        // 3; the index changes before the request, whatever its outcome.
        if(loadMore){
            purchasePageIndex++;
        }else{
            purchasePageIndex = 1;
        }
        Map<String, Object> map = new ArrayMap<>();
        map.put("pageIndex", purchasePageIndex);
        map.put("pageCount", purchasePageSize);
        map.put("goodsId", goodsId);
        detailsService.getPurchaseList(map, this, new ResultCallback<PurchaseListResponse>() {
            @Override
            public void onResult(PurchaseListResponse response) {
                // The fourth argument is true only for a fresh load, when loadMore is false.
                ListDataUiState<PurchaseListBean> listDataUiState = new ListDataUiState<>(true,null,0,
                                                                                                            !loadMore,
                                                                                                            false,
                                                                                                          false,
                                                                                                       false,
                                                                                                                   null,
                                                                                                                   null);
                PurchaseListResponse.DataBean data = response.getData();
                // With no data block, null is published rather than an empty list state.
                if(data==null){
                    purchaseListLiveData.setValue(null);
                    return;
                }
                List<PurchaseListBean> post = data.purchaseList;
                boolean isEmpty = post == null || post.isEmpty();
                if(!isEmpty){
                    // Each portrait is rewritten in place by prefixing data.imgPrefix; with prefix
                    // P and portrait a.png the bean then holds Pa.png.
                    for (PurchaseListBean purchaseListBean : post) {
                        String portrait = purchaseListBean.getPortrait();
                        purchaseListBean.setPortrait(data.imgPrefix+portrait);
                    }
                }
                listDataUiState.setListData(post);
                // Emptiness goes to setEmpty for an appended page and to setFirstEmpty for the
                // first page, so an empty first page and an exhausted list are reported apart.
                if(loadMore){
                    listDataUiState.setEmpty(isEmpty);
                }else{
                    listDataUiState.setFirstEmpty(isEmpty);
                }
                purchaseListLiveData.setValue(listDataUiState);
            }

            @Override
            public void onError(long id, String msg, Throwable throwable, String errorMsg) {
                // Failure publishes null, the same as a response without data; the message, code
                // and throwable are not passed on.
                purchaseListLiveData.setValue(null);
            }
        });
    }
}
