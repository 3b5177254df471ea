/*
 * Fetches the brand list with no request parameters, publishes it to brandListLiveData and
 * switches the page to content on success. On failure the server message is kept in errorMessage,
 * and the page shows either the no-network state or the generic error state.
 */
package com.galmeto.module_product.viewmodel.brandlist

import android.app.Application
import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.module_product.api.response.brandlist.BrandListResponse
import com.galmeto.module_product.api.service.MainService

import app.util2.ResultCallback

class BrandListVM(app: Application) : BaseViewModel(app) {

    private var mainService = MainService(LibApplication.getSyncInstance().apiServiceManager.client)

    var brandListLiveData: MutableLiveData<BrandListResponse> = MutableLiveData()

    var errorMessage: String? = ""

    /**
     * 品牌列表数据加载
     */
    fun loadBrandList() {
        val params = ArrayMap<String?, Any?>()
        mainService.getBrandList(params, this, object : ResultCallback<BrandListResponse> {
            override fun onResult(t: BrandListResponse) {
                showContent()
                brandListLiveData.value = t
            }

            override fun onError(returnCode: Long, exceptionMsg: String?, t: Throwable?, canToastMsg: String?) {
                errorMessage = canToastMsg
                // Return code 105 selects the no-network view; every other code falls through to
                // the generic error view.
                if (returnCode == 105L) {
                    showNoNetwork()
                } else {
                    showError()
                }
            }
        })
    }
}
