/*
 * Loads the home screen's four sections (banners, recommended categories, free products,
 * recommended brands) into one shared MainResponse, and publishes it through LiveData only once
 * every section is filled. Each load call sends its own request, and its callback writes one slot
 * and then calls dispatchResponse. Whichever response arrives last triggers showContent and the
 * LiveData update. A failed banner, free or brand request stores an empty fallback, so the page
 * can still appear. A failed category request leaves its slot null and switches to an error state.
 * The remaining requests are handled by separate callbacks that store their results in
 * CommonSetting.
 */
package com.galmeto.module_product.viewmodel.main

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonservice.product.bean.BannerResponse
import com.galmeto.commonservice.product.bean.FreeResponse
import com.galmeto.module_product.api.response.main.MainResponse
import com.galmeto.module_product.api.response.main.RecommendBrandResponse
import com.galmeto.module_product.api.response.main.RecommendCategoryResponse
import com.galmeto.module_product.api.service.MainService
import app.util2.DeviceIdentity
import app.util2.ResultCallback
import app.util2.TimeFormatter
import java.util.ArrayList

class MainViewModel(app: Application) : BaseViewModel(app) {
    /**
     * Every request below goes through this service and passes this ViewModel as the second
     * argument.
     */
    private val mainService = MainService(
        LibApplication.getSyncInstance().getApiServiceManager().getClient()
    )
    /**
     * Set in two places: to the complete MainResponse by publishIfComplete, and to null when the
     * category request fails.
     */
    private val responseLiveData = MutableLiveData<MainResponse>()
    /**
     * Shared accumulator that all four load callbacks write into. It is never cleared, so after
     * one complete load, any later single success republishes along with the other sections'
     * earlier data.
     */
    private var mainResponse = MainResponse()
    private var errorMessage: String? = ""

    companion object {
        private fun dispatchResponse(viewModel: MainViewModel, mainResponse: MainResponse) {
            viewModel.publishIfComplete(mainResponse)
        }
    }

    /**
     * Suppresses lint's missing-permission warning for the device identifier reads below.
     */
    @SuppressLint("MissingPermission")
    fun uploadDeviceInfo() {
        val data = ArrayMap<String, Any>()
        data["imei"] = DeviceIdentity.getDeviceId(getApplication())
        data["model"] = Build.MODEL
        data["screenWidth"] = LibApplication.getSyncInstance().getResources().displayMetrics.widthPixels
        data["screenHeight"] = LibApplication.getSyncInstance().getResources().displayMetrics.heightPixels
        data["release"] = Build.VERSION.RELEASE
        data["mac"] = DeviceIdentity.getMacAddressFromSources()
        data["ipVersion"] = TimeFormatter.getVersionCode()
        data["ipSource"] = CommonSetting.getInstance().getChannelId()
        data["androidId"] = DeviceIdentity.getAndroidId()
        // Sends the currently stored device UId; DeviceIdCallback replaces it with the value the
        // server returns.
        data["uuid"] = CommonSetting.getInstance().getDeviceUId()
        data["brand"] = Build.BRAND
        data["oaid"] = CommonSetting.getInstance().getOAID()
        mainService.getDeviceInfo(data, this, DeviceIdCallback())
    }

    fun setErrorMessage(message: String?) {
        errorMessage = message
    }

    fun loadCategories() {
        val data = ArrayMap<String, String>()
        mainService.getRecommendCategories(data, this, object : ResultCallback<RecommendCategoryResponse> {
            override fun onResult(result: RecommendCategoryResponse) {
                mainResponse.categoryResponse = (result)
                dispatchResponse(this@MainViewModel, mainResponse)
            }

            override fun onError(code: Long, httpCode: String?, throwable: Throwable?, msg: String?) {
                // Because categoryResponse stays unset, publishIfComplete keeps returning early
                // until a later loadCategories call succeeds.
                responseLiveData.value = null
                setErrorMessage(msg)
                // Code 105 selects the no-network screen; any other code shows the generic error.
                if (code == 105L) {
                    showNoNetwork()
                } else {
                    showError()
                }
            }
        })
    }

    fun loadBanners() {
        val data = ArrayMap<String, Any>()
        data["type"] = 1
        mainService.getBanners(data, this, object : ResultCallback<BannerResponse> {
            override fun onResult(result: BannerResponse) {
                mainResponse.bannerResponse = (result)
                dispatchResponse(this@MainViewModel, mainResponse)
            }

            override fun onError(code: Long, httpCode: String?, throwable: Throwable?, msg: String?) {
                setErrorMessage(msg)
                // Example: a failed banner request stores an empty list with "" and 0L. Once
                // categories, free products and brands arrive, the page still shows, only without
                // banners.
                mainResponse.bannerResponse = (BannerResponse(BannerResponse.Data(ArrayList(), "", 0L)))
                dispatchResponse(this@MainViewModel, mainResponse)
            }
        })
    }

    fun loadFreeProducts() {
        val data = ArrayMap<String, Any>()
        data["pageIndex"] = 1
        data["pageCount"] = 70
        mainService.getFreeInfo(data, this, object : ResultCallback<FreeResponse> {
            override fun onResult(result: FreeResponse) {
                mainResponse.freeResponse = (result)
                dispatchResponse(this@MainViewModel, mainResponse)
            }

            override fun onError(code: Long, httpCode: String?, throwable: Throwable?, msg: String?) {
                setErrorMessage(msg)
                // Uses the same empty-fallback approach as banners, so a failed free-product
                // request never blocks publication.
                mainResponse.freeResponse = (FreeResponse(FreeResponse.Data(ArrayList(), 0, "")))
                dispatchResponse(this@MainViewModel, mainResponse)
            }
        })
    }

    fun loadBrands() {
        val data = ArrayMap<String, Any>()
        mainService.getRecommendBrands(data, this, object : ResultCallback<RecommendBrandResponse> {
            override fun onResult(result: RecommendBrandResponse) {
                mainResponse.brandResponse = (result)
                dispatchResponse(this@MainViewModel, mainResponse)
            }

            override fun onError(code: Long, httpCode: String?, throwable: Throwable?, msg: String?) {
                setErrorMessage(msg)
                mainResponse.brandResponse = (
                    RecommendBrandResponse(RecommendBrandResponse.Data(ArrayList(), "", 0))
                )
                dispatchResponse(this@MainViewModel, mainResponse)
            }
        })
    }

    fun loadContactInfo() {
        val data = ArrayMap<String, Any>()
        data["key"] = "contactInfo"
        // There is no dispatch here: WxAccountsCallback stores the result in CommonSetting, so
        // contact info never reaches responseLiveData.
        mainService.getDetailConfig(data, this, WxAccountsCallback())
    }

    fun getResponseLiveData(): MutableLiveData<MainResponse> {
        return responseLiveData
    }

    fun getMainResponse(): MainResponse {
        return mainResponse
    }

    /**
     * Replaces the accumulator. Callbacks of requests still in flight read the property when they
     * run, so they fill the new object rather than the old one.
     */
    fun setMainResponse(response: MainResponse) {
        mainResponse = response
    }

    fun loadPlaceholders() {
        // Sent with an empty parameter map; PlaceholderCallback handles the result outside this
        // ViewModel's LiveData.
        mainService.getPlaceholders(ArrayMap(), this, PlaceholderCallback())
    }

    private fun publishIfComplete(response: MainResponse) {
        // A null slot means that section is still pending or its category request failed. For
        // example, with banners, free products and brands in but categories pending, this returns
        // without showing anything.
        if (response.bannerResponse == null
            || response.categoryResponse == null
            || response.freeResponse == null
            || response.brandResponse == null
        ) {
            return
        }
        showContent()
        responseLiveData.value = response
    }
}
