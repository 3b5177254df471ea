/*
 * Pages through goods for a category or a recommendation and loads the category name for display.
 * loadGoods chooses an endpoint and parameter set from mRecommendType and isAllProduct. Every
 * outcome goes through handleGoodsResponse or handleError, and each of these publishes a
 * ListDataUiState to goodsLiveData. pageIndex is the shared paging cursor: it advances only on
 * success, so a failed page is requested again on the next call.
 */
package com.galmeto.module_product.viewmodel.categorydetail

import android.app.Application
import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonbase.respnose.GoodsInfoBean
import com.galmeto.module_product.api.response.category.CategoryDetailResponse
import com.galmeto.module_product.api.response.main.GoodsResponse
import com.galmeto.module_product.api.service.MainService

import app.model.ListDataUiState
import app.res.AppUtils
import app.util2.ResultCallback

class CategoryDetailVM(app: Application) : BaseViewModel(app) {

    companion object

    private var mainService = MainService(LibApplication.getSyncInstance().apiServiceManager.client)

    //  观察者
    var goodsLiveData: MutableLiveData<ListDataUiState<GoodsInfoBean>> = MutableLiveData()
    var categoryNameLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * Replaced by every successful page with that response's prefixes; a null prefix is stored as
     * an empty string.
     */
    var imgPrefix = ""
    var videoPrefix = ""
    var defaultText: String? = ""

    /**
     * Next page to request, starting at 1; to reload from the start, the caller must set it back
     * to 1 before calling loadGoods.
     */
    var pageIndex = 1

    /**
     * 加载商品数据
     */
    fun loadGoods(categoryId: Long, mRecommendType: Int, isAllProduct: Boolean) {
        var goodsResponseCallback: ResultCallback<GoodsResponse>
        val params = ArrayMap<String, Any?>()
        // Page size 20 must match the full-page check in handleGoodsResponse that sets hasMore.
        params["pageCount"] = 20
        params["pageIndex"] = pageIndex

        // With isAllProduct true, getGoodsSummary is called with only categoryId. Otherwise type=1
        // is added: mRecommendType 2 still uses getGoodsSummary with categoryId, and any other
        // type uses getGoodsPage with the id sent as recommendInfoId.
        if (!isAllProduct) {
            params["type"] = 1
            if (mRecommendType == 2) {
                goodsResponseCallback = object : ResultCallback<GoodsResponse> {
                    override fun onResult(t: GoodsResponse) {
                        handleGoodsResponse(t)
                    }

                    override fun onError(returnCode: Long, exceptionMsg: String?, t: Throwable?, canToastMsg: String?) {
                        handleError(canToastMsg, returnCode, exceptionMsg, t)
                    }
                }
                params["categoryId"] = categoryId
                mainService.getGoodsSummary(params, goodsResponseCallback)
            } else {
                goodsResponseCallback = object : ResultCallback<GoodsResponse> {
                    override fun onResult(t: GoodsResponse) {
                        handleGoodsResponse(t)
                    }

                    override fun onError(returnCode: Long, exceptionMsg: String?, t: Throwable?, canToastMsg: String?) {
                        handleError(canToastMsg, returnCode, exceptionMsg, t)
                    }
                }
                params["recommendInfoId"] = categoryId
                mainService.getGoodsPage(params, goodsResponseCallback)
            }
        } else {
            goodsResponseCallback = object : ResultCallback<GoodsResponse> {
                override fun onResult(t: GoodsResponse) {
                    handleGoodsResponse(t)
                }

                override fun onError(returnCode: Long, exceptionMsg: String?, t: Throwable?, canToastMsg: String?) {
                    handleError(canToastMsg, returnCode, exceptionMsg, t)
                }
            }
            params["categoryId"] = categoryId
            mainService.getGoodsSummary(params, goodsResponseCallback)
        }

    }

    /**
     * 处理Goods内容
     */
    private fun handleGoodsResponse(t: GoodsResponse) {
        showContent()
        // Incremented before the flags are derived, so pageIndex 2 means page 1 has just arrived.
        // The first call sends pageIndex 1, succeeds, pageIndex becomes 2 and isRefresh is true;
        // the next success makes it 3, which marks an append.
        pageIndex++
        imgPrefix = AppUtils.nullToEmpty(t.data.imgPrefix)
        videoPrefix = AppUtils.nullToEmpty(t.data.videoPrefix)

        val noData = t.data.goodsList.isEmpty()
        // A page of exactly 20 items reports more data even when none is left, so the next call
        // can return an empty page with isEmpty true.
        val hasMoreData = t.data.goodsList.size == 20

        val list = t.data.goodsList.toMutableList()

        val isRefresh = pageIndex == 2
        val isFirstEmpty = pageIndex == 2 && t.data.goodsList.isEmpty()

        goodsLiveData.value =
             ListDataUiState(
                 isSuccess = true,
                 isRefresh = isRefresh,
                 listData = list,
                 isEmpty = noData,
                 isFirstEmpty = isFirstEmpty,
                 hasMore = hasMoreData
             )
    }

    /**
     * Leaves pageIndex unchanged and, besides showing the toast text, publishes a failed state
     * carrying the code, message and throwable.
     */
    private fun handleError(canToastMsg: String?, returnCode: Long, exceptionMsg: String?, t: Throwable?) {
        showErrorWithHint(canToastMsg + "")
        goodsLiveData.value =
            ListDataUiState(
                isSuccess = false,
                errMessage = exceptionMsg,
                errCode = returnCode,
                throwable = t,
            )
    }

    /**
     * 加载类别详情信息
     */
    fun loadCategoryName(categoryId: Long, mRecommendType: Int) {
        val params = ArrayMap<String, Any?>()
        // Only recommend type 2 fetches a name; other types publish nothing, and errors are
        // ignored, so categoryNameLiveData keeps its previous value.
        if (mRecommendType == 2) {
            params["categoryId"] = categoryId
            mainService.getCategoryDetail(params, object : ResultCallback<CategoryDetailResponse> {
                override fun onResult(t: CategoryDetailResponse) {
                    categoryNameLiveData.value = t.data.categoryInfo.categoryName
                }

                override fun onError(returnCode: Long, exceptionMsg: String?, t: Throwable?, canToastMsg: String?) {
                }
            })
        }
    }
}
