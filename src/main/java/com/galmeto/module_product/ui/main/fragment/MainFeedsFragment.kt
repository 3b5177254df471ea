/*
 * Shows one category's goods in a two-column grid, loads them page by page from MainService, and
 * plays item videos in the rows on screen with one shared relationAssist player. Scroll callbacks
 * from this list and from its parent both go through handleScrolled and handleScroll. These call
 * updateVisibleRange to work out firstVisiblePos and lastVisiblePos and rebuild playedPositions,
 * then attach the player to one item's video_media container. When the player reports event
 * -99014, the position is marked played and autoPlayRunnable is posted, which moves the player to
 * the next unplayed candidate. Playback only starts when PlayerAssistController's playerState
 * equals this fragment's fragIndex.
 */
package com.galmeto.module_product.ui.main.fragment

import android.os.Bundle
import android.os.Handler
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kk.taurus.playerbase.entity.DataSource
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.GoodsInfoBean
import com.galmeto.lib_media.MainRelationAssist
import com.galmeto.module_product.R
import com.galmeto.module_product.api.response.main.GoodsResponse
import com.galmeto.module_product.api.service.MainService
import com.galmeto.module_product.ui.main.adapter.MainProductListAdapter
import com.galmeto.module_product.ui.main.widget.recyclerview.ChildRecyclerView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tendcloud.dot.DotFragmentManager
import app.util3.DebugLogger
import app.util2.ResultCallback
import app.res.AppUtils.checkPrefix
import app.player.assist.PlayerAssistController

/**
 *    desc   : 商品部分fragment
 */

@NBSInstrumented
class MainFeedsFragment : Fragment(), OnLoadMoreListener {

    /**
     * Set from the inflated root in onCreateView and nulled in onDestroyView; the many !! uses
     * mean those methods must only run between the two.
     */
    private var feedsRecyclerView: ChildRecyclerView? = null

    // 分类
    private var categoryId: Int? = null
    /**
     * Created in onCreateView, which first destroys any earlier instance, and destroyed in
     * onDestroy; the single player is detached and reattached from one item container to another.
     */
    lateinit var relationAssist: MainRelationAssist
    // 在屏幕可见范围
    var firstVisiblePos = 0
    /**
     * With firstVisiblePos, bounds the window of candidate items; both are trimmed in
     * updateVisibleRange so rows cut off at the screen edges are left out.
     */
    private var lastVisiblePos = 0

    /**
     * Raw prefix from the latest response, joined directly to product.videoUrl for the player,
     * while the adapter receives the checkPrefix form.
     */
    var videoPrefix : String? = null

    // 屏幕高度
    private var screenHeight = 0
    /**
     * Written once by the one-shot layout listener in initRecyclerView.
     */
    private var recyclerTopOnScreen = 0
    /**
     * Becomes true on the first scroll callback of either kind; onResume restarts playback only
     * after that.
     */
    private var scrolled = false
    /**
     * Last scroll state seen; autoPlayRunnable advances only while this is idle.
     */
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE

    private var mainService =
        MainService(LibApplication.syncInstance.apiServiceManager.client)
    /**
     * Starts empty; page 1 replaces its data and later pages append to it.
     */
    private var adapter = MainProductListAdapter(R.layout.item_main_feeds_product, ArrayList())
    /**
     * One-based page number, raised only after a non-empty response, so onLoadMore asks for the
     * next page.
     */
    private var pageIndex = 1
    /**
     * Read from the "frag_index" argument and compared with PlayerAssistController's playerState
     * to decide whether this fragment may drive the player.
     */
    private var fragIndex: Int? = 0

    companion object

    /**
     * Empties every video container except the playing one; does nothing once the view has been
     * destroyed.
     */
    fun resetVideoViews(position: Int) {
        feedsRecyclerView?.let {
            releaseVideosOutsideRange(it)
        }
    }

    /**
     * Returns null when that position has no bound holder or the holder is not a BaseViewHolder.
     */
    private fun findVideoHolder(position: Int): BaseViewHolder? {
        val holder = feedsRecyclerView!!.findViewHolderForAdapterPosition(position)
        return holder as? BaseViewHolder
    }

    /**
     * Gives the on-screen y of the item's video container top, or 0 when there is no holder, the
     * lookup throws, or the view is missing; a container starting 40 px above the screen top
     * yields -40.
     */
    private fun getItemScreenTop(position: Int): Int {
        val holder = findVideoHolder(position) ?: return 0
        val videoLocation = IntArray(2)

        val videoContainer: FrameLayout?
        try {
            // A view that is not a FrameLayout makes the cast throw, which the catch turns into 0.
            videoContainer = holder.getView(R.id.video_media) as FrameLayout
        } catch (e: Exception) {
            return 0
        }
        if (videoContainer == null) {
            return 0
        }

        videoContainer.getLocationOnScreen(videoLocation)

        val visibleRectHeight = videoContainer.height
        DebugLogger.log("getItemVisibleRectHeight", "  location[1]:" + videoLocation[1])
        return videoLocation[1]
    }

    /**
     * Moves the player along the visible candidates one after another, running only while the list
     * is idle and playedPositions is not empty. Because mutableMapOf keeps insertion order, the
     * lowest unplayed position is chosen first. Example: candidates {4=true, 6=false} after
     * handleScroll started 4. The runnable attaches 6 and marks it true. When 6 finishes, no false
     * entry is left, so all flags are reset and the runnable reposts itself, starting again at 4.
     */
    val autoPlayRunnable = object : Runnable {
        override fun run() {
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE && playedPositions.isNotEmpty()) {
                // Clears and hides the container that currently holds the player before the player
                // is moved on.
                var videoContainer: ViewGroup? = adapter.getViewByPosition(playingPosition, R.id.video_media) as ViewGroup?
                videoContainer?.removeAllViews()
                videoContainer?.visibility = View.GONE

                for (entry in playedPositions) {

                    if (!entry.value) {
                        videoContainer =
                            adapter.getViewByPosition(entry.key, R.id.video_media) as ViewGroup?
                        if (videoContainer != null && videoContainer.getChildAt(0) == null && entry.key >= 0) {
                            val product: GoodsInfoBean = adapter.data[entry.key]
                            relationAssist.setDataSource(DataSource(videoPrefix + product.videoUrl)) // 设置播放地址
                            relationAssist.attachContainer(videoContainer) // 将容器传递到播放器内部
                            // Replaces any earlier listener: -99019 shows the container, and
                            // -99014 reposts this runnable to go on to the next entry.
                            relationAssist.setOnPlayerEventListener { eventCode, bundle ->
                                when (eventCode) {
                                    -99019 -> {
                                        videoContainer!!.visibility = View.VISIBLE

                                    }
                                    -99014 -> {
                                        handler.post(this)
                                    }
                                }

                            }
                            // Recorded before play so the next run clears this container first.
                            playingPosition = entry.key
                            entry.setValue(true)
                            relationAssist.play(true)
                            return
                        }
                    }
                }
                // Reached when no entry was both unplayed and attachable; resetting every flag
                // lets the cycle begin again.
                for (entry in playedPositions) {
                    entry.setValue(false)
                }
                handler.post(this)
            }
        }
    }

    private val sampleSource = DataSource("http://media.example/sample_video.mp4")
    /**
     * Posts autoPlayRunnable; its pending callbacks are removed in onPause and onDestroyView.
     */
    val handler = Handler()
    /**
     * -1 means no item container currently holds the player.
     */
    var playingPosition = -1
    /**
     * Keys are the positions with mimeType 1 in the current window; a value is true once that item
     * has played in this cycle. updateVisibleRange clears and refills the map on every call.
     */
    var playedPositions = mutableMapOf<Int, Boolean>()

    /**
     * Must run after onCreateView has assigned feedsRecyclerView. It registers the same scroll
     * handling on both the list and its parent (through setMParentScrollListener), so either one
     * scrolling can start or stop videos.
     */
    private fun initRecyclerView() {
        //将适配器赋值给列表
        feedsRecyclerView!!.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener(this)

        screenHeight = requireContext().resources.displayMetrics.heightPixels

        try {
            if (feedsRecyclerView!!.viewTreeObserver != null) {
                feedsRecyclerView!!.viewTreeObserver
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            val recyclerViewLocation = IntArray(2)
                            feedsRecyclerView!!.getLocationOnScreen(recyclerViewLocation)
                            recyclerTopOnScreen = recyclerViewLocation[1]
                            // Removing the listener inside its own callback means the top is
                            // measured only once.
                            feedsRecyclerView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })

                feedsRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        handleScrolled(recyclerView)
                    }
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        handleScroll(newState, recyclerView)
                    }

                })

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Sits outside the try, so the parent listener is still registered if the block above
        // throws.
        feedsRecyclerView!!.setMParentScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(parentRecyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(parentRecyclerView, dx, dy)
                handleScrolled(parentRecyclerView)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                handleScroll(newState, recyclerView)
            }

        })
    }

    /**
     * If this fragment's fragIndex differs from the given player state, or is null, containers
     * other than the playing one are emptied first. Then the idle path is run so a video is picked
     * again.
     */
    fun resumePlayback(position: Int) {
        feedsRecyclerView?.let {
            if (fragIndex == null || fragIndex != position) {
                releaseVideosOutsideRange(it)
            }
            handleScroll(RecyclerView.SCROLL_STATE_IDLE, it)
        }
    }

    /**
     * Returns true only while the list is still moving, and false for any layout manager that is
     * not a GridLayoutManager. If the first item's video top is above the screen, it skips one row
     * of two. If the last item's top is below 1800 px, it drops two items, or four when it is also
     * past 1.2 × screenHeight. Example with screenHeight 2000: a top at 2500 exceeds 2400, so 4
     * are dropped; a top at 2100 drops 2.
     */
    private fun updateVisibleRange(recyclerView: RecyclerView): Boolean {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
            if (getItemScreenTop(firstVisiblePos) < 0) {
                firstVisiblePos += 2
            }

            lastVisiblePos = layoutManager.findLastVisibleItemPosition()
            if (getItemScreenTop(lastVisiblePos) > 1800) {
                if (getItemScreenTop(lastVisiblePos) > screenHeight * 1.2) {
                    lastVisiblePos -= 4
                } else
                    lastVisiblePos -= 2
            }
            // Clearing the map here resets played flags, so each recalculation starts a fresh
            // cycle.
            playedPositions.clear()
            if (!adapter.data.isNullOrEmpty()) {
                for (i in firstVisiblePos..lastVisiblePos) {
                    // The trimmed bounds can fall outside the data, for example a negative
                    // lastVisiblePos, so each index is range-checked.
                    if (i > -1 && i < adapter.data.size) {
                        if (adapter.data[i].mimeType == 1) {
                            playedPositions[i] = false
                        }
                    }
                }
            }

            // While the list moves, a playing item that has left the window is detached, and true
            // tells callers not to start a new video.
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                if (playingPosition != -1 && (playingPosition > lastVisiblePos || playingPosition < firstVisiblePos)) {
                    val videoContainer: ViewGroup? =
                        adapter.getViewByPosition(playingPosition, R.id.video_media) as ViewGroup?
                    videoContainer?.removeAllViews()
                    videoContainer?.visibility = View.GONE
                    playingPosition = -1
                }
                return true
            }
            return false
        }
        return false

    }


    /**
     * Used from onPause; empties the current container and sets playingPosition to -1 so the next
     * resume chooses again.
     */
    private fun releasePlayingVideo() {
        if (playingPosition != -1) {
            val videoContainer: ViewGroup? =
                adapter.getViewByPosition(playingPosition, R.id.video_media) as ViewGroup?
            videoContainer?.removeAllViews()
            videoContainer?.visibility = View.GONE
            playingPosition = -1
        }
    }

    /**
     * Clears every container except the playing one. Position 0 is also cleared when it is playing
     * but this fragment does not own the player. Example: with playingPosition 3 and itemCount 10,
     * positions 0–2 and 4–9 are cleared. With -1, the last loop begins at 0 and covers every item.
     */
    private fun releaseVideosOutsideRange(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            if (playingPosition == 0) {
                if (PlayerAssistController.getInstance().playerState != fragIndex) {
                    val firstVideoContainer: ViewGroup? =
                        adapter.getViewByPosition(0, R.id.video_media) as ViewGroup?
                    firstVideoContainer?.removeAllViews()
                    firstVideoContainer?.visibility = View.GONE
                }
            }
            if (playingPosition != -1 && playingPosition - 1 >= 0) {
                for (i in 0..playingPosition - 1) {
                    val videoContainer: ViewGroup? =
                        adapter.getViewByPosition(i, R.id.video_media) as ViewGroup?
                    videoContainer?.removeAllViews()
                    videoContainer?.visibility = View.GONE
                }
            }
            // Positions without a bound view return null from getViewByPosition and are skipped.
            for (i in playingPosition + 1..layoutManager.itemCount - 1) {
                val videoContainer: ViewGroup =
                    adapter.getViewByPosition(i, R.id.video_media) as ViewGroup? ?: continue
                videoContainer.removeAllViews()
                videoContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Acts only when this fragment owns the player, a video is attached, and there is data. It
     * then only refreshes the window, which detaches an item that has scrolled out.
     */
    private fun handleScrolled(recyclerView: RecyclerView) {
        scrollState = recyclerView.scrollState
        scrolled = true
        // 检查当前 Fragment 是否是活动的
        if (PlayerAssistController.getInstance().playerState != fragIndex || playingPosition == -1) {
            return
        }

        if (adapter.data.isNullOrEmpty()) {
            return
        }

        // 获取可见项范围
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            if (updateVisibleRange(recyclerView)) {
                return
            }
        }
    }

    /**
     * Runs on scroll-state changes. A fragment that does not own the player still refreshes the
     * window (clearing playedPositions) but starts nothing. Once the list is idle, the owner tries
     * firstVisiblePos. If that item's mimeType is not 1, it tries the next position, which is the
     * other column, and afterwards clears the remaining containers.
     */
    private fun handleScroll(newState: Int, recyclerView: RecyclerView) {
        scrollState = newState
        scrolled = true
        // 检查当前 Fragment 是否是活动的
        if (PlayerAssistController.getInstance().playerState != fragIndex || adapter.data.isNullOrEmpty()) {
            updateVisibleRange(recyclerView)
            return
        }

        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {

            if (updateVisibleRange(recyclerView)) {
                return
            }
            // Nothing starts when the holder for this position is not bound.
            var videoContainer: ViewGroup? =
                adapter.getViewByPosition(firstVisiblePos, R.id.video_media) as ViewGroup?

            if (videoContainer != null && firstVisiblePos >= 0) {
                val product: GoodsInfoBean = adapter.data[firstVisiblePos]
                if (product.mimeType == 1) {
                    if (videoContainer.getChildAt(0) == null) {
                        // Playback starts at zero volume; only an empty container is attached, so
                        // an item already holding the player is left alone.
                        relationAssist.setDataSource(DataSource(videoPrefix + product.videoUrl)) // 设置播放地址
                        relationAssist.setVolume(
                            0f,
                            0f
                        )
                        // The position is captured so a later completion marks the right key even
                        // after firstVisiblePos has moved.
                        val startedPosition = firstVisiblePos
                        relationAssist.setOnPlayerEventListener { eventCode, bundle ->

                            DebugLogger.log("eventCode:", eventCode.toString() + "")
                            // The lambda uses the position captured when the listener was set.
                            when (eventCode) {
                                -99019 -> {
                                    bundle?.let {
                                        videoContainer!!.visibility = View.VISIBLE
                                        DebugLogger.log("eventCode:", "int_arg1" + it.getInt("int_arg1"))
                                    }

                                }
                                -99014 -> {
                                    // Marks this item as played, then posts the runnable that
                                    // chooses the next candidate.
                                    playedPositions[startedPosition] = true
                                    handler.post(autoPlayRunnable)
                                }
                            }
                        }
                        relationAssist.attachContainer(videoContainer) // 将容器传递到播放器内部
                        relationAssist.play(true)
                        // Marked true at once so autoPlayRunnable passes over it in this cycle.
                        playedPositions[firstVisiblePos] = true
                        playingPosition = firstVisiblePos
                    }
                } else {
                    // Changes the field itself, so when item 4 is not mimeType 1 and item 5 plays,
                    // firstVisiblePos stays 5 until the window is next recalculated.
                    firstVisiblePos++
                    if (layoutManager.itemCount - 1 >= firstVisiblePos) {
                        videoContainer =
                            adapter.getViewByPosition(firstVisiblePos, R.id.video_media) as ViewGroup?
                        if (videoContainer != null && firstVisiblePos >= 0) {
                            val product: GoodsInfoBean = adapter.data[firstVisiblePos]
                            if (product.mimeType == 1) {
                                if (videoContainer.getChildAt(0) == null) {
                                    relationAssist.setDataSource(DataSource(videoPrefix + product.videoUrl)) // 设置播放地址
                                    relationAssist.setVolume(
                                        0f,
                                        0f
                                    )
                                    val startedPosition = firstVisiblePos
                                    relationAssist.setOnPlayerEventListener { eventCode, bundle ->
                                        when (eventCode) {
                                            -99019 -> {
                                                videoContainer!!.visibility = View.VISIBLE

                                            }
                                            -99014 -> {
                                                playedPositions[startedPosition] = true
                                                handler.post(autoPlayRunnable)
                                            }
                                        }
                                    }
                                    relationAssist.attachContainer(videoContainer) // 将容器传递到播放器内部
                                    relationAssist.play(true)
                                    playedPositions[firstVisiblePos] = true
                                    playingPosition = firstVisiblePos
                                }
                            }
                        }

                    }

                }
            }
            // The last visible item's container is emptied unless that item holds the player.
            if (lastVisiblePos != playingPosition) {
                val videoContainer: ViewGroup? =
                    adapter.getViewByPosition(lastVisiblePos, R.id.video_media) as ViewGroup?
                videoContainer?.removeAllViews()
                videoContainer?.visibility = View.GONE
            }
            // 释放正在播放项之外的视频
            releaseVideosOutsideRange(recyclerView)
        }
    }

    /**
     * Resets the nested scroll now and posts the jump to position 0 so it runs after pending
     * layout; the jump is skipped when there is no data.
     */
    fun refreshAndScrollToTop() {
        try {
            feedsRecyclerView?.resetScroll()
            feedsRecyclerView?.post {
                if (!adapter.data.isNullOrEmpty()) {
                    feedsRecyclerView?.scrollToPosition(0)
                }
            }

        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {

        // Asks for page pageIndex of 20 items in categoryId; categoryId!! means the fragment must
        // have been given arguments.
        val params = ArrayMap<String, Any>()
        params["categoryId"] = categoryId!!
        params["pageCount"] = 20
        params["pageIndex"] = pageIndex

        mainService.getGoodsSummary(params, object : ResultCallback<GoodsResponse> {

            override fun onResult(t: GoodsResponse) {

                // An empty page ends load-more and leaves pageIndex unchanged, so the same page
                // would be asked for again.
                if (t.data.goodsList.isEmpty()) {
                    adapter.loadMoreModule.loadMoreEnd()
                    return
                }
                // Prefixes are refreshed from every non-empty page.
                adapter.setImgPrefix(checkPrefix(t.data.imgPrefix))
                adapter.setVideoPrefix(checkPrefix(t.data.videoPrefix))
                videoPrefix = t.data.videoPrefix

                // The first page replaces the data and passes fragIndex and the fragment to the
                // adapter; later pages are appended.
                if (pageIndex == 1) {
                    adapter.setNewInstance(t.data.goodsList.toMutableList())
                    adapter.setFragment(fragIndex, this@MainFeedsFragment)
                } else {
                    adapter.addData(t.data.goodsList)
                    // Notifies only the new range: 20 existing plus 20 new items gives start 20
                    // and count 20.
                    adapter.notifyItemRangeChanged(adapter.data.size - t.data.goodsList.size, t.data.goodsList.size)
                    // A page shorter than 20 items is treated as the last one.
                    if (t.data.goodsList.size < 20) {
                        adapter.loadMoreModule.loadMoreEnd()
                    } else {
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                }
                pageIndex++

            }

            override fun onError(code: Long, msg: String?, e: Throwable?, extra: String?) {   //加载出错
                // An error marks load-more as failed, so the user can retry the page.
                adapter.loadMoreModule.loadMoreFail()
            }

        })
    }

    /**
     * Inflates without a parent, and the root view must be a ChildRecyclerView. The layout manager
     * and arguments are set before initData starts the async load and initRecyclerView wires the
     * listeners. The adapter then observes the lifecycle.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            MainFeedsFragment::class.java.name,
            "com.galmeto.module_product.ui.main.fragment.MainFeedsFragment",
            container
        )
        val view = inflater.inflate(R.layout.product_fragment_feeds_list, null)
        val layoutManager = GridLayoutManager(context, 2)
        feedsRecyclerView = view as ChildRecyclerView
        feedsRecyclerView!!.layoutManager = layoutManager

        categoryId = arguments?.getInt("categoryId")
        fragIndex = arguments?.getInt("frag_index")
        // A view rebuilt on the same instance destroys the old player before making a new one, so
        // only one exists.
        if (::relationAssist.isInitialized) relationAssist.destroy()
        relationAssist = MainRelationAssist(context)

        initData()
        initRecyclerView()
        lifecycle.addObserver(adapter)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            MainFeedsFragment::class.java.name,
            "com.galmeto.module_product.ui.main.fragment.MainFeedsFragment"
        )
        return view
    }

    /**
     * The player is released here rather than in onDestroyView; a new view replaces it in
     * onCreateView instead.
     */
    override fun onDestroy() {
        super.onDestroy()
        relationAssist.destroy()
    }

    override fun onDestroyView() {
        // Cancels any pending auto-play step before the list and its adapter are released.
        handler.removeCallbacks(autoPlayRunnable)
        feedsRecyclerView?.adapter = null
        feedsRecyclerView = null
        super.onDestroyView()
    }

    /**
     * Loads the next page using the current pageIndex.
     */
    override fun onLoadMore() {
        initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DotFragmentManager.onViewCreated(this, view, savedInstanceState)
    }

    /**
     * Passes the hint to session tracing first, then reports visibility only while the fragment is
     * resumed.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(
            isVisibleToUser,
            MainFeedsFragment::class.java.name
        )
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed) {
            DotFragmentManager.onVisibilityChangedToUser(this, isVisibleToUser, true)
        }
    }

    /**
     * Stops the auto-play chain, pauses the player and empties its container, so nothing keeps
     * playing while the fragment is paused.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(
                MainFeedsFragment::class.java.name,
                isVisible
        )
        super.onPause()
        if (userVisibleHint) {
            DotFragmentManager.onVisibilityChangedToUser(this, false, false)
        }
        handler.removeCallbacks(autoPlayRunnable)
        relationAssist.pause()
        releasePlayingVideo()

    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
                MainFeedsFragment::class.java.name,
                "com.galmeto.module_product.ui.main.fragment.MainFeedsFragment"
        )
        super.onResume()
        if (userVisibleHint) {
            DotFragmentManager.onVisibilityChangedToUser(this, true, false)
        }
        // Playback resumes only after at least one scroll callback has run, using the controller's
        // current player state.
        if (scrolled) {
            resumePlayback(PlayerAssistController.getInstance().playerState)
        }
        NBSFragmentSession.fragmentSessionResumeEnd(
                MainFeedsFragment::class.java.name,
                "com.galmeto.module_product.ui.main.fragment.MainFeedsFragment"
        )
    }

    /**
     * Wraps the base onCreate in trace start and end calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(
                MainFeedsFragment::class.java.name
        )
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(
                MainFeedsFragment::class.java.name
        )
    }

    /**
     * Wraps the base onStart in session start and end calls.
     */
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
                MainFeedsFragment::class.java.name,
                "com.galmeto.module_product.ui.main.fragment.MainFeedsFragment"
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
                MainFeedsFragment::class.java.name,
                "com.galmeto.module_product.ui.main.fragment.MainFeedsFragment"
        )
    }

}
