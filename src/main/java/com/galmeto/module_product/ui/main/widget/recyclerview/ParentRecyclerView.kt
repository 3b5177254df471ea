/*
 * Couples an outer vertical list with a pager of inner ChildRecyclerView lists held in
 * childPagerContainer. The outer list scrolls until that container's top reaches stickyHeight, and
 * after that the inner list of the current page takes the scroll. Nested scrolls from a
 * ChildRecyclerView reach onNestedPreScroll, which decides how much of each dy the outer list
 * keeps. onScrolled keeps isTop and isBottom current, and touch dispatch, interception and
 * pre-scroll all read them. childPagerContainer must be set before nested scrolling starts, since
 * onNestedPreScroll dereferences it with !!, and innerViewPager must be set before any active
 * child can be found.
 */
package com.galmeto.module_product.ui.main.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonres.widget.swip.ASwipeRefreshLayout
import com.galmeto.module_product.R
import com.galmeto.module_product.ui.main.widget.manager.ScrollManager
import app.util3.DebugLogger

class ParentRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseRecyclerView(context, attrs, defStyleAttr), NestedScrollingParent3 {


    /**
     * Its top compared with stickyHeight decides the stuck state, and updateChildPagerHeight keeps
     * its height at this list's height minus stickyHeight.
     */
    private var childPagerContainer: View? = null

    /**
     * While this is null, findActiveChildRecyclerView returns null, so every step that hands work
     * to the active child does nothing.
     */
    private var innerViewPager: ViewPager? = null

    /**
     * Called from onScrollChanged only when the stuck state flips, with the new value.
     */
    private var stickyListener: ((Boolean) -> Unit)? = null

    /**
     * 是否吸顶
     */
    private var innerIsStickyTop = false

    /**
     * 内部的吸顶高度
     */
    private var stickyHeight = 0
    //滑到最底部
    var isBottom = false

    var lastScrollDy = 0

    /**
     * True when this list cannot scroll further up. onScrolled recomputes it, and it is also set
     * below before any scroll has happened.
     */
    var isTop = false

    init {

        overScrollMode = View.OVER_SCROLL_NEVER

        // Descendants cannot take focus, which in a RecyclerView would otherwise scroll the
        // focused child into view.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        isTop = true
    }


    /**
     * A true value means this list leaves the gesture to its children: onInterceptTouchEvent
     * returns false whenever it is set.
     */
    private var intercepted = false


    /**
     * 判断该滑动事件是否该子RecyclerView滑动，用于嵌套滑动使用。
     */
    fun shouldNotIntercept(rawY: Float, childRecyclerView: ChildRecyclerView?): Boolean {
        // Without a child list and an attached container, the child cannot claim the touch, so the
        // default interception applies.
        if (childRecyclerView == null || childPagerContainer == null || !ViewCompat.isAttachedToWindow(
                childPagerContainer!!
            )
        ) {
            DebugLogger.log("doNotInterceptTouch", "false ")
            return false
        }

        val childRecyclerViewLocation = intArrayOf(0, 0)
        childRecyclerView.getLocationOnScreen(childRecyclerViewLocation)

        // Both values are screen coordinates. For example, rawY 900 with the child list's top at
        // 600 is a touch inside the child list, so it is left to the child.
        if (rawY > childRecyclerViewLocation[1]) {
            DebugLogger.log("doNotInterceptTouch", "rawY > childRecyclerViewY:true " )
            return true
        }

        // Once the container is stuck, every touch is left to the child list, wherever it lands.
        if (childPagerContainer!!.top == stickyHeight) {
            DebugLogger.log("doNotInterceptTouch", "childPagerContainer!!.top == stickyHeight:true " )
            return true
        }
        DebugLogger.log("doNotInterceptTouch", "false ")
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DebugLogger.log("event 父rv", "dispatchTouchEvent: ")
        // Only under the isOverEMUI101 setting does pull-to-refresh follow isTop on each touch.
        // onScrolled re-enables it at the top, and this step turns it off elsewhere.
        if (CommonSetting.getInstance()
                .isOverEMUI101() && parent is ASwipeRefreshLayout
        ) {
            val swipeRefreshLayout =
                parent as ASwipeRefreshLayout
            if (isTop) {
                swipeRefreshLayout.isEnabled = true
            } else {
                swipeRefreshLayout.isEnabled = false
            }
        }

        return super.dispatchTouchEvent(ev)
    }


    /**
     * 返回正在显示状态的ChildRecyclerView对象。
     * @return 整个布局里面可能会存在多个ChildRecyclerView对象，但是此处只返回用户正在显示的。
     */
    fun findActiveChildRecyclerView(): ChildRecyclerView? {
        return innerViewPager?.let { viewPager ->
            val currentItem = viewPager.currentItem
            for (index in 0 until viewPager.childCount) {
                val child = viewPager.getChildAt(index)
                val layoutParams = child.layoutParams as ViewPager.LayoutParams
                // ViewPager.LayoutParams keeps each page's adapter position in a non-public field,
                // read here by reflection to match the page against currentItem.
                val positionField = layoutParams.javaClass.getDeclaredField("position")
                positionField.isAccessible = true
                val position = positionField.get(layoutParams) as Int
                if (!layoutParams.isDecor && currentItem == position) {
                    if (child is ChildRecyclerView) {
                        return child
                    }
                    // A page that is not itself a ChildRecyclerView can carry its inner list under
                    // this tag.
                    val savedChild = child.getTag(R.id.product_tag_saved_child_recycler_view)
                    if (savedChild is ChildRecyclerView) {
                        return savedChild
                    }
                }
            }
            null
        }
    }


    fun getInnerIsStickyTop(): Boolean {
        return innerIsStickyTop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        DebugLogger.log("event 父rv", "onInterceptTouchEvent: ")

        if (ev.action == MotionEvent.ACTION_DOWN) {
            val childRecyclerView = findActiveChildRecyclerView()
            // Under the isOverEMUI101 setting, intercepted is not recomputed here and keeps its
            // value from the last gesture, unless isTop clears it below.
            if (!CommonSetting.getInstance().isOverEMUI101()) {
                intercepted = shouldNotIntercept(ev.rawY, childRecyclerView)
            }
            // At the top, the outer list may intercept and drag itself. Elsewhere, a new touch
            // first halts any fling on both lists.
            if (isTop) {
                intercepted = false
            } else {
                stopFling()
                childRecyclerView?.stopFling()
            }
        }
        if (ev.action == MotionEvent.ACTION_MOVE) {
            if (isTop) {
                intercepted = false
            }
        }
        DebugLogger.log("onInterceptTouchEvent", "是否拦截 $intercepted")

        return !intercepted && super.onInterceptTouchEvent(ev)

    }


    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
    }

    /**
     * Takes from dy only what moves the container toward stickyHeight, and the child list scrolls
     * the rest.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        var consumeY = dy
        DebugLogger.log("onNestedPreScroll", "父rv consumeY$consumeY")
        if (target is ChildRecyclerView) {

            val scrollOffset = target.computeVerticalScrollOffset()
            //childPagerContainer没有到达顶端
            if (childPagerContainer!!.top > stickyHeight) {
                if (scrollOffset > 0) {
                    if (consumeY < 0) {
                        consumeY = 0
                    } else {
                        if (childPagerContainer!!.top - consumeY < stickyHeight) {
                            consumeY = childPagerContainer!!.top - stickyHeight
                        }
                    }
                } else {
                    if (childPagerContainer!!.top - consumeY < stickyHeight) {
                        consumeY = childPagerContainer!!.top - stickyHeight
                    }
                }
            } else if (childPagerContainer!!.top == stickyHeight) {
                // Container stuck. The child absorbs the scroll until its offset is used up, and
                // the outer list takes only the excess. For example, dy -80 with offset 30 gives
                // consumeY -50.
                if (-consumeY < scrollOffset) {
                    consumeY = 0
                } else {
                    consumeY += scrollOffset
                }
            }


            if (consumeY != 0) {
                consumed[1] = consumeY
                //自己来滚动
                if (!isTop) {
                    scrollBy(0, consumeY)
                } else {
                    val childRecyclerView = findActiveChildRecyclerView()
                    stopScroll()
                    childRecyclerView?.stopScroll()
                    DebugLogger.log("onInterceptTouchEvent", "父rv onNestedPreScroll$childRecyclerView")
                }


            }

        }
    }

    /**
     * No-op, so scroll the child leaves unconsumed is not passed on to this list.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
    }


    /**
     * Only ChildRecyclerView targets start nested scrolling here, which makes the cast-free checks
     * in onNestedPreScroll hold.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return target is ChildRecyclerView
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        DebugLogger.log("event 父rv", "onTouchEvent: ")
        return super.onTouchEvent(event)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {

    }

    override fun onStopNestedScroll(target: View, type: Int) {
    }


    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val childRecyclerView = findActiveChildRecyclerView()
        // Keeps the active child's view of the scroll state in line with this list on every scroll
        // step.
        childRecyclerView?.syncParentScrollState(scrollState)

        DebugLogger.log(
            "onScrollChanged",
            " Parent velocityY：$l computeVerticalScrollOffset：${computeVerticalScrollOffset()}"
        )
        //处理吸顶的逻辑
        val isStickTop = childPagerContainer?.top == stickyHeight
        // The listener fires only on a change. A null container counts as not stuck.
        if (isStickTop != innerIsStickyTop) {
            innerIsStickyTop = isStickTop
            stickyListener?.invoke(isStickTop)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        val childRecyclerView = findActiveChildRecyclerView()
        //手动改变速度
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // When this list stops with downward-scrolling velocity left, that velocity is passed
            // on as a fling to the active child.
            val velocityY = velocityY

            DebugLogger.log(
                "onScrollStateChanged",
                " Parent velocityY：$velocityY computeVerticalScrollOffset：${computeVerticalScrollOffset()}"
            )
            if (velocityY > 0 && childRecyclerView != null) {
                childRecyclerView.fling(0, velocityY)
            }
        }
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)

        DebugLogger.log("onScrolled", "parent dy: $dy")

        lastScrollDy = dy
        if (!canScrollVertically(1)) {
            isTop = false
            isBottom = true

            DebugLogger.log("onInterceptTouchEvent", "bottom: true")
        } else {
            isTop = false
            isBottom = false

        }



        // Net result: isTop is true exactly when upward scrolling is impossible, and isBottom is
        // true only when the list is off the top and cannot scroll down. A list that fits entirely
        // on screen counts as top, not bottom.
        if (!canScrollVertically(-1)) {
            isTop = true
            isBottom = false

            DebugLogger.log("onInterceptTouchEvent", "top: true")

            // Reaching the top turns the ScrollManager's scrolling back on, under the
            // isOverEMUI101 setting only.
            if (CommonSetting.getInstance()
                    .isOverEMUI101() && layoutManager is ScrollManager
            ) {
                (layoutManager as ScrollManager).setScrollEnabled(true)
            }

        } else {
            isTop = false
            isBottom = !canScrollVertically(1)
        }

        if (CommonSetting.getInstance()
                .isOverEMUI101()
        ) {
            if (parent is ASwipeRefreshLayout) {
                val swipeRefreshLayout =
                    parent as ASwipeRefreshLayout
                // Only turns refresh on and clears any running refresh. Turning it off is left to
                // dispatchTouchEvent.
                if (isTop) {
                    swipeRefreshLayout.isEnabled = isTop
                    swipeRefreshLayout.isRefreshing=false
                }
            }
        }


    }


    fun setStickyListener(stickyListener: ((Boolean) -> Unit)) {
        this.stickyListener = stickyListener
    }

    fun setChildPagerContainer(childPagerContainer: View) {
        if (this.childPagerContainer != childPagerContainer) {
            this.childPagerContainer = childPagerContainer
            // Posted so that the size is read after layout, when this list's height is known.
            post { updateChildPagerHeight() }
        }
    }

    fun setInnerViewPager(innerViewPager: ViewPager?) {
        this.innerViewPager = innerViewPager
    }


    fun setInnerIsStickyTop(innerIsStickyTop: Boolean) {
        this.innerIsStickyTop = innerIsStickyTop
    }

    fun setStickyHeight(stickyHeight: Int) {
        // The posted scrollBy makes up for the difference in sticky height. For example, moving
        // from 0 to 150 gives changeHeight -150, which scrolls content back by 150.
        val changeHeight = this.stickyHeight - stickyHeight
        this.stickyHeight = stickyHeight
        updateChildPagerHeight()
        //吸顶高度变化后,按高度差补偿滚动距离
        post {
            scrollBy(0, changeHeight)
        }
    }

    fun updateChildPagerHeight() {
        if (this.childPagerContainer != null) {
            val layoutParams =
                childPagerContainer!!.layoutParams
            // For example, a list height of 2000 and stickyHeight 150 give 1850, so the stuck
            // container ends at this list's bottom edge. Layout params are reassigned only when
            // the height changes.
            val height = height - stickyHeight
            if (height != layoutParams.height) {
                layoutParams.height = height
                childPagerContainer!!.layoutParams = layoutParams
            }
        }
    }

    /** Back to the top: the inner list of the current page is scrolled to its first item. */
    fun resetChildPosition() {
        findActiveChildRecyclerView()?.scrollToPosition(0)
    }
}
