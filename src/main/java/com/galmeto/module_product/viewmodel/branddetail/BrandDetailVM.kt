/*
 * Loads a brand page from three separate requests (brand detail, recommended categories, free
 * goods) and merges them into one shared BrandResponse. Each success callback stores its part in
 * brandResponse and then calls updateBrand. updateBrand publishes to brandLiveData and shows
 * content only once all three parts are non-null, so the three loads may finish in any order. Any
 * failure posts null to brandLiveData, but only a brand-detail failure also switches the page to
 * an error state.
 */
package com.galmeto.module_product.viewmodel.branddetail

import android.app.Application
import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonservice.product.bean.FreeResponse
import com.galmeto.module_product.R
import com.galmeto.module_product.api.response.details.BrandDetailResponse
import com.galmeto.module_product.api.response.details.BrandResponse
import com.galmeto.module_product.api.response.details.RecommendBrandCategoryResponse
import com.galmeto.module_product.api.service.DetailsService
import com.galmeto.module_product.api.service.MainService

import app.util2.ResultCallback

class BrandDetailVM(private val app: Application) : BaseViewModel(app) {

    companion object

    private var detailsService = DetailsService(LibApplication.getSyncInstance().apiServiceManager.client)
    private var mainService = MainService(LibApplication.getSyncInstance().apiServiceManager.client)

    //  观察者
    var brandLiveData: MutableLiveData<BrandResponse> = MutableLiveData()

    /**
     * Read when each request is built, so it must be set before any load method is called;
     * otherwise the default 0 is sent as-is.
     */
    var brandId: Long = 0

    /**
     * Accumulator shared by all three callbacks; it is never cleared, so parts from an earlier
     * load stay until a new result overwrites them.
     */
    var brandResponse: BrandResponse = BrandResponse()


    /**
     * Acts as a join: while one part is still missing it does nothing, and the call made by
     * whichever part arrives last publishes the whole object.
     */
    private fun updateBrand(it: BrandResponse) {
        //  数据中没有一个为null才是数据加载完成
        if (it.brandDetailResponse != null && it.freeResponse != null && it.categoryResponse != null) {
            showContent()
            brandLiveData.value = it
        }
    }

    fun getApp(): Application {
        return app
    }

    /**
     * 获取品牌详情
     */
    fun loadBrandDetail() {
        val params = ArrayMap<String?, Any?>()
        params["brandId"] = brandId
        detailsService.getBrandDetail(params, this, object : ResultCallback<BrandDetailResponse> {
            override fun onResult(t: BrandDetailResponse) {
                brandResponse.brandDetailResponse = t
                updateBrand(brandResponse)
            }

            // Return code 102002001 selects the localized brand-not-exist message; any other code
            // shows the server-supplied text.
            override fun onError(returnCode: Long, exceptionMsg: String?, t: Throwable?, canToastMsg: String?) {
                brandLiveData.value = null
                if (returnCode == 102002001L)
                    showErrorWithHint(getApp().getString(R.string.product_brand_not_exist))
                else
                    showErrorWithHint(canToastMsg + "")
            }
        })
    }

    /**
     * 获取品牌下推荐分类
     */
    fun loadRecommendCategories() {
        val params = ArrayMap<String?, Any?>()
        params["brandId"] = brandId
        params["pageIndex"] = 1
        params["pageCount"] = 50
        detailsService.getRecommendBrandCategory(params, this, object : ResultCallback<RecommendBrandCategoryResponse> {
            override fun onResult(t: RecommendBrandCategoryResponse) {
                brandResponse.categoryResponse = t
                // Tags every category with the brand it was fetched for. A null or empty list is
                // skipped here but still counts as loaded, because categoryResponse itself is
                // non-null.
                if (brandResponse.categoryResponse != null && brandResponse.categoryResponse!!.data.categoryList != null && !brandResponse.categoryResponse!!.data.categoryList.isEmpty()) {
                    // 为每个分类记录所属品牌id
                    for (category in brandResponse.categoryResponse!!.data.categoryList) {
                        category.brandId = brandId
                    }
                }
                updateBrand(brandResponse)
            }

            override fun onError(returnCode: Long, exceptionMsg: String?, t: Throwable?, canToastMsg: String?) {
                brandLiveData.value = null
            }
        })
    }

    /**
     * 获取品牌下免费商品
     */
    fun loadFreeGoods() {
        val params = ArrayMap<String?, Any?>()
        params["pageIndex"] = 1
        params["pageCount"] = 70
        params["brandId"] = brandId
        mainService.getFreeInfo(params, this, object : ResultCallback<FreeResponse> {
            override fun onResult(t: FreeResponse) {
                brandResponse.freeResponse = t
                updateBrand(brandResponse)
            }

            override fun onError(returnCode: Long, exceptionMsg: String?, t: Throwable?, canToastMsg: String?) {
                brandLiveData.value = null
            }
        })
    }
}
