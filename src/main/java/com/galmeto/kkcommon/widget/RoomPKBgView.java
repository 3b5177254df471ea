/*
 * Paints a split gradient background with an icon over it. The left half gets a top-to-bottom
 * gradient through four colors, the right half a second three-color gradient, and a resource
 * bitmap is drawn centered horizontally in the lower part. Each constructor resolves the colors,
 * while setupPaints builds the paints, rectangles and bitmap on the first measure pass with a
 * positive size; until then onDraw draws nothing.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galmeto.kkcommon.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util3.Util;

@NBSInstrumented
public class RoomPKBgView extends View {

    private Bitmap bgBitmap;

    private Paint horizontalPaint;
    private Paint verticalPaint;

    private Paint bitmapPaint;

    private Rect srcRect, dstRect;

    private int verticalStartColor;
    private int verticalSecondColor;
    private int verticalThirdColor;
    private int verticalEndColor;

    private int horizontalStartColor;
    private int horizontalMidColor;
    private int horizontalEndColor;

    public RoomPKBgView(Context context) {
        super(context);

        // All three constructors resolve the same seven colors; the first two vertical stops use
        // one color resource.
        verticalStartColor = ContextCompat.getColor(getContext(), R.color.kk_0f0a40);
        verticalSecondColor = ContextCompat.getColor(getContext(), R.color.kk_0f0a40);
        verticalThirdColor = ContextCompat.getColor(getContext(), R.color.kk_05052e);
        verticalEndColor = ContextCompat.getColor(getContext(), R.color.kk_090421);

        horizontalStartColor = ContextCompat.getColor(getContext(), R.color.kk_31144f);
        horizontalMidColor = ContextCompat.getColor(getContext(), R.color.kk_2c184b);
        horizontalEndColor = ContextCompat.getColor(getContext(), R.color.kk_190a2c);
    }

    public RoomPKBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        verticalStartColor = ContextCompat.getColor(getContext(), R.color.kk_0f0a40);
        verticalSecondColor = ContextCompat.getColor(getContext(), R.color.kk_0f0a40);
        verticalThirdColor = ContextCompat.getColor(getContext(), R.color.kk_05052e);
        verticalEndColor = ContextCompat.getColor(getContext(), R.color.kk_090421);

        horizontalStartColor = ContextCompat.getColor(getContext(), R.color.kk_31144f);
        horizontalMidColor = ContextCompat.getColor(getContext(), R.color.kk_2c184b);
        horizontalEndColor = ContextCompat.getColor(getContext(), R.color.kk_190a2c);
    }

    public RoomPKBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        verticalStartColor = ContextCompat.getColor(getContext(), R.color.kk_0f0a40);
        verticalSecondColor = ContextCompat.getColor(getContext(), R.color.kk_0f0a40);
        verticalThirdColor = ContextCompat.getColor(getContext(), R.color.kk_05052e);
        verticalEndColor = ContextCompat.getColor(getContext(), R.color.kk_090421);

        horizontalStartColor = ContextCompat.getColor(getContext(), R.color.kk_31144f);
        horizontalMidColor = ContextCompat.getColor(getContext(), R.color.kk_2c184b);
        horizontalEndColor = ContextCompat.getColor(getContext(), R.color.kk_190a2c);
    }

    /**
     * Called only from onMeasure, after super.onMeasure has stored the measured size read here;
     * because it runs only while both paints are null, the gradients and rectangles keep this
     * first size if the view is resized later.
     */
    private void setupPaints() {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        int middle = width / 2;
        verticalPaint = new Paint();
        // Stops at 0, 0.6, 0.9 and 1 of the height: in a 500 px tall view the colors sit at 0,
        // 300, 450 and 500 px.
        LinearGradient fromTopGradient = new LinearGradient(0, 0, 0, height, new int[]{verticalStartColor, verticalSecondColor, verticalThirdColor, verticalEndColor},
                new float[]{0, 0.6f, 0.9f, 1}, Shader.TileMode.CLAMP);
        verticalPaint.setShader(fromTopGradient);

        horizontalPaint = new Paint();
        // The axis runs diagonally from the view origin to (middle, height), and CLAMP extends the
        // end colors beyond that segment; stops sit at 0, 0.4 and 1 along it.
        LinearGradient fromLeftGradient = new LinearGradient(0, 0, middle, height, new int[]{horizontalStartColor, horizontalMidColor, horizontalEndColor},
                new float[]{0, 0.4f, 1}, Shader.TileMode.CLAMP);
        horizontalPaint.setShader(fromLeftGradient);

        bitmapPaint =new Paint(Paint.ANTI_ALIAS_FLAG);

        int bgWidth = Util.dpToPx(116);
        int bgHeight = Util.dpToPx(106);

        // srcRect takes the top-left region of the bitmap, sized by Util.dpToPx of 116 and 106.
        srcRect = new Rect(0, 0, bgWidth, bgHeight);

        // Centers the icon on middle with its top at three fifths of the height: with width 1080,
        // height 1000 and sizes 348 by 318, dstRect is (366, 600, 714, 918).
        dstRect = new Rect(middle - bgWidth / 2, height * 3 / 5, middle + bgWidth / 2, bgHeight + height * 3 / 5);

        bgBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.kk_room_pk_bg_icon);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paints are null until setupPaints runs, so the background is skipped before the
        // first usable measure.
        if (verticalPaint != null && horizontalPaint != null) {
            final int width = getMeasuredWidth();
            final int height = getMeasuredHeight();

            int middle = width / 2;

            // Left half uses the vertical gradient, right half the diagonal one.
            canvas.drawRect(0, 0, middle, height, verticalPaint);
            canvas.drawRect(middle, 0, width, height, horizontalPaint);
        }

        if (bgBitmap != null && srcRect != null && dstRect != null) {
            canvas.drawBitmap(bgBitmap, srcRect, dstRect, bitmapPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // A zero or negative spec size defers setup to a later measure pass.
        if (width <= 0 || height <= 0)
            return;

        // Both paints are created together, so this check lets setup run only once.
        if (verticalPaint == null && horizontalPaint == null) {
            setupPaints();
        }
    }
}
