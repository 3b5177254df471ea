/*
 * Renders the brand header row: an auto-looping image banner of the brand's resources and a
 * FreeChargeBar listing free orders. convert copies the brand id, the portrait prefix and the
 * first page of free orders from the row item. It resets pageIndex to 1 and creates the banner
 * adapter once, after which it only replaces the banner's data. The bar's load-more callback calls
 * loadFreeOrders(true), which advances the page and asks MainService for 70 orders of this brand.
 * Results, empty pages and errors all return through showFreeOrders. Banner and bar references are
 * shared state kept from the last bound row.
 */
package com.galmeto.module_product.ui.branddetail.adapter.provider

import android.util.ArrayMap
import app.image2.ImageLoader
import app.product.main.model.BrandCategoryItem
import app.res.AppUtils
import app.util2.ResultCallback
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.GoodsInfoBean
import com.galmeto.commonservice.product.bean.FreeResponse
import com.galmeto.module_product.R
import com.galmeto.module_product.api.response.bean.PurchaseListBean
import com.galmeto.module_product.api.service.MainService
import com.galmeto.module_product.ui.details.view.FreeChargeBar
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.RoundLinesIndicator
import com.youth.banner.util.BannerUtils
import app.callback.ActionCallback

class BrandCarouselHorProvider : BaseItemProvider<BrandCategoryItem>() {

    /**
     * Both views stay null until a row carrying both brand detail and free info has been bound.
     */
    private var banner: Banner<GoodsInfoBean.ResourceListBean, BannerAdapter<GoodsInfoBean.ResourceListBean, *>>? = null
    private var freeChargeBar: FreeChargeBar? = null
    /**
     * Sent with every free-list request; it is set from the brand detail in convert.
     */
    var brandId: Long = 0
    var mainService: MainService = MainService(LibApplication.Companion.getSyncInstance().apiServiceManager.getClient())
    var freeOrders: MutableList<FreeResponse.FreeOrder> = ArrayList()
    /**
     * Used only for portrait URLs; banner images use the brand detail's own imgPrefix.
     */
    var imgPrefix: String = ""
    /**
     * 1-based page number for the free-order list.
     */
    var pageIndex: Int = 1

    override fun convert(baseViewHolder: BaseViewHolder, item: BrandCategoryItem) {
        // Rows missing either part are skipped, and their views keep whatever they showed before.
        if (item.brandDetail != null && item.freeInfo != null) {
            val resourceList: MutableList<GoodsInfoBean.ResourceListBean> = item.brandDetail!!.data.brandInfo.resourceList.toMutableList()
            // The prefix passes through AppUtils.checkPrefix before it is stored.
            imgPrefix = AppUtils.checkPrefix(item.freeInfo!!.data.imgPrefix)
            brandId = item.brandDetail!!.data.brandInfo.brandId
            // Rebinding restarts paging, so the next load-more requests page 2.
            pageIndex = 1

            freeOrders = ArrayList(item.freeInfo!!.data.freeOrderList)
            banner = baseViewHolder.getView(R.id.header_banner)
            freeChargeBar = baseViewHolder.getView(R.id.product_header_fcb)

            // The first page is passed as a refresh with hasNextPage true, so the bar offers
            // load-more from the start.
            showFreeOrders(freeOrders, true, true) { loadFreeOrders(true) }
            // These flags are set after the first page has already been handed to the bar.
            if (freeChargeBar != null) {
                freeChargeBar!!.setmNeedLoadMore(true)
                freeChargeBar!!.isBrandFree = true
            }

            if (banner != null) {
                // The adapter is created only on the first bind; later binds call setDatas, so the
                // indicator and loop settings are not applied again.
                if (banner!!.adapter == null) {
                    banner!!.setAdapter(object :
                        BannerImageAdapter<GoodsInfoBean.ResourceListBean>(resourceList) {
                        override fun onBindView(
                            holder: BannerImageHolder,
                            data: GoodsInfoBean.ResourceListBean, position: Int, size: Int
                        ) {
                            // The prefix comes from the item captured when the adapter was
                            // created, while the url comes from the current data.
                            ImageLoader.loadTopRoundedImage(
                                holder.imageView,
                                item.brandDetail!!.data.imgPrefix + data.url,
                                1
                            )
                        }
                    })
                    banner!!.setIndicator(RoundLinesIndicator(context))
                    banner!!.setIndicatorSelectedColor(AppUtils.getColorById(R.color.theme_colorAccent))
                    banner!!.setIndicatorSelectedWidth(BannerUtils.dp2px(15.0f).toInt())
                    // 5000 ms between slides.
                    banner!!.setLoopTime(/* time = */ 5000)
                    banner!!.isAutoLoop(/* boolean = */ true)
                } else {
                    banner!!.setDatas(resourceList)
                }
            }
        }
    }

    /**
     * isLoadMore true advances the page and false resets it to 1. Example: after convert, the
     * first load-more sends pageIndex 2.
     */
    fun loadFreeOrders(isLoadMore: Boolean) {
        if (isLoadMore) {
            pageIndex++
        } else {
            pageIndex = 1
        }

        val bodyMap: MutableMap<String, Any> = ArrayMap()
        bodyMap.put("pageIndex", pageIndex)
        // Each request asks for 70 orders.
        bodyMap.put("pageCount", 70)
        bodyMap.put("brandId", brandId)

        // Every outcome passes isRefresh true and hasNextPage false to showFreeOrders.
        mainService.getFreeList(bodyMap, object : ResultCallback<FreeResponse> {
            override fun onResult(freeInfo: FreeResponse) {
                if (!freeInfo.data.freeOrderList.isEmpty()) {
                    showFreeOrders(
                        ArrayList(freeInfo.data.freeOrderList),
                        true,
                        false
                    ) { loadFreeOrders(true) }
                } else {
                    // An empty list makes showFreeOrders call startShow instead of setting data.
                    showFreeOrders(ArrayList<FreeResponse.FreeOrder>(), true, false) { loadFreeOrders(true) }
                }
            }

            override fun onError(errorCode: Long, message: String?, error: Throwable?, detail: String?) {
                // Errors are handled like an empty page.
                showFreeOrders(ArrayList<FreeResponse.FreeOrder>(), true, false) { loadFreeOrders(true) }
            }
        })
    }


    /**
     * Reached through BrandProviderAdapter.destroyCarousel; it does nothing for views that were
     * never bound.
     */
    fun release() {
        freeChargeBar?.cancelAnimations()
        banner?.destroy()
    }

    /**
     * Returns early when no bar is bound. Each order becomes a PurchaseListBean with an
     * imgPrefix-prefixed portrait and its time passed in two places.
     */
    fun showFreeOrders(freeList: List<FreeResponse.FreeOrder?>, isRefresh: Boolean, hasNextPage: Boolean, loadMoreClick: ActionCallback?) {
        if (freeChargeBar == null) return
        val purchaseList = ArrayList<PurchaseListBean>()
        if (freeList.isNotEmpty()) {
            for (freeOrder in freeList) {
                purchaseList.add(
                    PurchaseListBean(
                        freeOrder!!.userId,
                        freeOrder.nickname,
                        freeOrder.time,
                        imgPrefix + freeOrder.portrait, //portrait
                        1,
                        true,
                        freeOrder.time,
                        freeOrder.amount,
                        freeOrder.goodsName,
                        freeOrder.goodsCount
                    )
                )
            }
            // The callback and data are replaced only for a non-empty list; an empty list keeps
            // the previous callback and calls startShow.
            freeChargeBar!!.loadMoreCallback = loadMoreClick
            freeChargeBar!!.setFreeData(purchaseList, isRefresh, hasNextPage)
        } else {
            freeChargeBar!!.startShow()
        }
    }

    /**
     * BrandProviderAdapter.getItemType routes rows whose type equals TYPE_NONE to this provider.
     */
    override val itemViewType: Int
        get() = BrandCategoryItem.TYPE_NONE

    override val layoutId: Int
        get() = R.layout.item_brand_carousel_hor

}
