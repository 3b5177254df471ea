package com.galmeto.module_user.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

@Keep
public class MemberInfoResponse extends BaseResponse {

    /**
     * UserMemberInfo is resolved from this same package, which is why there is no import for it.
     */
    private UserMemberInfo data;

    public UserMemberInfo getData() {
        return data;
    }

    public void setData(UserMemberInfo data) {
        this.data = data;
    }
}
