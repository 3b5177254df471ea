/*
 * Backs a category screen with three separate loads. Recommendations drive the page state, while
 * banners and recommendation details only feed their own LiveData. Banner and detail results are
 * tagged with the id they were requested for, so an observer can tell which section a result
 * belongs to. Failures of the banner and detail loads only record errorMessage and leave the page
 * state unchanged.
 */
package com.galmeto.module_product.viewmodel.category

import android.app.Application
import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonservice.product.bean.BannerResponse
import com.galmeto.module_product.api.response.main.RecommendDetailResponse
import com.galmeto.module_product.api.response.main.RecommendResponse
import com.galmeto.module_product.api.service.MainService

import app.util2.ResultCallback

class CategoryVM(app: Application) : BaseViewModel(app) {

    private var mainService = MainService(LibApplication.getSyncInstance().apiServiceManager.client)

    var recommendLiveData: MutableLiveData<RecommendResponse> = MutableLiveData()
    var bannerLiveData: MutableLiveData<BannerResponse> = MutableLiveData()
    var recommendDetailLiveData: MutableLiveData<RecommendDetailResponse> = MutableLiveData()

    var errorMessage: String? = ""

    companion object

    /**
     * 加载轮播图
     */
    fun loadBanners(type: Long) {
        val params = ArrayMap<String, Any>()
        params["type"] = type
        mainService.getBanners(params, this, object : ResultCallback<BannerResponse> {
            override fun onResult(t: BannerResponse) {
                // An empty banner list is dropped without publishing, so observers get no value at
                // all for that type.
                if (!t.data.bannerList.isEmpty()) {
                    // 标记轮播图所属的类型
                    t.data.recommendInfoId = type
                    bannerLiveData.value = t
                }
            }

            override fun onError(returnCode: Long, exceptionMsg: String?, t: Throwable?, canToastMsg: String?) {
                errorMessage = canToastMsg
            }
        })
    }

    /**
     * 加载推荐详情数据
     */
    fun loadRecommendDetail(recommendInfoId: Long) {
        val params = ArrayMap<String, Any>()
        params["recommendInfoId"] = recommendInfoId
        mainService.getRecommendDetail(params, this, object : ResultCallback<RecommendDetailResponse> {
            override fun onResult(t: RecommendDetailResponse) {
                // Stamps the requested id into the result so the observer can match it to the
                // request it came from.
                t.data.parentRecommendInfoId = recommendInfoId
                recommendDetailLiveData.value = t
            }

            override fun onError(returnCode: Long, exceptionMsg: String?, t: Throwable?, canToastMsg: String?) {
                errorMessage = canToastMsg
                // 失败时仍下发一个空列表
                recommendDetailLiveData.value = RecommendDetailResponse(
                        RecommendDetailResponse.Data(ArrayList(), "", recommendInfoId))
            }
        })
    }

    /**
     * 加载推荐数据
     */
    fun loadRecommend() {
        val params = ArrayMap<String, Any>()
        // Always requests type 1; this is the only call here that moves the page between content
        // and error state.
        params["type"] = 1
        mainService.getRecommendations(params, this, object : ResultCallback<RecommendResponse> {
            override fun onResult(t: RecommendResponse) {
                recommendLiveData.value = t
                showContent()
            }

            override fun onError(returnCode: Long, exceptionMsg: String?, t: Throwable?, canToastMsg: String?) {
                errorMessage = canToastMsg
                showErrorWithHint(canToastMsg + "")
            }
        })
    }
}
