/*
 * Drives the identity-certification input steps through CashOutService and reports each result on
 * its own LiveData. loadCertifyInfo fetches the stored certificate bean. initCertify sends the
 * name, id number, type, return URL and three photo URLs, and publishes the returned
 * CertifyInitialBean in a DataUiState. verifyCertify submits a certifyId given by the caller, and
 * uploadPhotos sends only the photo URLs. Each call builds its own map, so the methods share
 * nothing but the service.
 */
package com.galmeto.module_cashout.viewmodel;

import android.app.Application;
import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonbase.respnose.CertifyInitialBean;
import com.galmeto.commonbase.respnose.CertifyInitialResponse;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_cashout.R;
import com.galmeto.module_cashout.api.bean.CertifyInfoBean;
import com.galmeto.module_cashout.api.response.CertifyInfoResponse;
import com.galmeto.module_cashout.api.service.CashOutService;

import app.shared.cashout.api.request.CertInitRequest;
import app.model.DataUiState;
import app.util2.ResultCallback;
import app.res.AppUtils;

import java.util.Map;

/**
 * 类描述：提现流程相关输入Model
 */
public class CertInputViewModel extends BaseViewModel {

    /**
     * Created from the LibApplication singleton's client when the view model is constructed.
     */
    public CashOutService cashOutService = new CashOutService(LibApplication.getInstance().getApiServiceManager().getClient());

    /**
     * 证件初始化结果
     */
    public MutableLiveData<DataUiState<CertifyInitialBean>> certInitResult = new MutableLiveData<>();

    /**
     * 证件信息
     */
    public MutableLiveData<CertifyInfoBean> certifyInfo = new MutableLiveData<>();


    /**
     * 实名认证结果
     */
    public MutableLiveData<Boolean> certifyResult = new MutableLiveData<>();


    /**
     * 照片上传结果
     */
    public MutableLiveData<Boolean> photoUploadResult = new MutableLiveData<>();

    public CertInputViewModel(Application application) {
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
                // Failure is published as null, so observers see a null bean as no certificate
                // data.
                certifyInfo.setValue(null);
            }
        });
    }

    /**
     * 认证初始化
     */
    public void initCertify(CertInitRequest certInfo, int entrance) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("certName", certInfo.name);
        params.put("certNo", certInfo.idNo);
        // The certificate type is sent under the key bizCode.
        params.put("bizCode", certInfo.certType);
        params.put("returnUrl", certInfo.returnUrl);
        params.put("withdrawIdPicFont", certInfo.frontUrl);
        params.put("withdrawIdPicBack", certInfo.backUrl);
        params.put("withdrawIdPicCompose", certInfo.faceUrl);
        // The entrance argument is passed to the server unchanged.
        params.put("entrance", entrance);
        cashOutService.initCertify(params, this, new ResultCallback<CertifyInitialResponse>() {
            @Override
            public void onResult(CertifyInitialResponse result) {
                certInitResult.setValue(new DataUiState<>(true, null, 0L, false, result.data, null));
            }

            @Override
            public void onError(long code, String message, Throwable throwable, String traceId) {
                // Only this one server code has its message replaced by the local format-error
                // string. Every other code keeps the server's message.
                if (code == 30001011L) {
                    message = AppUtils.getString(R.string.cash_out_input_format_error);
                }
                // On failure the data slot is null, while the code and throwable are kept for the
                // UI.
                certInitResult.setValue(new DataUiState<>(false, message, code, false, null, throwable));
            }
        });
    }

    /**
     * 实名认证
     */
    public void verifyCertify(String certifyId) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("certifyId", certifyId);
        cashOutService.submitCertify(params, this, new ResultCallback<BaseResponse>() {
            @Override
            public void onResult(BaseResponse result) {
                certifyResult.setValue(Boolean.TRUE);
            }

            @Override
            public void onError(long code, String message, Throwable throwable, String traceId) {
                // Errors are reduced to FALSE, and the code and message are dropped here.
                certifyResult.setValue(Boolean.FALSE);
            }
        });
    }

    /**
     * 上传照片
     */
    public void uploadPhotos(CertInitRequest certInfo) {
        Map<String, Object> params = new ArrayMap<>();
        // These keys and field pairings match those in initCertify, so both calls send the same
        // three URLs under the same names.
        params.put("withdrawIdPicFont", certInfo.frontUrl);
        params.put("withdrawIdPicBack", certInfo.backUrl);
        params.put("withdrawIdPicCompose", certInfo.faceUrl);
        cashOutService.submitCertPhotos(params, this, new ResultCallback<BaseResponse>() {
            @Override
            public void onResult(BaseResponse result) {
                photoUploadResult.setValue(Boolean.TRUE);
            }

            @Override
            public void onError(long code, String message, Throwable throwable, String traceId) {
                // photoUploadResult records only success or failure, and no server data is kept.
                photoUploadResult.setValue(Boolean.FALSE);
            }
        });
    }
}
