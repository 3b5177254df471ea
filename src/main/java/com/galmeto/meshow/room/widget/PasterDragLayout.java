/*
 * Lets the user drag a sticker within its parent. onMeasure caches the view and parent sizes, and
 * onTouchEvent moves the view with the finger while clamping it to the parent. On release it
 * reports a removal when the top edge ends in the top strip, and otherwise the final position as
 * fractions of the parent. A touch that never passes the movement threshold counts as a click.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;

/**
 * 支持拖动的贴纸
 */
public class PasterDragLayout extends PasterLayout {

    public final static String TAG = PasterDragLayout.class.getSimpleName();

    public PasterListener listener;

    public int viewWidth;
    public int viewHeight;

    public int parentWidth;
    public int parentHeight;

    public float downX;
    public float downY;

    /**
     * The only constructor replaces this default with its argument.
     */
    public int topRemoveAreaHeight = Util.dpToPx(66.0F); //顶部“干掉”区域的高度

    public int endLeft;
    public int endTop;

    public boolean isDrag = false;
    /**
     * dragStarted makes onDragStart fire at most once per gesture; isDrag tells a drag apart from
     * a click on release.
     */
    public boolean dragStarted = false;

    public PasterDragLayout(Context context, int pasterId, int pasterType, int topRemoveAreaHeight, String pasterPath, PasterListener listener) {
        super(context, pasterId, pasterType, pasterPath);
        this.listener = listener;
        this.topRemoveAreaHeight = topRemoveAreaHeight;
    }

    /**
     * 贴纸被拖拽移动、松手时，发送贴纸拖拽结束的比例
     * @param pasterListener
     */
    private void notifyDragEnd(float posX, float posY, PasterListener pasterListener) {
        pasterListener.onDragEnd(pasterId, posX, posY);
    }

    /**
     * 点击可以点击的贴纸
     */
    private void notifyPasterClick(PasterListener pasterListener) {
        pasterListener.onPasterClick(pasterId, pasterPath);
    }

    /**
     * 贴纸被拖拽到顶部区域
     * @param pasterListener
     */
    private void notifyDragRemove(PasterListener pasterListener) {
        pasterListener.onDragRemove(pasterId);
    }

    /**
     * posX is the left edge over the parent width, and posY is measured from the bottom of the top
     * strip over the height below it. Example: a 1000 x 1200 parent, a 200 px strip, endLeft 250
     * and endTop 700 give posX 0.25 and posY 500 / 1000 = 0.5. The division is in float, so a zero
     * denominator yields infinity or NaN rather than an exception.
     */
    public final void sendDragEndPosition() {
        float posX = endLeft * 1.0F / parentWidth;
        float posY = (endTop - topRemoveAreaHeight) * 1.0F / (parentHeight - topRemoveAreaHeight);
        DebugLogger.debug(TAG, "calculateAndSendPos posX ACTION_UP posX = " + posX + " posY = " + posY
                + " endLeft = " + endLeft + " endTop = " + endTop + " parentHeight = " + parentHeight + " mTopRemoveAreaHeight = " + topRemoveAreaHeight);
        EmptyUtil.ifNotEmpty(listener, pasterListener -> notifyDragEnd(posX, posY, pasterListener));
    }

    public void reset() { //释放引用
        pasterId = 0;
        listener = null;
    }

    public final void sendDragRemove() {
        DebugLogger.debug(TAG, "sendDragRemove mPasterId = " + pasterId + " endTop = " + endTop);
        EmptyUtil.ifNotEmpty(listener, pasterListener -> notifyDragRemove(pasterListener));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // The parent sizes are whatever the parent last measured; without a ViewGroup parent, the
        // previous values (initially 0) are kept.
        if (getParent() != null && getParent() instanceof ViewGroup) {
            parentWidth = ((ViewGroup) getParent()).getMeasuredWidth();
            parentHeight = ((ViewGroup) getParent()).getMeasuredHeight();
        }
        DebugLogger.debug(TAG, "onMeasure width = " + viewWidth + " height = " + viewHeight
                + " parentWidth = " + parentWidth + " parentHeight = " + parentHeight + " mTopRemoveAreaHeight = " + topRemoveAreaHeight);
    }

    /**
     * Returns true for every event while enabled, so the rest of the gesture keeps arriving here;
     * when disabled it returns false, after the parent class has still seen the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                dragStarted = false;
                // These coordinates are relative to this view, and each move relayouts the view,
                // so the offset below is how far the finger has left its grab point.
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float offsetX = event.getX() - downX;
                float offsetY = event.getY() - downY;
                // Movements of 5 px or less on both axes are ignored, which is what lets a short
                // tap still count as a click.
                if (Math.abs(offsetX) > 5 || Math.abs(offsetY) > 5) {
                    // Each bound is clamped while keeping the size. Example: parent width 1080,
                    // view width 200 and computed left 950 give right 1150, so right becomes 1080
                    // and left becomes 880.
                    int left = (int) (getLeft() + offsetX);
                    int right = left + viewWidth;
                    int top = (int) (getTop() + offsetY);
                    int bottom = top + viewHeight;
                    //限制边界
                    if (left < 0) {
                        left = 0;
                        right = left + viewWidth;
                    }
                    if (right > parentWidth) {
                        right = parentWidth;
                        left = right - viewWidth;
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + viewHeight;
                    }
                    if (bottom > parentHeight) {
                        bottom = parentHeight;
                        top = bottom - viewHeight;
                    }
                    layout(left, top, right, bottom);
                    endLeft = left;
                    endTop = top;
                    isDrag = true;
                    if (!dragStarted) {
                        dragStarted = true;
                        EmptyUtil.ifNotEmpty(listener, pasterListener -> pasterListener.onDragStart());
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                dragStarted = false;
                DebugLogger.debug(TAG, "onTouchEvent ACTION_UP endLeft = " + endLeft + " endTop = " + endTop
                        + " mTopRemoveAreaHeight = " + topRemoveAreaHeight + " isDrag = " + isDrag + " mPasterId = " + pasterId);
                // The strip test uses the top edge only: endTop 150 with a 200 px strip removes
                // the sticker even if most of it lies below the strip.
                if (isDrag) {
                    //当前贴纸拖动进顶部区域
                    if (endTop < topRemoveAreaHeight) {
                        sendDragRemove();
                    } else {
                        sendDragEndPosition();
                    }
                } else {
                    //点击贴纸，进行相应操作
                    if (pasterType == 0) { //可以点击的贴纸
                        // Only stickers of type 0 report clicks; for other types a tap does
                        // nothing.
                        EmptyUtil.ifNotEmpty(listener, pasterListener -> notifyPasterClick(pasterListener));
                    }
                }
                isDrag = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                dragStarted = false;
                isDrag = false;
                EmptyUtil.ifNotEmpty(listener, pasterListener -> pasterListener.onDragCancel());
                break;
        }
        return true;
    }

    /**
     * Within a gesture, onDragStart comes at the first move past the threshold. On release, either
     * onDragRemove or onDragEnd follows, or onPasterClick for an undragged type 0 sticker. A
     * cancel sends onDragCancel instead.
     */
    public interface PasterListener {

        /**
         * 贴纸可以拖动时，贴纸被点中了
         * @param pasterId
         */
        void onPasterClick(int pasterId, String pasterPath);

        /**
         * 可拖动贴纸开始被拖拽
         */
        void onDragStart();

        /**
         * 贴纸拖动被取消
         */
        void onDragCancel();

        /**
         * 贴纸拖动结束
         * @param pasterId
         * @param posX
         * @param posY
         */
        void onDragEnd(int pasterId, float posX, float posY);

        /**
         * 贴纸拖动进顶部区域
         * @param pasterId
         */
        void onDragRemove(int pasterId);
    }
}
