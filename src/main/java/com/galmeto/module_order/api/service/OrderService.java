/*
 * Wraps the OrderApi endpoints for the order module. Each method passes its parameter map to the
 * matching OrderApi call from getApiService(), then hands the result to
 * RxUtils.subscribeWithCallback together with a lifecycle owner, the caller's ResultCallback and
 * the flag true. The methods return nothing, and results reach the caller only through the
 * callback. The owner is either the caller's BaseViewModel or the service itself, which is
 * possible because OrderService is a LifecycleOwner; loadOrderInfo and loadQrCode fall back to the
 * service when passed null.
 */
package com.galmeto.module_order.api.service;

import androidx.lifecycle.LifecycleOwner;

import com.hongjay.api.service.ApiServiceBase;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonbase.respnose.CertifyInitialResponse;
import com.galmeto.commonbase.respnose.OrderSureSkuBean;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.commonservice.order.bean.OrderInfoBean;
import com.galmeto.commonservice.order.bean.OrderListResponse;
import com.galmeto.commonservice.order.bean.UsefulGoldBean;
import com.galmeto.module_live.api.response.CommitOrderBean;
import com.galmeto.module_order.api.response.OrderInfoStateBean;
import com.galmeto.module_order.api.response.OrderPostInfoBean;
import com.galmeto.module_order.api.response.PaymentTypeBean;
import com.galmeto.module_order.api.response.QrCodeBean;

import app.util2.ResultCallback;
import app.util2.RxUtils;
import app.core.order.api.service.OrderApi;
import com.hongjay.api.service.ApiClient;

import java.util.Map;

public class OrderService extends ApiServiceBase<OrderApi> {

    /**
     * The ApiClient goes to ApiServiceBase, which supplies getApiService() for every request
     * below.
     */
    public OrderService(ApiClient config) {
        super(config);
    }

    public void requestOperation(Map<String, String> map, BaseViewModel baseViewModel, ResultCallback<BaseResponse> resultCallback) {
        // Every method in this class passes true as the last argument; what it controls is defined
        // in RxUtils.
        RxUtils.subscribeWithCallback(getApiService().requestOperation(map), baseViewModel, resultCallback, true);
    }

    public void commitOrder(Map<String, String> map, BaseViewModel baseViewModel, ResultCallback<CommitOrderBean> resultCallback) {
        RxUtils.subscribeWithCallback(getApiService().commitOrder(map), baseViewModel, resultCallback, true);
    }

    public void loadOrderListWithOwner(Map<String, Object> params, ResultCallback<OrderListResponse> resultCallback) {
        // Ties the request to the service itself rather than to a view model.
        // loadOrderListWithModel calls the same getOrderList endpoint but binds it to the caller's
        // model.
        RxUtils.subscribeWithCallback(getApiService().getOrderList(params), this, resultCallback, true);
    }

    public void requestStatusUpdate(Map<String, Object> params, BaseViewModel baseViewModel, ResultCallback<BaseResponse> resultCallback) {
        RxUtils.subscribeWithCallback(getApiService().requestStatusUpdate(params), baseViewModel, resultCallback, true);
    }

    public void requestCertifyInitial(Map<String, Object> params, BaseViewModel baseViewModel, ResultCallback<CertifyInitialResponse> resultCallback) {
        RxUtils.subscribeWithCallback(getApiService().getCertifyInitial(params), baseViewModel, resultCallback, true);
    }

    public void loadOrderInfo(Map<String, String> params, LifecycleOwner owner, ResultCallback<OrderInfoBean> resultCallback) {
        // A null owner is replaced by the service. The assignment compiles only because
        // OrderService is itself a LifecycleOwner.
        if (null == owner) {
            owner = this;
        }
        RxUtils.subscribeWithCallback(getApiService().getOrderInfo(params), owner, resultCallback, true);
    }

    public void loadOrderState(Map<String, String> map, BaseViewModel baseViewModel, ResultCallback<OrderInfoStateBean> resultCallback) {
        RxUtils.subscribeWithCallback(getApiService().getOrderState(map), baseViewModel, resultCallback, true);
    }

    public void loadPaymentTypes(Map<String, String> map, ResultCallback<PaymentTypeBean> resultCallback) {
        // Takes no owner parameter, so this request is always bound to the service.
        RxUtils.subscribeWithCallback(getApiService().getPaymentTypes(map), this, resultCallback, true);
    }

    public void loadQrCode(Map<String, String> map, LifecycleOwner baseViewModel, ResultCallback<QrCodeBean> resultCallback) {
        // Same null fallback as loadOrderInfo. The parameter is named baseViewModel but typed
        // LifecycleOwner, so any lifecycle owner is accepted.
        if (null == baseViewModel) {
            baseViewModel = this;
        }
        RxUtils.subscribeWithCallback(getApiService().getQrCode(map), baseViewModel, resultCallback, true);
    }

    public void loadOrderSureSku(Map<String, String> map, BaseViewModel baseViewModel, ResultCallback<OrderSureSkuBean> resultCallback) {
        RxUtils.subscribeWithCallback(getApiService().getOrderSureSku(map), baseViewModel, resultCallback, true);
    }

    /**
     * Takes a map with Object values, unlike the String-valued maps of loadOrderSureSku and
     * loadOrderState; each map type follows the OrderApi method it feeds.
     */
    public void loadUsefulGold(Map<String, Object> params, BaseViewModel baseViewModel, ResultCallback<UsefulGoldBean> resultCallback) {
        RxUtils.subscribeWithCallback(getApiService().getUsefulGold(params), baseViewModel, resultCallback, true);
    }

    public void requestActionResult(Map<String, Object> map, BaseViewModel baseViewModel, ResultCallback<BaseResponse> resultCallback) {
        RxUtils.subscribeWithCallback(getApiService().requestActionResult(map), baseViewModel, resultCallback, true);
    }

    public void loadOrderListWithModel(Map<String, Object> params, BaseViewModel model, ResultCallback<OrderListResponse> resultCallback) {
        // Same endpoint and map type as loadOrderListWithOwner, but the subscription is bound to
        // the given model.
        RxUtils.subscribeWithCallback(getApiService().getOrderList(params), model, resultCallback, true);
    }

    public void loadPostInfo(Map<String, Object> params, BaseViewModel baseViewModel, ResultCallback<OrderPostInfoBean> resultCallback) {
        // Follows the same argument order as the other methods: request, owner, callback, flag.
        RxUtils.subscribeWithCallback(
                getApiService().getPostInfo(params),
                baseViewModel,
                resultCallback,
                true);
    }
}
