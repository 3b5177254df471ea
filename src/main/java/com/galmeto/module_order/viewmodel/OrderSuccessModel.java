/*
 * Fetches one order's details by its order number and exposes them as observable LiveData:
 * queryOrder sends the request through OrderService, and the result callback posts the returned
 * bean into orderInfo for observers.
 */
package com.galmeto.module_order.viewmodel;

import android.app.Application;
import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonservice.order.bean.OrderInfoBean;
import com.galmeto.module_order.api.service.OrderService;

import app.util2.ResultCallback;

public class OrderSuccessModel extends BaseViewModel {
    public OrderService orderService = new OrderService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
    public MutableLiveData<OrderInfoBean> orderInfo = new MutableLiveData<>();

    public OrderSuccessModel(Application application) {
        super(application);
    }

    public void queryOrder(String orderNo) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("orderNo", orderNo);

        orderService.loadOrderInfo(arrayMap, this, new ResultCallback<OrderInfoBean>() {
            @Override
            public void onResult(OrderInfoBean orderInfoBean) {
                // postValue may be called from any thread; observers receive the value on the main
                // thread.
                orderInfo.postValue(orderInfoBean);
            }

            // Failures post nothing, so orderInfo keeps what it last held, which is null before
            // any successful query.
            @Override
            public void onError(long errorCode, String msg, Throwable t, String flag) {

            }
        });
    }
}
