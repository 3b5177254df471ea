/*
 * Declares an ARouter provider contract for sect membership: applying to a sect and exiting it,
 * both keyed by a sect id string.
 */
package com.galmeto.commonservice.sect.service;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.commonservice.sect.bean.SectApplyBean;

import app.util2.ResultCallback;

public interface SectProviderService extends IProvider {
    /**
     * The apply call also takes a LifecycleOwner, unlike exitSect.
     */
    void applyToSect(String sectId, LifecycleOwner lifecycleOwner, ResultCallback<SectApplyBean> callback);

    void exitSect(String sectId, ResultCallback<BaseResponse> callback);


}
