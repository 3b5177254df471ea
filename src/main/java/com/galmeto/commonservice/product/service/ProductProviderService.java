/*
 * Declares an ARouter provider contract for product data; each call takes a ResultCallback and
 * delivers a typed response bean to it.
 */
package com.galmeto.commonservice.product.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galmeto.commonservice.product.bean.BannerResponse;
import com.galmeto.commonservice.product.bean.FreeResponse;
import com.galmeto.commonservice.product.bean.GetAppConfigResponse;

import app.util2.ResultCallback;

public interface ProductProviderService extends IProvider {
    /**
     * The banner and free-product calls take a page number, so callers request one page per call.
     */
    void fetchBanners(int page, ResultCallback<BannerResponse> callback);
    void fetchFreeProducts(int page, ResultCallback<FreeResponse> callback);

    void fetchAppConfig(ResultCallback<GetAppConfigResponse> callback);

}
