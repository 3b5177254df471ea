/*
 * Declares an ARouter provider contract with one callback-based fetch of a MemberChangeRsp.
 */
package com.galmeto.commonservice.user.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galmeto.commonservice.user.bean.MemberChangeRsp;

import app.util2.ResultCallback;

public interface UserProviderService extends IProvider {
    void fetchMemberChange(ResultCallback<MemberChangeRsp> callback);


}
