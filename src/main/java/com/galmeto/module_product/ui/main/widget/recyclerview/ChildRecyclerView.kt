/*
 * Inner vertical list that sits on a page of a ViewPager inside a ParentRecyclerView and decides,
 * gesture by gesture, whether the outer list or this one scrolls. Every touch and scroll hook
 * branches on CommonSetting's isOverEMUI101 flag. On that path, dispatchTouchEvent, onScrolled and
 * onScrollStateChanged share atTop and the down coordinates. They switch the outer layout
 * manager's scrollEnabled when it is a ScrollManager, and they ask ancestors not to intercept.
 * Otherwise onInterceptTouchEvent records the down point, onTouchEvent fixes the gesture's
 * direction once, and an idle stop at the top passes the fling on to the outer list found by
 * bindParentRecyclerView.
 */
package com.galmeto.module_product.ui.main.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.module_product.R
import com.galmeto.module_product.ui.main.widget.manager.ScrollManager
import app.util3.DebugLogger
import kotlin.math.abs

/**
 *    子RecyclerView，嵌套在 ParentRecyclerView 中
 */
class ChildRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseRecyclerView(context, attrs, defStyleAttr) {

    /**
     * Minimum finger travel, in pixels, before a move counts as vertical or horizontal. It is a
     * fixed 10 on the isOverEMUI101 path and the system's scaled slop otherwise.
     */
    private val touchSlop: Int

    /**
     * Raw screen coordinates of the last ACTION_DOWN, written by dispatchTouchEvent on the
     * isOverEMUI101 path and by onInterceptTouchEvent otherwise; every move distance is measured
     * from here.
     */
    private var downRawX = 0f
    private var downRawY = 0f

    //滑到顶部的标志
    private var atTop = true

    private var scrollDy = 0

    //记录滑动方向 0:未知 1:垂直滑动 2:水平滑动
    private var scrollDirection = 0

    companion object {}

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = if (CommonSetting.getInstance().isOverEMUI101) {
            10
        } else {
            configuration.scaledTouchSlop
        }
    }

    // ---------------- ---- 子RecyclerView 找到父级 RecyclerView  ----- start------- ----------------
    //绑定父级RV。
    private var parentRecyclerView: ParentRecyclerView? = null
    /**
     * Walks up the ancestors until it meets a ParentRecyclerView, so one must exist above this
     * list. Each ViewPager passed is remembered, with the last one winning, and the view directly
     * below it on the path is tagged with this list. For ParentRecyclerView > container >
     * ViewPager > this, the pager's child is this list itself, so nothing is tagged. The outer
     * list then gets the pager through setInnerViewPager and the container through
     * setChildPagerContainer, and it is stored for the fling hand-offs.
     */
    fun bindParentRecyclerView() {
        var viewParent = parent as View
        var child: View = this
        var viewPager: ViewPager? = null

        while (true) {
            if (viewParent is ViewPager) {
                if(child != this){
                    child.setTag(R.id.product_tag_saved_child_recycler_view, this)
                }
                viewPager = viewParent
            } else if (viewParent is ParentRecyclerView) {
                viewParent.setInnerViewPager(viewPager)
                viewParent.setChildPagerContainer(child)
                parentRecyclerView = viewParent
                break
            }
            child = viewParent
            viewParent = viewParent.parent as View
        }
    }
    // ---------------- ---- 子RecyclerView 找到父级 RecyclerView  ----- end------- ----------------

    /**
     * 事件分发
     * 仅 EMUI 10.1 以上：根据滑动方向决定是否允许父控件拦截事件
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        DebugLogger.log("event 子rv", "dispatchTouchEvent: ")
        if (CommonSetting.getInstance().isOverEMUI101) {
            val rawX = event.rawX
            val rawY = event.rawY
            if (event.action == MotionEvent.ACTION_DOWN) {
                downRawX = rawX
                downRawY = rawY
            }
            //计算x轴和y轴上各自移动的距离
            val moveX = abs(rawX - downRawX)
            // The block below assumes a fixed nesting: this list, a pager, one container, then the
            // outer list. It acts only on a clearly vertical move: from a down at (100, 500) to
            // (104, 520) with slop 10, moveY 20 beats both moveX 4 and the slop.
            val moveY = abs(rawY - downRawY)
            //如果父级是 ParentRecyclerView
            if (parent.parent.parent is ParentRecyclerView && moveY > moveX
                && moveY > touchSlop
            ) {
                val parentRV = parent.parent.parent as ParentRecyclerView
                //父RV吸顶时，子列表在顶部才允许父RV滑动
                if (parentRV.getInnerIsStickyTop()) {
                    // When the outer list is pinned, the inner list's position decides. At the top
                    // the outer list may scroll again; otherwise its layout manager is frozen and
                    // ancestors are told not to intercept, so the drag scrolls this list.
                    if (atTop) {
                        if (parentRV.layoutManager is ScrollManager) {
                            (parentRV.layoutManager as ScrollManager).scrollEnabled = true
                        }
                    } else {
                        if (parentRV.layoutManager is ScrollManager) {
                            (parentRV.layoutManager as ScrollManager).scrollEnabled = false
                        }
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                } else {
                    if (!atTop) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            } else {
                // Horizontal or still-small moves hand the decision back to the pager, which may
                // then intercept a page swipe.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so a page that is attached again registers itself with the outer
        // list again.
        bindParentRecyclerView()
    }

    // ---------------- ---- 以下为触摸事件的具体处理  ----- start------- ----------------
    /**
     * 按下时重置滑动方向；非 EMUI 10.1 以上时记录按下坐标
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        DebugLogger.log("event 子rv", "onInterceptTouchEvent: ")

        //按下时
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with an unknown direction, which the older path in onTouchEvent
            // needs in order to pick one again.
            scrollDirection = 0
            if (!CommonSetting.getInstance().isOverEMUI101) {

                downRawX = ev.rawX
                downRawY = ev.rawY

                handleActionDown()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 滑动状态变化时，同步父RV的滑动开关或把惯性交给父RV
     */
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        /**
         * EMUI 版本 > 10.1.0
         */
        if (CommonSetting.getInstance().isOverEMUI101) {
            // The cast requires the direct parent to be a MainScrollViewPager.
            if (state == RecyclerView.SCROLL_STATE_IDLE || state == RecyclerView.SCROLL_STATE_DRAGGING) {
                //空闲或拖动时，恢复父控件对事件的拦截
                parent.requestDisallowInterceptTouchEvent(false)
                (parent as MainScrollViewPager).requestFocus()
            }
            // In every scroll state, the outer list's scroll switch is re-synced with atTop while
            // it is pinned; when it is not pinned the switch is left as is.
            val parentRV = parent.parent.parent as ParentRecyclerView

            if (parentRV.getInnerIsStickyTop()) {
                if (atTop) {
                    if (parentRV.layoutManager is ScrollManager) {
                        (parentRV.layoutManager as ScrollManager).scrollEnabled = true
                    }
                } else {
                    if (parentRV.layoutManager is ScrollManager) {
                        (parentRV.layoutManager as ScrollManager).scrollEnabled = false
                    }
                }
            }
            /**
             * EMUI 版本 < 10.1.0
             */
        } else {
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                //直接松手
                val velocityY = velocityY
                //向下滚 且 滚到顶
                if (velocityY < 0 && computeVerticalScrollOffset() == 0
                ) {
                    // Older path: when this list comes to rest at offset 0 with a negative
                    // velocityY, that velocity is passed on so the outer list keeps moving.
                    parentRecyclerView?.fling(0, velocityY)
                }
            }
        }
    }


    /**
     * EMUI 版本 > 10.1.0
     * 记录是否滑到顶部；到底时由当前列表处理事件，到顶时恢复父RV滑动并把惯性交给父RV
     */
    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if (CommonSetting.getInstance().isOverEMUI101) {
            DebugLogger.log("onScrolled", "parent dy: $dy")
            scrollDy = dy

            //判断是否滑动到底部
            if (!canScrollVertically(1)) {
                atTop = false
                //由当前列表处理触摸事件
                parent.requestDisallowInterceptTouchEvent(true)
                Log.i("onInterceptTouchEvent", "bottom: true")
            } else {
                atTop = false
            }

            //判断是否滑动到顶部
            if (!canScrollVertically(-1)) {
                // atTop ends up true only when the list cannot scroll further up.
                atTop = true
                val parentRV = parent.parent.parent as ParentRecyclerView
                //在滑动到顶时，恢复父RV滑动
                if (parentRV.layoutManager is ScrollManager
                ) {
                    (parentRV.layoutManager as ScrollManager).scrollEnabled = true
                }
                // Hands a quarter of velocityY to the outer list, so an inner fling at -4000 that
                // reaches the top continues outside at -1000.
                parentRecyclerView?.fling(0, velocityY / 4)

                Log.i("onInterceptTouchEvent", "top: true")
            } else {
                atTop = false
            }
        }
    }


    /**
     * 移动时判断滑动方向
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        DebugLogger.log("event 子rv", "onTouchEvent: ")

        if (ev.action == MotionEvent.ACTION_MOVE) {
            /**
             * EMUI 版本 > 10.1.0
             */
            if (CommonSetting.getInstance().isOverEMUI101) {
                val rawX = ev.rawX
                val rawY = ev.rawY
                //计算x轴和y轴上各自移动的距离
                val moveX = abs(rawX - downRawX)
                val moveY = abs(rawY - downRawY)
                // On this path the direction is judged again on every move. A horizontal move is
                // reported on parent.parent, so it blocks only the ancestors above the pager, and
                // the pager can still take the swipe. A vertical move blocks the pager too.
                if (moveX > moveY && moveX > touchSlop) {
                    scrollDirection = 2
                    DebugLogger.log("event 子rv", "onTouchEvent: 水平滑动")
                    parent.parent.requestDisallowInterceptTouchEvent(true)
                } else if (moveY > moveX && moveY > touchSlop) {
                    scrollDirection = 1
                    parent.requestDisallowInterceptTouchEvent(true)
                    DebugLogger.log("event 子rv", "onTouchEvent: 垂直滑动")
                }
                /**
                 * EMUI 版本 < 10.1.0
                 */
            } else {
                //如果手势未定义
                if (this.scrollDirection == 0) {
                    // The older path decides once per gesture: after scrollDirection is set, later
                    // moves skip this check until the next ACTION_DOWN resets it. Only a vertical
                    // result blocks ancestors.
                    val rawX = ev.rawX
                    val rawY = ev.rawY
                    //计算x轴和y轴上各自移动的距离
                    val moveX = abs(rawX - downRawX)
                    val moveY = abs(rawY - downRawY)
                    if (moveX > moveY && moveX > touchSlop) {
                        scrollDirection = 2
                        DebugLogger.log("event 子rv", "onTouchEvent: 水平滑动")
                    } else if (moveY > moveX && moveY > touchSlop) {
                        this.scrollDirection = 1
                        parent.requestDisallowInterceptTouchEvent(true)
                        DebugLogger.log("event 子rv", "onTouchEvent: 垂直滑动")
                    }
                }
            }
        }
        // Without a parent, the event is consumed without reaching RecyclerView's own handling.
        if (parent == null) {
            return true
        }
        // A NullPointerException from the base handling is logged, and the event is reported as
        // not handled.
        try {
            return super.onTouchEvent(ev)
        } catch (e: NullPointerException) {
            DebugLogger.log("NullPointerException", "onTouchEvent: NullPointerException")
        }
        return false
    }
    // ---------------- ---- 以上为触摸事件的具体处理  ----- end------- ----------------


    private var parentScrollListener: OnScrollListener? = null
    private var lastParentScrollState = SCROLL_STATE_IDLE

    /** Told of the outer list's scrolling, with this list as the one whose items are shown. */
    fun setMParentScrollListener(listener: OnScrollListener?) {
        parentScrollListener = listener
    }

    /** The outer list scrolled (it reports its scroll state with each move). */
    override fun syncParentScrollState(state: Int) {
        super.syncParentScrollState(state)
        // Every report from the outer list is forwarded as a zero-distance scroll, but a state
        // change is forwarded only when it differs from the last one. For IDLE, DRAGGING,
        // DRAGGING, SETTLING, the listener gets four onScrolled calls and two onScrollStateChanged
        // calls, since the initial IDLE already matches.
        parentScrollListener?.onScrolled(this, 0, 0)
        if (state != lastParentScrollState) {
            lastParentScrollState = state
            parentScrollListener?.onScrollStateChanged(this, state)
        }
    }

    /** Stops any scroll in progress and forgets where the last one left this list. */
    fun resetScroll() {
        stopFling()
        // With atTop true, the next vertical drag while the outer list is pinned lets the outer
        // list scroll first.
        atTop = true
        scrollDy = 0
    }
}
