package com.galmeto.commonbase.api.service;

import com.galmeto.commonbase.api.response.InviteShareBean;
import com.galmeto.commonbase.respnose.UploadCfgRsp;
import com.hongjay.api.service.ApiClient;
import com.hongjay.api.service.ApiServiceBase;

import java.util.Map;

import app.api.CommonApi;
import app.util2.ResultCallback;
import app.util2.RxUtils;
import io.reactivex.Observable;

/**
 * The common requests every module shares: the upload configuration and the invite share link.
 */
public class BaseService extends ApiServiceBase<CommonApi> {

    public BaseService(ApiClient client) {
        super(client);
    }

    /** The storage settings for one upload; the caller subscribes. */
    public Observable<UploadCfgRsp> fetchUploadConfig(Map<String, Object> params) {
        return getApiService().getUploadConfig(params);
    }

    public void fetchInviteShare(Map<String, String> params, ResultCallback<InviteShareBean> callback) {
        RxUtils.subscribeWithCallback(getApiService().getInviteShareUrl(params), this, callback, false);
    }
}
