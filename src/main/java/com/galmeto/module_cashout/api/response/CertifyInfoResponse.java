/*
 * Holds the certification info reply: the shared BaseResponse fields plus a public CertifyInfoBean
 * data field.
 */
package com.galmeto.module_cashout.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_cashout.api.bean.CertifyInfoBean;

@Keep
public class CertifyInfoResponse extends BaseResponse {
    public CertifyInfoBean data;
}
