/*
 * Shows a category's goods in a two-column grid with paged loading, and plays product videos
 * inside visible items one at a time, using a single MainRelationAssist player that is moved from
 * one item container to another. Start-up loads the title and the first page through the view
 * model. Its goods results fill the adapter and set the load-more state. Scroll state changes go
 * to handleScroll, which uses updateVideoVisibility to record the visible video positions in
 * playedMap and, once the list is idle, starts the first visible video. Further plays are chained
 * through autoPlayTask on player events. playingPosition, playedMap, firstVisible, lastVisible and
 * scrollState are shared by all of these paths, and onPause and onDestroy cancel queued tasks
 * before releasing the player.
 */
package com.galmeto.module_product.ui.categorydetail

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kk.taurus.playerbase.entity.DataSource
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.commonbase.respnose.GoodsInfoBean
import com.galmeto.lib_media.MainRelationAssist
import com.galmeto.module_product.R
import com.galmeto.module_product.databinding.ProductActivityCategoryDetailBinding
import com.galmeto.module_product.ui.main.adapter.MainProductListAdapter
import app.player.assist.PlayerAssistController
import app.product.ProcessMode
import app.util3.DebugLogger

@Route(path = "/product/CategoryDetailActivity")
class CategoryDetailActivity : BaseTitleActivity<ProductActivityCategoryDetailBinding, com.galmeto.module_product.viewmodel.categorydetail.CategoryDetailVM>(
    R.layout.product_activity_category_detail, ProcessMode.MULTI_PROCESS
),OnLoadMoreListener{
    /**
     * Filled from the "categoryId" extra and passed, with recommendType, to every loadCategoryName
     * and loadGoods call.
     */
    @JvmField
    @Autowired(name = "categoryId")
    var categoryId: Long = 0

    @JvmField
    @Autowired(name = "recommendType")
    var recommendType: Int = 0

    /**
     * Filled from the "isAllProduct" extra. When true, the initial title is fixed instead of
     * categoryName, and the flag is also passed to loadGoods.
     */
    @JvmField
    @Autowired(name = "isAllProduct")
    var allProduct: Boolean = false

    /**
     * Initial title only when allProduct is false. categoryNameLiveData replaces it once the name
     * has loaded.
     */
    @JvmField
    @Autowired(name = "categoryName")
    var categoryName: String = ""

    /**
     * Starts empty and is also registered as a lifecycle observer in onCreate.
     */
    private var adapter: MainProductListAdapter = MainProductListAdapter(R.layout.item_main_feeds_product, arrayListOf<GoodsInfoBean>())
    /**
     * Last position treated as on screen, after updateVideoVisibility trims a low-lying row.
     */
    private var lastVisible = 0

    /**
     * Prefix joined to each item's videoUrl. It is set only when a non-empty page arrives.
     */
    var videoBaseUrl: String? = null
    /**
     * Set by any scroll callback and never reset. onResume uses it to re-check videos only after
     * the user has scrolled at least once.
     */
    private var scrolled = false
    /**
     * autoPlayTask starts a video only while this holds SCROLL_STATE_IDLE.
     */
    private var scrollState = SCROLL_STATE_IDLE
    /**
     * First position treated as on screen. handleScroll can advance it by one when that item is an
     * image.
     */
    var firstVisible = 0

    /**
     * Created in onCreate before the scroll listener is registered, and destroyed in onDestroy.
     */
    lateinit var mAssist: MainRelationAssist

    /**
     * Position whose container holds the player, or -1 when none does.
     */
    var playingPosition = -1
    /**
     * Maps visible video positions to whether each has played. Insertion order is ascending
     * position, so autoplay always picks the lowest unplayed position first.
     */
    var playedMap: MutableMap<Int, Boolean> = LinkedHashMap()
    val handler = Handler()
    /**
     * Chains playback through the visible videos. Example: with {2:true, 5:false}, it detaches
     * from 2 and plays 5. When 5 reports -99014 it runs again, finds no false entry, resets both
     * to false, sees that 2's container is empty, and re-posts itself, so 2 plays next.
     */
    val autoPlayTask: Runnable = object : Runnable {
        override fun run() {
            if (scrollState == SCROLL_STATE_IDLE && playedMap.isNotEmpty()) {
                // The current container is emptied and hidden first, which also makes it count as
                // an empty slot in the reset check below.
                var view = adapter.getViewByPosition(
                    playingPosition,
                    R.id.video_media
                ) as ViewGroup?
                view?.removeAllViews()
                view?.visibility = View.GONE
                for ((key, value) in playedMap.entries) {
                    if (!value) {
                        view = adapter.getViewByPosition(
                            key,
                            R.id.video_media
                        ) as ViewGroup?
                        //当存在播放空位时，执行播放任务
                        if (view != null && view.getChildAt(0) == null && key >= 0) {
                            val goodsInfoBean =
                                adapter.data[key] as GoodsInfoBean
                            mAssist.setDataSource(DataSource(videoBaseUrl + goodsInfoBean.videoUrl))
                            mAssist.attachContainer(view)
                            // Inside this object expression, this is the Runnable itself, so event
                            // -99014 queues the next round. Event -99019 reveals the container
                            // that was hidden above.
                            mAssist.setOnPlayerEventListener { eventCode, _ ->
                                if (eventCode == -99014) {
                                    handler.post(this)
                                } else if (eventCode == -99019) {
                                    view?.visibility = View.VISIBLE
                                }
                            }
                            playingPosition = key
                            // The entry is marked before play starts, so a rerun skips it.
                            // Returning here ends iteration before any further map writes.
                            playedMap[key] = true
                            mAssist.play(true)
                            return
                        }
                    }
                }
                //没有空位时清零所有已播放资源，按照优先级自动播放
                for ((key, value) in playedMap.entries) {
                    playedMap[key] = false
                }
                // The task stops re-posting once no recorded position has an empty bound
                // container.
                if (playedMap.keys.any { hasEmptySlot(it) }) {
                    handler.post(this)
                }
            }
        }
    }

    /**
     * True only for a non-negative position whose video_media container is returned by the adapter
     * and has no child view.
     */
    private fun hasEmptySlot(position: Int): Boolean {
        val slot = adapter.getViewByPosition(position, R.id.video_media) as ViewGroup?
        return position >= 0 && slot != null && slot.getChildAt(0) == null
    }

    override fun getLoadSirTarget(): Any {
        return binding.rvCategory
    }

    override fun onTitleBarClick(component: BaseTitleActivity.TitleBar, view: View?) {
        if (component == BaseTitleActivity.TitleBar.LEFT) {
            finish()
        }
    }

    /**
     * Observes the title and goods results. A first page that is empty clears the list and shows
     * the empty state. A later empty page ends load-more. Data either replaces the list (refresh)
     * or is appended. A failure ends load-more and shows the error hint.
     */
    override fun initToolbar() {
        viewModel.categoryNameLiveData.observe(this as LifecycleOwner) {
            setTitle(it)
        }
        viewModel.goodsLiveData.observe(this as LifecycleOwner) {
            if (it.isSuccess) {
                if (it.isFirstEmpty) {
                    if (adapter.data.isNotEmpty()) {
                        adapter.setNewInstance(null)
                    }
                    viewModel.showEmpty()
                } else if (it.isEmpty) {
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    // Prefixes are refreshed before the rows are bound, so new items use the
                    // current image and video bases.
                    adapter.setImgPrefix(viewModel.imgPrefix)
                    adapter.setVideoPrefix(viewModel.videoPrefix)
                    videoBaseUrl = viewModel.videoPrefix
                    if (it.isRefresh) {
                        adapter.setNewInstance(it.listData)
                        if (!it.hasMore) {
                            adapter.loadMoreModule.loadMoreEnd()
                        } else {
                            adapter.loadMoreModule.loadMoreComplete()
                        }
                        adapter.setFragment(PlayerAssistController.getInstance().getPlayerState(),null)
                    } else {
                        adapter.addData(it.listData!!)
                        // The range starts at the first appended row. For example, 20 existing
                        // rows plus 10 new rows give a size of 30, so rows 20 to 29 are refreshed.
                        adapter.notifyItemRangeChanged(
                            adapter.data.size - it.listData?.size!!,
                            it.listData?.size!!
                        )
                        if (!it.hasMore) {
                            adapter.loadMoreModule.loadMoreEnd()
                        } else {
                            adapter.loadMoreModule.loadMoreComplete()
                        }
                    }
                }
            } else {
                adapter.loadMoreModule.loadMoreEnd()
                viewModel.showErrorWithHint(it.errMessage.toString() + "")
            }
        }
    }

    /**
     * Returns null when the position has no laid-out holder or the holder is not a BaseViewHolder.
     */
    fun getItemViewHolder(position: Int): BaseViewHolder? {
        val holder = binding.rvCategory.findViewHolderForAdapterPosition(position)
        return if (holder != null && holder is BaseViewHolder) holder else null
    }

    /**
     * 返回条目视频区域在屏幕上的纵坐标
     */
    fun getItemVisibleRectHeight(position: Int): Int {
        // Returns 0 for an unbound holder, a failing lookup or a missing view. Callers compare
        // against values below 0 and above 1800, so such items count as on screen.
        val holder = getItemViewHolder(position) ?: return 0
        val location = IntArray(2)
        val videoMedia: FrameLayout? = try {
            holder.getView<FrameLayout>(R.id.video_media)
        } catch (e: Exception) {
            return 0
        }
        if (videoMedia == null) {
            return 0
        }
        videoMedia.getLocationOnScreen(location)
        videoMedia.height
        DebugLogger.i("getItemVisibleRectHeight", "  location[1]:" + location[1])
        return location[1]
    }

    private fun initRecyclerView() {
        // With two spans, moving a position by 2 moves one row, which is the step
        // updateVideoVisibility uses.
        val layoutManager = GridLayoutManager(this, 2)
        binding.rvCategory.layoutManager = layoutManager
        binding.rvCategory.adapter = adapter

        adapter.loadMoreModule.setOnLoadMoreListener(this)
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean : GoodsInfoBean = adapter.data[position] as GoodsInfoBean
            ARouter.getInstance()
                .build("/product/ProductDetailsActivity")
                .withLong("goodsId", bean.goodsId.toLong())
                .navigation(this)
        }
        // State changes go to handleScroll, which can start playback. Per-frame scrolls go to
        // onRecyclerScrolled, which only tears playback down.
        binding.rvCategory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                handleScroll(newState, recyclerView)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                onRecyclerScrolled(recyclerView)
            }
        })
    }

    /**
     * Replays the idle-state logic. updateVideoVisibility still reads the list's real scroll
     * state, so nothing starts if the list is still moving.
     */
    private fun triggerVideoCheck() {
        val mRecyclerView = binding.rvCategory
        val state: Int = SCROLL_STATE_IDLE
        handleScroll(state, mRecyclerView)
    }

    /**
     * Requests the title before the goods, using the routed fields. onLoadSirReload calls this
     * too.
     */
    override fun initData() {
        viewModel.loadCategoryName(categoryId, recommendType)
        viewModel.loadGoods(categoryId, recommendType, allProduct)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (allProduct) {
            setTitle("热门")
        } else {
            setTitle(categoryName)
        }

        // Must be created before initRecyclerView registers the scroll listener that uses it.
        mAssist = MainRelationAssist(this)

        initRecyclerView()
        lifecycle.addObserver(adapter)
    }

    /**
     * Pending posts are removed before the player is destroyed, so no queued autoPlayTask reaches
     * a destroyed player.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        mAssist.destroy()
    }

    override fun onLoadMore() {
        viewModel.loadGoods(categoryId, recommendType, allProduct)
    }

    /**
     * Cancels the chained autoplay, pauses the player and detaches it from its container.
     * playedMap is kept as it is.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(autoPlayTask)
        mAssist.pause()
        releasePlayingVideo()
    }

    override fun onResume() {
        super.onResume()
        if (scrolled){
            triggerVideoCheck()
        }
    }

    override fun shouldRegisterListener(): Boolean {
        return true
    }

    /**
     * A pageIndex of 2 is set back to 1 before reloading. Any other value is left unchanged.
     */
    override fun onLoadSirReload() {
        viewModel.showLoading()
        if (viewModel.pageIndex == 2) {
            viewModel.pageIndex = 1
        }
        initData()
    }

    /**
     * 更新可见/不可见列表中的视频UI
     */
    private fun updateVideoVisibility(recyclerView: RecyclerView): Boolean {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            val manager: LinearLayoutManager = layoutManager
            // A first item whose video area starts above the screen (negative y) is skipped by a
            // row. For example, position 4 at y -120 gives firstVisible 6.
            firstVisible = if (getItemVisibleRectHeight(manager.findFirstVisibleItemPosition()) < 0) {
                manager.findFirstVisibleItemPosition() + 2
            } else {
                manager.findFirstVisibleItemPosition()
            }
            // A last item whose video area starts below 1800 px drops a row. For example, position
            // 11 at y 1900 gives lastVisible 9.
            lastVisible = if (getItemVisibleRectHeight(manager.findLastVisibleItemPosition()) > 1800) {
                manager.findLastVisibleItemPosition() -2
            } else {
                manager.findLastVisibleItemPosition()
            }
            // The pool is rebuilt on every call, so played flags set earlier are lost.
            playedMap.clear()
            //将所有可见列表的播放资源装载进资源池
            if (adapter.data.isNotEmpty()) {
                for (index in firstVisible..lastVisible) {
                    // The ±2 adjustments and a -1 position from an empty layout can fall outside
                    // the data, so such indices are skipped.
                    if (index <= -1 || index >= adapter.data.size) {
                        continue
                    }
                    val bean: GoodsInfoBean = adapter.data.get(index) as GoodsInfoBean
                    if (bean.mimeType == 1) {
                        //video
                        playedMap[index] = false
                    }
                }
            }
            if (recyclerView.scrollState == SCROLL_STATE_IDLE) {
                //可见列表未滑动时，向上滑动回可见区域后自动播放最新索引的视频，即播放最新更新下来的firstvisible
            } else {
                if (playingPosition != -1) {
                    //播放位置大于lastVisible或者小于firstVisible时销毁视频
                    if (playingPosition > lastVisible || playingPosition < firstVisible) {
                        val oldMedia = adapter.getViewByPosition(
                            playingPosition,
                            R.id.video_media
                        ) as ViewGroup?
                        oldMedia?.removeAllViews()
                        oldMedia?.visibility = View.GONE
                        playingPosition = -1
                    }
                }
                //上滑索引变小，下滑索引变大
                return true
            }
        }
        return false
    }

    /**
     * Detaches the player from its container view and clears playingPosition. Playback itself is
     * not paused here; onPause pauses first.
     */
    private fun releasePlayingVideo() {
        if (playingPosition != -1) {
            val oldMedia = adapter.getViewByPosition(
                playingPosition,
                R.id.video_media
            ) as ViewGroup?
            oldMedia?.removeAllViews()
            oldMedia?.visibility = View.GONE
            playingPosition = -1
        }
    }

    /**
     * Empties and hides every video container except the one at playingPosition. With
     * playingPosition -1, the forward loop starts at 0.
     */
    private fun releaseOutOfRangeVideos(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            //判空后，开始遍历可见范围外布局进行视频资源释放
            //播放视频位不为0时，单独释放0号位的视频资源
            if (playingPosition > 0) {
                val oldMedia = adapter.getViewByPosition(
                    0,
                    R.id.video_media
                ) as ViewGroup?
                oldMedia?.removeAllViews()
                oldMedia?.visibility = View.GONE
            }
            if (playingPosition != -1) {
                // Positions before the playing one are all visited, and unbound ones are skipped.
                for (i in 0..playingPosition - 1) {
                    val video = adapter.getViewByPosition(
                        i,
                        R.id.video_media
                    ) as ViewGroup?
                    if (video != null) {
                        video.removeAllViews()
                        video.visibility = View.GONE
                    }
                }
            }
            // The forward sweep stops at the first position with no container, which ends this
            // method.
            for (i in playingPosition + 1..(layoutManager as GridLayoutManager).itemCount - 1) {
                val video = adapter.getViewByPosition(
                    i,
                    R.id.video_media
                ) as ViewGroup?
                if (video != null) {
                    video.removeAllViews()
                    video.visibility = View.GONE
                } else {
                    return
                }
            }
        }
    }

    /**
     * 监听滑动状态，自动播放可视区域内第一个视频
     *
     * 往下滑动时，firstvisible变大视为可见
     *
     * 往上滑动时，firstvisible由大变小视为可见
     *
     */
    private fun handleScroll(newState: Int, recyclerView: RecyclerView) {
        scrollState = newState
        scrolled = true
        if (adapter.data.isEmpty()) {
            updateVideoVisibility(recyclerView)
            return
        }

        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            if (updateVideoVisibility(recyclerView)) {
                return
            }
            //立即加载当前可见区域的视频资源
            var firstView = adapter.getViewByPosition(
                firstVisible,
                R.id.video_media
            ) as ViewGroup?
            var goodsInfoBean: GoodsInfoBean
            // firstView is null when the position has no bound container.
            if (firstView != null && firstVisible >= 0) {
                goodsInfoBean = adapter.data[firstVisible] as GoodsInfoBean
                if (goodsInfoBean.mimeType == 1) {
                    //video
                    if (firstView.getChildAt(0) == null) {
                        mAssist.setDataSource(DataSource(videoBaseUrl + goodsInfoBean.videoUrl));
                        mAssist.setVolume(0f, 0f)
                        // Captured because firstVisible is a shared var that can change before the
                        // player event arrives.
                        val startedPosition = firstVisible
                        mAssist.setOnPlayerEventListener { i2, bundle ->
                            DebugLogger.i("eventCode:", "" + i2)
                            if (i2 == -99014) {
                                //自动播放
                                playedMap[startedPosition] = true
                                handler.post(autoPlayTask)
                            } else if (i2 == -99019) {
                                bundle?.let {
                                    firstView!!.visibility = View.VISIBLE
                                    DebugLogger.i("eventCode:", "int_arg1" + it.getInt("int_arg1"))
                                }
                            }
                        }
                        mAssist.attachContainer(firstView);
                        mAssist.play(true)
                        // Marked as played right away, so autoPlayTask skips this position.
                        playedMap[firstVisible] = true
                        playingPosition = firstVisible
                    }
                } else {
                    //图片，加载播放第二个位置的视频
                    firstVisible++
                    if ((layoutManager as GridLayoutManager).itemCount - 1 < firstVisible) {
                        //不再加载下一页的视频
                    } else {
                        firstView = adapter.getViewByPosition(firstVisible, R.id.video_media) as ViewGroup?
                        if (firstView != null && firstVisible >= 0) {
                            goodsInfoBean = adapter.data[firstVisible] as GoodsInfoBean
                            if (goodsInfoBean.mimeType == 1) {
                                //video
                                if (firstView.getChildAt(0) == null) {
                                    mAssist.setDataSource(DataSource(videoBaseUrl + goodsInfoBean.videoUrl))
                                    mAssist.setVolume(0f, 0f)
                                    val startedPosition = firstVisible
                                    mAssist.setOnPlayerEventListener { i2, bundle ->
                                        if (i2 == -99014) {
                                            playedMap[startedPosition] = true
                                            handler.post(autoPlayTask)
                                        } else if (i2 == -99019) {
                                            firstView?.visibility = View.VISIBLE
                                        }
                                    };
                                    mAssist.attachContainer(firstView);
                                    mAssist.play(true)
                                    playedMap[firstVisible] = true
                                    playingPosition = firstVisible
                                }
                            }
                        }
                    }
                }
            }

            // Clears the last visible container unless the player sits there.
            if (lastVisible != playingPosition){
                val oldMedia = adapter.getViewByPosition(
                    lastVisible,
                    R.id.video_media
                ) as ViewGroup?
                oldMedia?.removeAllViews()
                oldMedia?.visibility = View.GONE
            }
            releaseOutOfRangeVideos(recyclerView);
        }
    }

    /**
     * 滚动过程中更新滑动状态及可见范围
     */
    private fun onRecyclerScrolled(recyclerView: RecyclerView) {
        scrollState = recyclerView.scrollState
        scrolled = true
        if (playingPosition != -1) {
            if (adapter.data.isEmpty()) {
                return
            }
            if (updateVideoVisibility(recyclerView)) {
                return
            }
        }
    }

    companion object
}
