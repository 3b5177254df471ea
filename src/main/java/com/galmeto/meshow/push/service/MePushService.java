/*
 * Service over the PK API that fetches PK info and delivers it to a callback, scoped to a
 * lifecycle.
 */
package com.galmeto.meshow.push.service;

import androidx.lifecycle.LifecycleOwner;

import com.hongjay.api.service.ApiServiceBase;
import com.galmeto.meshow.push.bean.PkInfoBean;

import com.hongjay.api.service.ApiClient;
import app.util2.ResultCallback;
import app.util2.RxUtils;
import app.push.pkapi.PkApi;

public class MePushService extends ApiServiceBase<PkApi> {

    public MePushService(ApiClient config) {
        super(config);
    }

    /**
     * 查询PK信息，owner为空时使用本服务作为生命周期
     */
    public void loadPkInfo(LifecycleOwner owner, ResultCallback<PkInfoBean> callback) {
        if (owner == null) {
            owner = this;
        }
        // RxUtils delivers the fetch result to the callback, scoped to the owner's lifecycle.
        RxUtils.subscribeWithCallback(getApiService().fetchPkInfo(), owner, callback, false);
    }
}
