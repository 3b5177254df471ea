/*
 * Horizontal list that keeps its own side-to-side drags when nested in a scrolling parent. On
 * ACTION_DOWN it records the raw screen point and tells every ancestor not to intercept. On each
 * ACTION_MOVE it measures the distance from that point and either keeps that request or withdraws
 * it, letting the ancestors take the gesture.
 */
package com.galmeto.module_product.ui.main.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 解决与父控件的横向滑动冲突。
 */
class HorizontalRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RecyclerView(context, attrs, defStyleAttr) {

    //系统的最小滑动距离
    private val touchSlop: Int

    //按下时保存的坐标
    private var downRawX: Float
    private var downRawY: Float

    companion object {}

    init {
        downRawX = 0f
        downRawY = 0f
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                //记录按下的坐标
                downRawX = abs(ev.rawX)
                downRawY = abs(ev.rawY)

                //按下时，请求父控件不要拦截事件
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val rawX = abs(ev.rawX)
                val rawY = abs(ev.rawY)
                //计算x轴和y轴上各自移动的距离
                val moveX = abs(rawX - downRawX)
                val moveY = abs(rawY - downRawY)
                // The test favours horizontal: a drag of 30 px across and 50 px down keeps the
                // gesture here, since 30 is more than 25. Once an ancestor does intercept, this
                // view gets ACTION_CANCEL and no further moves, so giving up the gesture is final.
                if (moveX > moveY / 2) {
                    //水平滑动 交给本控件处理
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    //不处理 交给父控件处理
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            else -> {
            }
        }
        //交给父类处理即可
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return super.onTouchEvent(ev)
    }

}
