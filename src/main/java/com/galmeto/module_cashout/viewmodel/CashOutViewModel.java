/*
 * Holds the cash-out screen's data as LiveData fed by CashOutService calls. loadCertifyInfo and
 * loadCashInfo publish the returned beans, and submitCashOut publishes a DataUiState with the
 * outcome. Each method builds a fresh parameter map, passes this view model and a ResultCallback,
 * and writes only to its own LiveData, so the calls share no state and need no set order.
 */
package com.galmeto.module_cashout.viewmodel;

import android.app.Application;
import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_cashout.api.bean.CashInfoBean;
import com.galmeto.module_cashout.api.bean.CertifyInfoBean;
import com.galmeto.module_cashout.api.response.CashInfoResponse;
import com.galmeto.module_cashout.api.response.CertifyInfoResponse;
import com.galmeto.module_cashout.api.service.CashOutService;

import app.cashout.data.PayInfo;
import app.model.DataUiState;
import app.util2.ResultCallback;

import java.util.Map;

/**
 * 类描述：提现流程相关输入Model
 */
public class CashOutViewModel extends BaseViewModel {

    /**
     * Built once per view model from the client held by the LibApplication singleton, so that
     * singleton must exist before this class is created.
     */
    public CashOutService cashOutService = new CashOutService(LibApplication.getInstance().getApiServiceManager().getClient());

    /**
     * 提现信息
     */
    public MutableLiveData<CashInfoBean> cashInfo = new MutableLiveData<>();

    /**
     * 证件信息
     */
    public MutableLiveData<CertifyInfoBean> certifyInfo = new MutableLiveData<>();

    /**
     * 提现结果
     */
    public MutableLiveData<DataUiState<Boolean>> cashOutResult = new MutableLiveData<>();

    public CashOutViewModel(Application application) {
        super(application);
    }

    /**
     * 加载证件信息
     */
    public void loadCertifyInfo() {
        Map<String, Object> params = new ArrayMap<>();
        cashOutService.getCertifyInfo(params, this, new ResultCallback<CertifyInfoResponse>() {
            @Override
            public void onResult(CertifyInfoResponse response) {
                certifyInfo.setValue(response.data);
            }

            @Override
            public void onError(long code, String message, Throwable throwable, String traceId) {
                // Failure is published as null, so observers must read a null bean as no data
                // available.
                certifyInfo.setValue(null);
            }
        });
    }

    /**
     * 加载提现信息
     */
    public void loadCashInfo(int cashOutId) {
        Map<String, Object> params = new ArrayMap<>();
        // The service receives the cash-out id under the key type.
        params.put("type", cashOutId);
        cashOutService.getCashInfo(params, this, new ResultCallback<CashInfoResponse>() {
            @Override
            public void onResult(CashInfoResponse response) {
                cashInfo.setValue(response.data);
            }

            @Override
            public void onError(long code, String message, Throwable throwable, String traceId) {
                cashInfo.setValue(null);
            }
        });
    }

    /**
     * 申请提现
     */
    public void submitCashOut(PayInfo payInfo) {
        // The keys are fixed request names, and each one takes the PayInfo field on its own line.
        // Changing a key or a field must keep this pairing intact.
        Map<String, Object> params = new ArrayMap<>();
        params.put("name", payInfo.accountName);
        params.put("alipayNum", payInfo.accountNo);
        params.put("amount", payInfo.time);
        params.put("channel", payInfo.state);
        params.put("type", payInfo.method);
        cashOutService.submitCashOut(params, this, new ResultCallback<BaseResponse>() {
            @Override
            public void onResult(BaseResponse result) {
                // Success carries TRUE as data, with no message, code 0 and no throwable.
                cashOutResult.setValue(new DataUiState<>(true, null, 0L, false, Boolean.TRUE, null));
            }

            @Override
            public void onError(long code, String message, Throwable throwable, String traceId) {
                // Failure keeps the server's message, code and throwable for the UI, with FALSE as
                // data.
                cashOutResult.setValue(new DataUiState<>(false, message, code, false, Boolean.FALSE, throwable));
            }
        });
    }
}
