/*
 * Response whose data.codeUrl gives the address of the pay-for-another QR code. Its fields are
 * public and read directly.
 */
package com.galmeto.module_order.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

/**
 * 代付二维码
 */
@Keep
public class QrCodeBean extends BaseResponse {

    public DataBean data;

    @Keep
    public static class DataBean {
        public String codeUrl;
    }
}
