/*
 * Sets the sticky height of the ParentRecyclerView it is built with, and can attach a scroll
 * listener to any list passed to syncRecyclerViewScroll. The header, status bar and tab heights
 * are read once, from dimension resources and the screen, when the helper is constructed.
 */
package com.galmeto.module_product.ui.main.helper

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.res.AppUtils
import com.galmeto.commonres.widget.swip.ASwipeRefreshLayout
import com.galmeto.module_product.R
import com.galmeto.module_product.ui.main.widget.recyclerview.ParentRecyclerView
import app.util2.ScreenUtil

class SyncScrollHelper(private val parentRecyclerView: ParentRecyclerView, private val host: Any) {
    //标题头部总高度
    private val headerHeight = AppUtils.getDimensionPixelSize(R.dimen.dp_50)

    //状态栏高度
    private var statusBarHeight = ScreenUtil.getStatusBarHeight(parentRecyclerView.context)

    //tab高度
    private var tabHeight = AppUtils.getDimensionPixelSize(R.dimen.dp_46)

    companion object {}

    init {
        // 吸顶距离：Activity 与 Dialog 中目前都为 dp_0
        parentRecyclerView.setStickyHeight(if (host is Activity) {
            AppUtils.getDimensionPixelSize(R.dimen.dp_0)
        } else {
            AppUtils.getDimensionPixelSize(R.dimen.dp_0)
        })
    }


    // ---------------- ---- RV滑动同步  ----- start------- ----------------
    fun syncRecyclerViewScroll(recyclerView: ParentRecyclerView) {
        // The listener goes on the list passed in, which need not be the one given to the
        // constructor.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                recyclerView.computeVerticalScrollOffset()
            }
        })
    }
    // ---------------- ---- RV滑动同步  ----- end------- ----------------


    fun reset(){
    }

    fun bindRefreshLayout(refreshLayout: ASwipeRefreshLayout){
    }

}
