/*
 * Response wrapper that carries a CertifyInitialBean as its data payload.
 */
package com.galmeto.commonbase.respnose;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

@Keep
public class CertifyInitialResponse extends BaseResponse {
    public CertifyInitialBean data;
}
