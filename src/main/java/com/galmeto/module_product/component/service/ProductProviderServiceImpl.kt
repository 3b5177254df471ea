/*
 * Implements the routed ProductProviderService by turning each request into a parameter map for
 * MainService and wrapping the caller's callback in a pass-through callback of the matching type.
 * MainService is built at construction from the application's shared API client. init only stores
 * the context, and none of the fetch methods read it.
 */
package com.galmeto.module_product.component.service

import android.content.Context
import android.util.ArrayMap
import app.util2.ResultCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonservice.product.bean.BannerResponse
import com.galmeto.commonservice.product.bean.FreeResponse
import com.galmeto.commonservice.product.bean.GetAppConfigResponse
import com.galmeto.commonservice.product.service.ProductProviderService
import com.galmeto.module_product.api.service.MainService

@Route(path = "/product/service/ProductService", name = "产品服务")
class ProductProviderServiceImpl : ProductProviderService {
    var appContext: Context? = null
    var mainService = MainService(LibApplication.getInstance().apiServiceManager.client)

    override fun fetchAppConfig(callback: ResultCallback<GetAppConfigResponse>) {
        val params = ArrayMap<String, Any>()
        // App config takes no parameters, so the map stays empty.
        mainService.getAppConfig(params, AppConfigCallback(callback))
    }

    override fun init(context: Context) {
        this.appContext = context
    }

    override fun fetchFreeProducts(pageIndex: Int, callback: ResultCallback<FreeResponse>) {
        val params = ArrayMap<String, Any>()
        params["pageIndex"] = pageIndex
        // Page size is fixed at 70 items per request; callers choose only the page index.
        params["pageCount"] = 70
        mainService.getFreeList(params, FreeProductCallback(callback))
    }

    override fun fetchBanners(type: Int, callback: ResultCallback<BannerResponse>) {
        val params = ArrayMap<String, Any>()
        params["type"] = type
        mainService.getBannersWithoutModel(params, BannerCallback(callback))
    }

}
