package com.galmeto.module_product.api.response.details;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.module_product.api.response.bean.PurchaseListBean;

import java.util.List;

/**
 * Page of a product's buyers (the detail page's buyers board); portraits are relative to imgPrefix.
 */
@Keep
public class PurchaseListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        public List<PurchaseListBean> purchaseList;
        public String imgPrefix;
    }
}
