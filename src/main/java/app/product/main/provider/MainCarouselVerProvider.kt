/*
 * Binds the free-order home item as a vertical, auto-looping banner and fetches more free orders
 * as the user moves through it. convert builds the banner adapter on the first bind and only swaps
 * its data on later binds. The banner and dataList fields are shared with loadFreeOrders. That
 * method fetches a page of orders, pairs them into groups, appends the groups to dataList and
 * refreshes the adapter. loadFreeOrders reads the banner field, so it works only after convert has
 * run at least once. A banner click opens the lottery page, and only for a logged-in user.
 */
package app.product.main.provider

import android.util.ArrayMap
import app.product.main.model.FreeOrderGroup
import app.product.main.model.MainHomeItem
import app.util2.ResultCallback
import app.util2.RouterUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonres.widget.view.AutoLoopBanner
import com.galmeto.commonservice.product.bean.FreeResponse
import com.galmeto.module_product.R
import com.galmeto.module_product.api.service.MainService
import com.galmeto.module_product.databinding.ItemMainCarouselVerBinding
import com.galmeto.module_product.ui.main.adapter.MainCarouselVerAdapter
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

/**
 * 轮播banner
 */
class MainCarouselVerProvider: BaseItemProvider<MainHomeItem>() {

    /**
     * Registers the banner view as a child-click target with the adapter framework.
     */
    init {
        addChildClickViewIds(R.id.lucky_free_banner)
    }

    /**
     * Set on every convert. loadFreeOrders later uses it to read realCount and to notify the
     * adapter.
     */
    private lateinit var banner: AutoLoopBanner
    private var mainService = MainService(LibApplication.getSyncInstance().getApiServiceManager().client)
    /**
     * Holds the bound item's own list. Groups appended here are added to that item.
     */
    private var dataList: MutableList<FreeOrderGroup> = mutableListOf()
    /**
     * The multi-type adapter routes items of TYPE_FREE to this provider.
     */
    override val itemViewType: Int
        get() = MainHomeItem.TYPE_FREE
    override val layoutId: Int
        get() = R.layout.item_main_carousel_ver

    override fun convert(helper: BaseViewHolder, item: MainHomeItem) {
        val binding = ItemMainCarouselVerBinding.bind(helper.itemView)
        // An item with no list is left unbound, and dataList keeps whatever it held before.
        if (item.items == null) return
        // dataList refers to the item's own list, so pages appended by loadFreeOrders also land in
        // item.items.
        dataList = item.items!!
        binding.run {
            banner = luckyFreeBanner
            // On the first bind there is no adapter yet, so it is created once. It uses the image
            // prefix, vertical scrolling, swiping turned off and a 2000 ms loop. The user count
            // text is set only here.
            if (luckyFreeBanner.adapter == null) {
                MainCarouselVerAdapter(dataList, item.free.data.imgPrefix).let {
                    luckyFreeBanner.run {
                        setAdapter(it).setOrientation(Banner.VERTICAL).setUserInputEnabled(false).setLoopTime(2000)
                    }
                }
                freeNumTv.text = "已有${item.free.data.userCount}人免单"
            } else {
                // On a rebind the existing adapter is kept and only its data is replaced.
                luckyFreeBanner.setDatas(dataList)
            }
            luckyFreeBanner.setOnBannerListener(::onBannerClick)
            luckyFreeBanner.addOnPageChangeListener(object:OnPageChangeListener{
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // Each fetched page of 70 orders gives at most 35 groups, so the triggers are
                    // 35 positions apart. For example, at position 17 with 35 groups, page 2 is
                    // requested and realCount becomes 70. After that the check realCount <= 35
                    // fails, so the same page is not fetched again. The next request happens at
                    // position 52.
                    if (position == 17 && banner.adapter.realCount <= 35) {
                        loadFreeOrders(2)
                    } else if (position == 52 && banner.adapter.realCount <= 70) {
                        loadFreeOrders(3)
                    } else if (position == 87 && banner.adapter.realCount <= 105) {
                        loadFreeOrders(4)
                    } else if (position == 122 && banner.adapter.realCount <= 140) {
                        loadFreeOrders(5)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
        }
    }

    /**
     * Fetches one page of free orders and appends it to the banner as two-order groups.
     */
    private fun loadFreeOrders(page: Int) {
        val params = ArrayMap<String, Any>().apply {
            put("pageIndex", page)
            // 70 orders per request, which is 35 banner pages after pairing.
            put("pageCount", 70)
        }
        mainService.getFreeList(params, object : ResultCallback<FreeResponse> {
            override fun onResult(freeResponse: FreeResponse) {
                val list = mutableListOf<FreeOrderGroup>()
                // Each group collects orders until it holds two. Then it is stored and a fresh
                // group is started. For example, 5 orders give groups of 2, 2 and 1.
                var group = FreeOrderGroup()
                group.freeOrders = mutableListOf()
                var index = 0
                // two orders per banner page
                for (order in freeResponse.data.freeOrderList) {
                    index++
                    group.freeOrders.add(order)
                    if (index == 2) {
                        list.add(group)
                        group = FreeOrderGroup()
                        group.freeOrders = mutableListOf()
                        index = 0
                    }
                }
                // Keeps a last group that holds only one order when the count is odd.
                if (group.freeOrders.size > 0) {
                    list.add(group)
                }
                // Appends to the end, so pages already shown keep their positions.
                dataList.addAll(list)
                banner.adapter.notifyDataSetChanged()
            }

            override fun onError(code: Long, msg: String?, e: Throwable?, detailMsg: String?) {

            }
        })
    }

    companion object {

        /**
         * Ignores the clicked data and position. When the user is not logged in, the click does
         * nothing.
         */
        private fun onBannerClick(data: Any?, position: Int) {
            if (CommonSetting.getInstance().isLogin) {
                RouterUtils.openLotteryCopy()
            }
        }
    }
}
