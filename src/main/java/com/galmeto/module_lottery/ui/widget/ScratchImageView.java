/*
 * Implements a scratch card. A view-sized mask bitmap, filled with a gradient, a cover image and
 * optional centred text, is drawn over the image and erased along the user's finger strokes.
 * onSizeChanged builds the mask, and touch events drive startStroke, moveStroke and endStroke.
 * Each committed stroke segment clears pixels on the mask and calls checkRevealAsync, which crops
 * the mask to the image area and scores it on a background thread. The score goes to the
 * RevealListener on the main thread, and a score of exactly 1.0 counts as revealed. redraw
 * restores the cover and resets the score so the card can be scratched again.
 */
package com.galmeto.module_lottery.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.galmeto.module_lottery.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.lottery.util.RevealProgressCalculator;
import app.res.AppUtils;
import app.ui.DebounceClickListener;
import app.util2.PopupUtils;
import app.util3.DebugLogger;

/**
 * 可刮涂层。
 */
@NBSInstrumented
public class ScratchImageView extends AppCompatImageView {
    public Paint          textPaint;
    public String         text;                             // 水印文字
    public Bitmap         maskBitmap;                       // 绘制原图和Path结果的Bitmap
    public Canvas         maskCanvas;                       // maskBitmap的画布
    public Path           scratchPath;                      // 用户刮涂的路径
    public Path           circlePath;                       // 一个圆(跟手势处)
    public Paint          gradientPaint;                    // 渐变画笔
    public Paint          erasePaint;                       // 刮涂画笔
    public Paint          bitmapPaint;                      // 绘制图像的画笔
    public BitmapDrawable coverDrawable;                    // 覆盖层
    public float          lastX;                            // 上次X
    public float          lastY;                            // 上次Y
    public int            viewWidth;                        // 控件宽
    public int            viewHeight;                       // 控件高
    public boolean        scratching    = false;            // 是否刮涂中
    public RevealListener revealListener;                   // 刮涂进度/开始/结束 监听器
    /**
     * When false, touches open a network-error popup instead of scratching.
     */
    public boolean locked = true;
    /**
     * Last score from the background calculation; only exactly 1.0f counts as revealed.
     */
    public float progress;
    /**
     * Number of background calculations in flight; it is raised on the main thread and lowered on
     * a worker thread, hence the synchronized updates.
     */
    public int pendingTasks = 0;
    /**
     * Cleared when the network-error popup opens so further touches do not open another one; set
     * again when the popup's button is clicked.
     */
    public boolean ready = true;

    public interface RevealListener {
        void onRevealStateChanged(ScratchImageView iv, boolean revealed);

        /**
         * byUser is the value of scratching when the result arrives, so a result that lands after
         * the finger lifts reports false.
         */
        void onProgressChanged(ScratchImageView iv, float percent, boolean byUser);
    }

    public ScratchImageView(Context context) {
        super(context);
        initPaints();
    }

    public ScratchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ScratchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public final void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(spToPx(22));
        textPaint.setColor(0xFF76726F);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.LEFT);

        circlePath = new Path();

        erasePaint = new Paint();
        erasePaint.setAntiAlias(true);
        erasePaint.setDither(true);
        erasePaint.setColor(0xFFFF0000);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.BEVEL);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        setStrokeWidth(6);

        gradientPaint = new Paint();

        scratchPath = new Path();

        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        Bitmap coverInitBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.lottery_scratch_card_fg);
        coverDrawable = new BitmapDrawable(getResources(), coverInitBitmap);
        coverDrawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // CLEAR mode makes everything the erase paint draws on the mask transparent, which exposes
        // the image below.
        setEraseMode();
    }

    /**
     * 设置进度监听器
     */
    public void setRevealListener(RevealListener listener) {
        this.revealListener = listener;
    }

    /**
     * 设置笔刷的AlphaMode，即使用这个画笔画过的地方会变透明，即可以通过它把遮盖层的图片擦出
     */
    public void setEraseMode() {
        getErasePaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * 在后台计算刮开进度，并把进度变化和“已刮开”状态通知监听器
     */
    public final void checkRevealAsync() {
        // Once revealed, or with no listener, nothing is computed, so no further callbacks fire
        // until redraw resets the score.
        if (isRevealed() || revealListener == null) return;
        int[] bounds = getImageBounds();
        int left = bounds[0], top = bounds[1];
        int width = bounds[2] - left, height = bounds[3] - top;
        // A new calculation starts only while fewer than two are counted as pending; extra
        // requests are dropped, and later strokes trigger fresh checks.
        if(pendingTasks > 1) {
            DebugLogger.log("Captcha", "Count greater than 1");
            return;
        }
        synchronized (this) { ++pendingTasks; }
        new AsyncTask<Integer, Void, Float>() {
            @Override
            public Float doInBackground(Integer... bounds) {
                try {
                    // The crop is inset 18dp on each side of the image area; e.g. at 1px per dp,
                    // left 100, top 100, width 200 and height 100 give a crop at 118,118 sized
                    // 164x64. The finally block lowers the count even if cropping or the
                    // calculation throws.
                    return RevealProgressCalculator.calculate(Bitmap.createBitmap(maskBitmap, bounds[0] + AppUtils.dpToPx(18), bounds[1] + AppUtils.dpToPx(18), bounds[2] - AppUtils.dpToPx(36), bounds[3] - AppUtils.dpToPx(36)));
                } finally {
                    synchronized (ScratchImageView.this) { --pendingTasks; }
                }
            }

            @Override
            public void onPostExecute(Float varianceScore) {
                if (isRevealed()) {
                    return;
                }
                // Progress is reported only when the score changes. The reveal callback fires once
                // per reveal, because the early return above skips every later result.
                final float lastScore = progress;
                progress = varianceScore;
                if(lastScore != varianceScore) {
                    revealListener.onProgressChanged(ScratchImageView.this, varianceScore, scratching);
                }
                if(isRevealed()) {
                    revealListener.onRevealStateChanged(ScratchImageView.this, true);
                }
            }
        }.execute(left, top, width, height);
    }

    /**
     * 一键清除所有遮盖层
     */
    public void revealAll() {
        eraseImageBounds();
    }

    /**
     * Returns left, top, right and bottom of the area the image covers inside the padding. Only
     * CENTER, FIT_END and FIT_START are computed from the drawable; any other scale type returns
     * the whole padded content area. A drawable must be set, because its bounds are read.
     */
    public int[] getImageBounds() {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        int vWidth = getWidth() - horizontalPadding;
        int vHeight = getHeight() - verticalPadding;
        int left, top, right, bottom;
        left = getPaddingLeft();
        top = getPaddingTop();
        right = left + vWidth;
        bottom = top + vHeight;

        int ppLeft = getPaddingLeft();
        int ppRight = getPaddingRight();
        int ppTop = getPaddingTop();
        int ppBottom = getPaddingBottom();

        // These repeat vWidth and vHeight and shadow the viewWidth and viewHeight fields.
        int viewWidth = getWidth() - ppLeft - ppRight;
        int viewHeight = getHeight() - ppBottom - ppTop;
        // These centres are measured from the view edge, padding included.
        int x = ppLeft + viewWidth / 2;
        int y = ppTop + viewHeight / 2;

        Drawable drawable = getDrawable();
        Rect dBounds = drawable.getBounds();

        //Get image dimensions
        int dWidth = drawable.getIntrinsicWidth();
        int dHeight = drawable.getIntrinsicHeight();
        // An intrinsic size of zero or less falls back to the drawable's bounds, and the result is
        // then capped to the content size.
        dWidth = dWidth <= 0 ? dBounds.right - dBounds.left : dWidth;
        dHeight = dHeight <= 0 ? dBounds.bottom - dBounds.top : dHeight;
        dHeight = dHeight > vHeight ? vHeight : dHeight;
        dWidth = dWidth > vWidth ? vWidth : dWidth;

        ScaleType scaleType = getScaleType();

        switch(scaleType) {
            // Example: a 400x300 view with 20px padding gives 360x260 content, x=200, y=150; a
            // 200x100 drawable yields 100, 100, 300, 200.
            case CENTER:
                left = x - dWidth / 2;

                // Choose a vertical offset based on the gravity.
                top = y - dHeight / 2;

                right = left + dWidth;
                bottom = top + dHeight;
                break;

            case FIT_END:
                // Aligned against the right padding and centred vertically, as in CENTER.
                left = getWidth() - ppRight - dWidth;
                top = y - dHeight / 2;
                right = left + dWidth;
                bottom = top + dHeight;
                break;

            case FIT_START:
                // Aligned against the left padding and centred vertically.
                left = getPaddingLeft();
                top = y - dHeight / 2;
                right = left + dWidth;
                bottom = top + dHeight;
        }

        return new int[]{
                left,
                top,
                right,
                bottom
        };
    }

    /**
     * 擦除图片可视边界之内的所有图像
     */
    public void eraseImageBounds() {
        int[] vals = getImageBounds();

        int left, top, overlayWidth, overlayHeight;

        left = vals[0];
        top = vals[1];
        overlayWidth = vals[2] - left;
        overlayHeight = vals[3] - top;

        int x = left + (overlayWidth / 2);
        int y = top + (overlayHeight / 2);
        int eraseWidth = overlayWidth / 2;
        int eraseHeight = overlayHeight / 2;
        // The centre minus half the width lands back on left, so the cleared rectangle is exactly
        // the image bounds; e.g. bounds 100,100,300,200 clear 100..300 by 100..200. This also
        // holds for odd widths, since both halves round down the same way. The mask from
        // onSizeChanged is required, so this must run after layout.
        int eraseLeft = x - eraseWidth;
        int eraseTop = y - eraseHeight;

        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        maskCanvas.drawRect(eraseLeft, eraseTop, eraseLeft + overlayWidth, eraseTop + overlayHeight, p);

        checkRevealAsync();

        invalidate();
    }

    /**
     * 获取刮板画笔（画笔会定义擦除的形状和擦除的操作）
     *
     * @return Paint object
     */
    public Paint getErasePaint() {
        return erasePaint;
    }

    public int getColor() {
        return erasePaint.getColor();
    }

    public boolean isRevealed() {
        return progress == 1.0f;
    }

    /**
     * 设置划线宽度
     *
     * @param width int
     */
    public void setStrokeWidth(int width) {
        // Each unit is 12px, so the 6 set in initPaints gives a 72px stroke.
        erasePaint.setStrokeWidth(width * 12F);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The mask is drawn over the image that super drew; the path drawn after it is only the
        // segment not yet committed to the mask.
        canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
        canvas.drawPath(scratchPath, erasePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.viewWidth = w;
        this.viewHeight = h;

        // A new size rebuilds the mask from scratch, so earlier scratches are lost; progress is
        // not reset here.
        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);

        Rect rect = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
        coverDrawable.setBounds(rect);

        int c1 = ContextCompat.getColor(getContext(), R.color.scratch_start_gradient);
        int c2 = ContextCompat.getColor(getContext(), R.color.scratch_end_gradient);

        // A vertical gradient runs from the top edge to the view height, and the cover drawable is
        // stretched over the whole mask on top of it.
        LinearGradient shader = new LinearGradient(0, 0, 0, getHeight(), c1, c2, Shader.TileMode.MIRROR);
        gradientPaint.setShader(shader);

        maskCanvas.drawRect(rect, gradientPaint);
        coverDrawable.draw(maskCanvas);

        if (!TextUtils.isEmpty(text)) {
            float txtWidth = textPaint.measureText(text);
            float txtHeight = Math.abs(textPaint.ascent() + textPaint.descent());
            // The text is centred horizontally with its baseline at half the height. setText must
            // be called before this or before redraw for the text to appear.
            maskCanvas.drawText(text, (viewWidth - txtWidth) / 2, viewHeight / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With locked false and ready set, the touch opens the network-error popup and is consumed
        // without scratching. With ready cleared, the touch falls through to the stroke handling
        // below.
        if (!locked && ready) {
            ready = false;
            PopupUtils.showNetworkErrorPop(getContext(), new DebounceClickListener() {
                @Override
                public void onSafeClick(View v) {
                    ScratchImageView.this.ready = true;
                }
            });
            return true;
        }
        float x = event.getX();
        float y = event.getY();

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                startStroke(x, y);
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:

                moveStroke(x, y);
                invalidate();
                break;

            case MotionEvent.ACTION_UP:

                endStroke();
                invalidate();
                break;
        }
        // Every event is consumed so the view keeps receiving the rest of each gesture.
        return true;
    }

    public final void moveStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        // Moves under 4px on both axes are ignored. E.g. moving from (10,10) to (20,14) curves to
        // the midpoint (15,12); commitStroke then draws a line on to (20,14) and restarts the path
        // there.
        if(dx >= 4 || dy >= 4) {
            scratchPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;

            commitStroke();
        }

        circlePath.reset();
        circlePath.addCircle(lastX, lastY, 30, Path.Direction.CW);
    }

    public final void startStroke(float x, float y) {
        scratchPath.reset();
        scratchPath.moveTo(x, y);
        lastX = x;
        lastY = y;
        scratching = true;
    }

    public final void endStroke() {
        commitStroke();
        scratching = false;
    }

    public final void commitStroke() {
        scratchPath.lineTo(lastX, lastY);
        maskCanvas.drawPath(scratchPath, erasePaint);
        circlePath.reset();
        scratchPath.reset();
        scratchPath.moveTo(lastX, lastY);
        // Each committed segment requests a progress check, throttled by pendingTasks.
        checkRevealAsync();
    }

    public void redraw() {
        // The score is reset before the null check, so a card with no mask yet still counts as
        // unrevealed.
        progress = 0.0f;
        if (maskBitmap == null) {
            return;
        }
        Rect rect = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
        // There is no invalidate here, so the repainted cover shows on the next draw.
        maskCanvas.drawRect(rect, gradientPaint);
        coverDrawable.draw(maskCanvas);

        if (!TextUtils.isEmpty(text)) {
            float txtWidth = textPaint.measureText(text);
            float txtHeight = Math.abs(textPaint.ascent() + textPaint.descent());
            maskCanvas.drawText(text, (viewWidth - txtWidth) / 2, viewHeight / 2, textPaint);
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    // sp转px的方法。
    public final int spToPx(int spVal) {
        // The scaled value is truncated toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }
}
