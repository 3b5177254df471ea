/*
 * Turns touch events on a danmaku view into click, long-click and view-click callbacks.
 * handleTouch passes each event to a GestureDetector whose listener hit-tests the view's visible
 * danmakus through findDanmakusAt and hands any hits to the view's OnDanmakuClickListener. The
 * view's X and Y offsets, read on down and on long press, widen the touch point into a small
 * rectangle for that test, and hitRect is reused as scratch space for every item.
 */
package app.danmaku.gesture;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;

/**
 * 手势处理器
 * 统一管理弹幕视图的所有手势交互，处理触摸事件并分发给相应的回调
 *
 */
public class DanmakuGestureHandler {

    /**
     * X偏移量
     */
    public float xOff;
    /**
     * Y偏移量
     */
    public float yOff;

    /**
     * 关联的弹幕视图
     */
    public IDanmakuView view;
    
    /**
     * 点击命中矩形区域
     */
    public RectF hitRect;

    /**
     * 手势检测器
     */
    public final GestureDetector detector;
    /**
     * 手势监听器
     */
    public final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returns true only when a click listener is set; otherwise the down event is reported
            // as not handled, and the offsets are not refreshed.
            if (view != null && view.getOnDanmakuClickListener() != null){
                xOff = view.getXOff();
                yOff = view.getYOff();
                return true;
            }
            return false;
        }



        /**
         * 处理长按事件
         * 当用户长按屏幕时触发，查找并处理被长按的弹幕。
         */
        @Override
        public void onLongPress(MotionEvent e) {
            // Reads the offsets again because a long press is reported without a further down
            // event.
            if (view.getOnDanmakuClickListener() == null) return;
            xOff = view.getXOff();
            yOff = view.getYOff();
            IDanmakus result = findDanmakusAt(e.getX(), e.getY());
            if (result != null && !result.isEmpty()) {
                handleDanmakuClick(result, true);
            }
        }

        /**
         * 处理单击确认事件
         * 当用户确认是单击操作时触发，查找并处理被点击的弹幕，若弹幕点击未被处理则触发视图点击。
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Uses the offsets stored by onDown for the hit test, and falls back to onViewClick
            // when no danmaku was hit or the listener returned false.
            boolean res = false;
            
            // 查找被点击位置的弹幕
            IDanmakus result = findDanmakusAt(e.getX(), e.getY());
            if (result != null && !result.isEmpty()) {
                res = handleDanmakuClick(result, false);
            }
            
            // 如果弹幕点击未处理，则触发视图点击回调
            if (!res) {
                res = handleViewClick();
            }
            return res;
        }
    };

    public DanmakuGestureHandler(IDanmakuView danmakuView) {
        view = danmakuView;
        hitRect = new RectF();
        detector = new GestureDetector(((View) danmakuView).getContext(), gestureListener);
    }

    /**
     * 创建手势处理器
     * 
     * @param danmakuView 弹幕视图实例
     * @return 手势处理器实例
     */
    public synchronized static DanmakuGestureHandler create(IDanmakuView danmakuView) {
        return new DanmakuGestureHandler(danmakuView);
    }

    /**
     * 处理触摸事件
     * 将触摸事件传递给手势检测器进行处理。
     * 
     * @param ev 触摸事件
     * @return 事件是否被处理
     */
    public boolean handleTouch(MotionEvent ev) {
        return detector.onTouchEvent(ev);
    }

    /**
     * 处理弹幕点击事件
     * 根据点击类型调用相应的弹幕点击回调。
     * 
     * @param elements 被点击的弹幕元素
     * @param longClick 是否为长按
     * @return 事件是否被处理
     */
    public final boolean handleDanmakuClick(IDanmakus elements, boolean longClick) {
        // Returns false when no listener is set, and otherwise whatever the chosen listener
        // callback returns.
        boolean res = false;
        IDanmakuView.OnDanmakuClickListener cl = view.getOnDanmakuClickListener();
        if (cl != null) {
            if (longClick) {
                res = cl.onDanmakuLongClick(elements);
            } else  {
                res = cl.onDanmakuClick(elements);
            }
        }
        return res;
    }

    /**
     * 处理视图点击事件
     * 当未点击到弹幕时，触发视图的点击回调。
     * 
     * @return 事件是否被处理
     */
    public final boolean handleViewClick() {
        boolean res = false;
        IDanmakuView.OnDanmakuClickListener cl = view.getOnDanmakuClickListener();
        if (cl != null) {
            res = cl.onViewClick(view);
        }
        return res;
    }

    /**
     * 根据触摸位置查找被点击的弹幕
     * 遍历当前可见的弹幕，检查以触摸点为中心、按偏移量扩展的矩形是否与弹幕的边界矩形相交。
     * 
     * @param x 触摸点的X坐标
     * @param y 触摸点的Y坐标
     * @return 包含被点击弹幕的弹幕列表，如果没有则返回空列表
     */
    public IDanmakus findDanmakusAt(float x, float y) {
        // Builds the search rectangle from the touch point and offsets: touch (100, 50) with xOff
        // 10 and yOff 5 gives (90, 45, 110, 55). An empty or null visible list gives an empty
        // result rather than null.
        IDanmakus result = new Danmakus();
        hitRect.setEmpty();
        IDanmakus danmakuList = view.getCurrentVisibleDanmakus();
        if (danmakuList == null || danmakuList.isEmpty()) {
            return result;
        }
        danmakuList.forEachSync(new IDanmakus.DefaultConsumer<BaseDanmaku>() {

            @Override
            public int accept(BaseDanmaku item) {
                if (item != null) {
                    // 设置弹幕的点击区域
                    float left = item.getLeft();
                    float top = item.getTop();
                    float right =item.getRight();
                    float bottom = item.getBottom();
                    // Reset from the item's bounds on every pass, because intersect below shrinks
                    // hitRect to the overlap when it returns true.
                    hitRect.set(left, top, right, bottom);
                    // 检查触摸区域是否与弹幕区域相交
                    if (hitRect.intersect(x - xOff, y - yOff, x + xOff, y + yOff)) {
                        result.addItem(item);
                    }
                }
                // Returning 0 continues the walk, so every visible danmaku that overlaps is
                // collected, not only the first.
                return 0;
            }
        });
        return result;
    }
}
