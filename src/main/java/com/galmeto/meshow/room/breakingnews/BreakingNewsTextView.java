/*
 * Renders a breaking-news ticker. On show() it asks the data source to build a list of text and
 * icon draw items, measures their total width, paints them once into an offscreen bitmap, then
 * slides that bitmap leftwards frame by frame in onDraw. The scroll state (resetOffset,
 * scrollOffset, textX, scrollGap, scrollLimit, running) lives in the MarqueeTextView base;
 * measureContent sets it and onDraw advances it. The height cached in onMeasure sizes the buffer,
 * so layout must happen before the first draw. A listener is told when the ticker becomes visible
 * and when it is hidden.
 */
package com.galmeto.meshow.room.breakingnews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.widget.MarqueeTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util3.Util;
import app.breakingnews.BreakingNewsItem;
import app.breakingnews.Displayable;

import java.util.ArrayList;

@NBSInstrumented
public class BreakingNewsTextView extends MarqueeTextView implements Displayable {
    public static final String TAG11 = BreakingNewsTextView.class.getSimpleName();

    /**
     * Icon spacing: a run of consecutive icons gets one extra gap before its first icon and one
     * gap after every icon. measureContent and renderBuffer must add it the same way, or the
     * drawing would not fit the buffer.
     */
    public static int gapPx = Util.dpToPx(3f);

    public interface BreakingNewsStateListener {
        void onBreakingNewsHide();

        void onBreakingNewsShow(BreakingNewsItem news);
    }

    public Context context;

    public BreakingNewsStateListener stateListener;

    public Bitmap bufferBitmap;

    public Canvas bufferCanvas;

    /**
     * onDraw uses these as per-frame scroll steps in pixels, not as layout padding: leftPad until
     * the content's left edge passes the view's left side, rightPad afterwards.
     */
    public int leftPad, rightPad;

    public BreakingNewsItem dataSource;

    public ArrayList<BufferDrawItem> drawItems;

    public int viewHeight;
    /**
     * repeatCount counts frames spent holding the content still once its left edge has passed the
     * view's left side, and maxRepeats caps that hold. Both measureContent and hide reset it.
     */
    public int repeatCount = 0, maxRepeats = 100;

    public BreakingNewsTextView(Context context) {
        super(context);
        this.context = context;
        this.paint = getPaint();
        drawItems = new ArrayList<>();
    }

    public BreakingNewsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.paint = getPaint();
        drawItems = new ArrayList<>();

    }

    public BreakingNewsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.paint = getPaint();
        drawItems = new ArrayList<>();
    }

    public void setEdgePadding(int left, int right) {
        leftPad = left;
        rightPad = right;
    }

    public Displayable setDataSource(BreakingNewsItem news) {
        dataSource = news;
        return this;
    }

    public void setBreakingNewsState(BreakingNewsStateListener listener) {
        stateListener = listener;
    }

    public final void clearDataSource() {
        dataSource = null;
    }

    public void release() {
        clearDataSource();
    }

    /**
     * Clears the hold counter for the next show, then posts the visibility change and the listener
     * callback to the view's message queue.
     */
    public void hide() {
        repeatCount = 0;
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                if (stateListener != null) {
                    stateListener.onBreakingNewsHide();
                }
            }
        });
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached because renderBuffer uses it as the buffer height and for vertical centring.
        this.viewHeight = getMeasuredHeight();
    }

    @Override
    public void show() {
        post(() -> {
            requestItems();
        });
    }

    private void requestItems() {
        if (dataSource != null && paint != null) {
            // The item list arrives through a callback, so showItems may run after show returns.
            // Nothing is built unless both a data source and a paint exist.
            dataSource.buildDrawItems(paint, items -> showItems(items));
        }
    }

    private void showItems(ArrayList<BufferDrawItem> items) {
        // A null list keeps the previous items.
        if (items != null) {
            drawItems = items;
        }
        setVisibility(VISIBLE);
        if (stateListener != null) {
            stateListener.onBreakingNewsShow(dataSource);
        }
        // Measuring must come before start so that the scroll positions and buffer width reflect
        // the new items. The setEdgePadding call then sets the scroll steps to 8 px, then 3 px per
        // frame.
        measureContent();
        setEdgePadding(8, 3);
        start();
    }


    public final void renderBuffer() {

        // The buffer is exactly the measured content width; Bitmap.createBitmap throws if this
        // width or viewHeight is zero.
        bufferBitmap = Bitmap.createBitmap((int) resetOffset, viewHeight, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(bufferBitmap);

        int nextStartOffset = 5;
        BufferDrawItem prev = null;
        for (BufferDrawItem item : drawItems) {
            if (item.type.equals(BufferDrawItem.Type.Text)) {
                String str = (String) item.content;
                paint.setColor(item.color);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // The baseline is chosen so the glyph box from top to bottom sits centred. With
                // top -30, bottom 8 and height 40: y = 19 - 8 + 20 = 31, which places the box from
                // 1 to 39.
                float y = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + viewHeight / 2;
                bufferCanvas.drawText(str, 0, str.length(), nextStartOffset, y, paint);
            } else if (item.type.equals(BufferDrawItem.Type.Bitmap)) {
                paint.setColor(Color.WHITE);
                Bitmap icon = (Bitmap) item.content;
                Rect srcRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
                // Extra leading gap only before the first icon of a run
                int gap = 0;
                if (prev == null || !prev.type.equals(BufferDrawItem.Type.Bitmap)) {
                    gap = gapPx;
                }

                // Example with gapPx 6 and two 20 px icons starting at offset 5. The first icon is
                // drawn at 11 and moves the offset to 37. The second gets no leading gap, is drawn
                // at 37 and leaves 63. This matches the 2×gapPx and then gapPx that measureContent
                // adds.
                float destLeft = nextStartOffset + 1f * gap;
                float destTop = (viewHeight - item.height) / 2;
                float destRight = destLeft + item.width;
                float destBottom = destTop + item.height;
                Rect dstRect = new Rect((int) destLeft, (int) destTop, (int) destRight, (int) destBottom);
                bufferCanvas.drawBitmap(icon, srcRect, dstRect, paint);
                nextStartOffset += gap + gapPx;
            }
            nextStartOffset += item.width;
            prev = item;
        }
    }

    public final void measureContent() {
        repeatCount = 0;
        resetOffset = 0f;
        BufferDrawItem prev = null;
        // Total width is the sum of item widths, plus 2×gapPx for an icon that starts a run, plus
        // gapPx for each following icon, plus a 5 dp trailing margin.
        for (int i = 0; i < drawItems.size(); i++) {
            BufferDrawItem item = drawItems.get(i);
            resetOffset += drawItems.get(i).width;
            if (item.type == BufferDrawItem.Type.Bitmap) {
                if (prev != null && prev.type == BufferDrawItem.Type.Bitmap) {
                    resetOffset += gapPx;
                } else {
                    resetOffset += 2 * gapPx;
                }
            }
            prev = item;
        }
        resetOffset += Util.dpToPx(5f);
        // Falls back to the screen width when the view has not been laid out yet.
        scrollGap = getWidth();
        if (scrollGap == 0) {
            scrollGap = Global.screenWidth;
        }
        // textX - scrollOffset is the buffer's drawn left edge. It starts at scrollGap, just off
        // the right side, and each running frame moves it left by the current step.
        scrollOffset = resetOffset;
        textX = scrollOffset + scrollGap;
        scrollLimit = 2 * resetOffset + scrollGap;
        textY = getPaddingTop() + getTextSize();
        // Dropping the buffer forces onDraw to re-render it at the new width.
        bufferBitmap = null;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDraw(Canvas canvas) {

        int textPad = leftPad;
        // Once the left edge is past the view's left side, the step becomes rightPad. For up to
        // maxRepeats frames the content is drawn without advancing, shifted right by rightPad,
        // which holds it still.
        if (textX - scrollOffset < 0) {
            textPad = rightPad;
            if (repeatCount < maxRepeats) {
                repeatCount++;
                if (bufferBitmap == null) {
                    renderBuffer();
                }
                paint.setColor(Color.WHITE);
                canvas.drawBitmap(bufferBitmap, textX - scrollOffset + textPad, 0, paint);
                invalidate();
                return;
            }
        }

        // Stops once the content's right edge has moved left of scrollGap. If the whole content
        // fits in the view, this happens before the hold above is ever reached.
        if (textX - scrollOffset < -resetOffset + scrollGap) {
            running = false; //  stop
        }

        // Skipping a zero width avoids creating an empty bitmap.
        if (resetOffset > 0) {

            if (bufferBitmap == null) {
                renderBuffer();
            }
            paint.setColor(Color.WHITE);
            canvas.drawBitmap(bufferBitmap, textX - scrollOffset, 0, paint);
        }

        // After stopping, the last frame is drawn without invalidate, so the ticker stays where it
        // is.
        if (!running) return;

        scrollOffset += textPad;

        // Past scrollLimit the content is fully off the left side, so the offset rewinds to the
        // starting position just off the right side.
        if (scrollOffset > scrollLimit) { //  reset left
            scrollOffset = resetOffset;
        }

        invalidate();
    }
}
