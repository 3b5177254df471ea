// Stand-in for Android-PickerView's WheelView (com.contrarywind): a vertical wheel of text items.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private boolean cyclic = true;
    private int currentItem;
    private int gravity = Gravity.CENTER;
    /** Scroll offset in pixels from the current item, while dragging. */
    private float offset;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector detector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        centerPaint.setTextSize(18 * density);
        centerPaint.setColor(0xFF2A2A2A);
        outerPaint.setTextSize(16 * density);
        outerPaint.setColor(0xFFA8A8A8);
        linePaint.setColor(0xFFD5D5D5);
        linePaint.setStrokeWidth(density);
        // Only onDown and onScroll are handled, so a fling adds no inertia and the snap on
        // ACTION_UP happens at once; the library's wheel keeps spinning after a fling and snaps
        // with an animation.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offset += dy;
                settle(false);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        offset = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        int count = count();
        if (count == 0) return 0;
        return cyclic ? ((currentItem % count) + count) % count : Math.max(0, Math.min(currentItem, count - 1));
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * 2.2f;
    }

    /** Moves whole items out of the offset; at the end, snaps to the nearest item. */
    private void settle(boolean snap) {
        float h = itemHeight();
        int steps = snap ? Math.round(offset / h) : (int) (offset / h);
        currentItem += steps;
        offset -= steps * h;
        int count = count();
        if (!cyclic && count > 0) {
            if (currentItem < 0) { currentItem = 0; offset = 0; }
            if (currentItem > count - 1) { currentItem = count - 1; offset = 0; }
        }
        if (snap) offset = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            settle(true);
            invalidate();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) return;
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) index = ((index % count) + count) % count;
            else if (index < 0 || index >= count) continue;
            Object item = adapter.getItem(index);
            // Uses toString alone; the library's wheel shows an IPickerViewData item by its picker
            // text and pads an Integer to two digits.
            String text = item == null ? "" : item.toString();
            float y = centerY + i * h - offset;
            Paint paint = Math.abs(y - centerY) < h / 2 ? centerPaint : outerPaint;
            float width = paint.measureText(text);
            float x;
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT: x = getPaddingLeft(); break;
                case Gravity.RIGHT: x = getWidth() - getPaddingRight() - width; break;
                default: x = (getWidth() - width) / 2f;
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
