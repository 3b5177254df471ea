/*
 * Shows brands grouped under letter headers in a four-column grid, with a side letter bar kept in
 * step with scrolling. When the view model's brand list arrives, the observer flattens each letter
 * group into one list (a header item followed by its brands). It records each letter's header
 * position in letterIndexMap and the letter order in letterList, then builds a fresh adapter and
 * grid. The scroll listener and the side bar both read that shared map: scrolling highlights the
 * section holding the first visible item, and tapping a letter scrolls its header to the top.
 * Tapping a brand opens its detail screen by brandId.
 */
package com.galmeto.module_product.ui.brandlist

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.product.ProcessMode
import app.res.AppUtils
import app.res.DimenUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.module_product.R
import com.galmeto.module_product.api.response.brandlist.BrandListResponse
import com.galmeto.module_product.databinding.ProductActivityBrandListBinding
import com.galmeto.module_product.ui.brandlist.adapter.BrandListAdapter
import com.galmeto.module_product.viewmodel.brandlist.BrandListVM

@Route(path = "/product/BrandListActivity")
class BrandListActivity : BaseTitleActivity<ProductActivityBrandListBinding, BrandListVM>(R.layout.product_activity_brand_list, ProcessMode.MULTI_PROCESS) {
    /**
     * Maps each letter to the adapter position of its header item, kept in response order, which
     * the scroll listener relies on when it walks the entries in sequence.
     */
    private val letterIndexMap = mutableMapOf<String, Int>()
    private val letterList = mutableListOf<String>()
    /**
     * Holds the letter last reached by the scroll walk or picked on the side bar; after a walk
     * that never breaks, it holds the last letter.
     */
    private var currentLetter: String = ""

    override fun getLoadSirTarget(): Any {
        return binding.flData
    }

    override fun onTitleBarClick(component: TitleBar, v: View) {
        if (component == TitleBar.LEFT) {
            finish()
        }
    }

    override fun initData() {
        // Loading starts before the observer below is registered; LiveData still hands the latest
        // value to the observer once it is attached.
        viewModel.loadBrandList()
        binding.rvBrandList.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager: RecyclerView.LayoutManager? = recyclerView.layoutManager
                if (manager !is GridLayoutManager) {
                    return
                }
                // There is nothing to match until the first list has been delivered.
                if (letterIndexMap.isEmpty()) {
                    return
                }
                //最开始的item位置是0
                val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                // Finds the first header that lies after the first visible item; the section
                // before that header is the current one. With headers A at 0, B at 5 and C at 12,
                // and first visible item 3, the walk stops at B and highlights index 1 - 1 = 0,
                // which is letter A.
                val iterator = letterIndexMap.iterator()
                while (iterator.hasNext()) {
                    //遍历索引区间
                    val next = iterator.next()
                    currentLetter = next.key

                    //判断是否在索引区间
                    if (firstVisibleItemPosition < next.value) {
                        binding.sideBarView.currentLetter = letterList.indexOf(currentLetter)-1
                        break
                    }
                }
                // Past the last header the walk never breaks, so currentLetter is left at the last
                // key and that letter is highlighted; in the example above, first visible item 12
                // highlights C at index 2.
                if (firstVisibleItemPosition >= letterIndexMap.values.last()) {
                    binding.sideBarView.currentLetter = letterList.indexOf(currentLetter)
                }
            }
        })
        binding.rvBrandList.addItemDecoration(object :RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildLayoutPosition(view) //当前位置的item
                if (parent.adapter!=null) {
                    val adapter = parent.adapter as BrandListAdapter
                    val brand = adapter.data[position]
                    //按所在列设置左右边距
                    val layoutManager = parent.layoutManager ?: return
                        // The flags come from the observer's j % 4. For brands numbered 1 to 6 in
                        // a section, 1 and 5 are left (5 dp / 3 dp) and 4 is right (0 / 7 dp); the
                        // rest get 0 / 3 dp. Header items carry neither flag and get the middle
                        // spacing.
                        if (brand.isLeft) {
                            outRect.left = DimenUtils.dpToPx(5)
                            outRect.right = DimenUtils.dpToPx(3)
                        }
                        if (brand.isRight) {
                            outRect.left = DimenUtils.dpToPx(0);
                            outRect.right = DimenUtils.dpToPx(7);
                        }
                        if (!brand.isRight && !brand.isLeft) {
                            outRect.left = DimenUtils.dpToPx(0);
                            outRect.right = DimenUtils.dpToPx(3);
                        }
                }
            }
        })
        viewModel.brandListLiveData.observe(this) {
            it?.run {
                val brandList= mutableListOf<BrandListResponse.Brand>()
                // These are cleared on every emission, so a reload rebuilds the positions rather
                // than appending to stale ones.
                letterIndexMap.clear()
                letterList.clear()
                for (i in 0 until data.list.size){
                    val listBean: BrandListResponse.BrandList = data.list.get(i)
                    // The header's position is the list size before the header is added.
                    letterIndexMap[listBean.letter] = brandList.size
                    brandList.add(BrandListResponse.Brand(0,listBean.letter,"",true,false,false))
                    letterList.add(listBean.letter)
                    for (j in 1..data.list.get(i).brandList.size){
                        val brand: BrandListResponse.Brand = data.list.get(i).brandList.get(j - 1)
                        // The column flags assume each section's brands start in the first column
                        // after the header: j % 4 == 1 is the first column and 0 is the fourth.
                        val j1 = j%4
                        if (j1 == 1) { brand.isLeft = true }
                        else if (j1 == 0) {brand.isRight = true}
                        brandList.add(brand)
                    }
                }
                // A new adapter and layout manager are created on each emission; the side bar
                // listener below captures this manager.
                val brandListAdapter = BrandListAdapter(R.layout.item_brand_list,R.layout.item_brand_list_head, brandList)
                brandListAdapter.setImgPrefix(AppUtils.nullToEmpty(data.imgPrefix))
                val manager = GridLayoutManager(this@BrandListActivity, 4)
                binding.rvBrandList.layoutManager = manager
                binding.rvBrandList.adapter = brandListAdapter
                brandListAdapter.setOnItemClickListener { adapter, view, position ->
                    val brand = adapter.data.get(position) as BrandListResponse.Brand
                    // Header items are skipped, so tapping a letter row does nothing.
                    if (!brand.isHeader) {
                        ARouter.getInstance()
                            .build("/product/BrandDetailActivity")
                            .withLong("brandId", brand.brandId)
                            .navigation(this@BrandListActivity)
                    }
                }
                binding.sideBarView.letters = letterList
                // Letters with no recorded header are ignored. Otherwise the header is scrolled
                // flush to the top and becomes currentLetter.
                binding.sideBarView.setOnLetterChangedListener { position, s -> //根据字母跳转到指定位置
                    if (letterIndexMap[s] != null) {
                        val index: Int = letterIndexMap[s]!!
                        manager.scrollToPositionWithOffset(index, 0)
                        currentLetter = s
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.product_find_brand))
    }

    override fun onLoadSirReload() {
        // Shows the loading state before fetching again; the result arrives through the same
        // observer set up in initData.
        viewModel.showLoading()
        viewModel.loadBrandList()
    }

    fun useLoadSir(): Boolean {
        return true
    }

}
