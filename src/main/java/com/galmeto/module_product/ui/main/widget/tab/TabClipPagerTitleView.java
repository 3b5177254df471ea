/*
 * Draws a pager tab title by painting its text twice: first in the unselected color, then again,
 * bold and in the selected color, inside a clip band whose width follows the scroll progress. The
 * pager navigator drives it through onEnter and onLeave, which set clipProgress and clipLeft and
 * trigger a redraw. Measuring caches the text's pixel bounds in textBounds, and onDraw and the
 * content edge getters then reuse them. Because of that, text or size changes go through
 * requestLayout so the bounds are refreshed.
 */
package com.galmeto.module_product.ui.main.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import app.res.AppUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class TabClipPagerTitleView extends View implements IMeasurablePagerTitleView {
    /**
     * Share of the width painted in the selected color, where 0 paints none and 1 the whole width;
     * it starts at 0, so the title shows only textColor until the first onEnter.
     */
    public float clipProgress;  // 裁剪的百分比,即颜色渐变的百分比
    /**
     * When true the selected band grows from the left edge, otherwise from the right edge.
     */
    public boolean clipLeft; // 从左往右显示
    public int textColor;// 未选中字体颜色
    public int clipColor; // 选中字体颜色
    public Paint textPaint;
    public String text;
    /**
     * Pixel bounds of the current text, refreshed only in onMeasure.
     */
    public Rect textBounds = new Rect();

    public TabClipPagerTitleView(Context context) {
        super(context);
        initPaint(context);
    }

    /**
     * Nothing happens here; the drawn state comes only from clipProgress and clipLeft, which
     * onEnter and onLeave set.
     */
    @Override
    public void onDeselected(int leavePosition, int leaveOffset) {
    }

    /**
     * The entering tab's colored band grows with enterPercent, starting from the side given by
     * rightToLeft.
     */
    @Override
    public void onEnter(int enterPosition, int enterOffset, float enterPercent, boolean rightToLeft) {
        clipLeft = rightToLeft;
        clipProgress = enterPercent;
        invalidate();
    }

    @Override
    public void onSelected(int enterPosition, int enterOffset) {

    }

    /**
     * The percent is inverted so the leaving tab's band shrinks: at leavePercent 0.25 it keeps
     * 0.75 of the width, anchored on the right when scrolling left to right, so the color recedes
     * from the left.
     */
    @Override
    public void onLeave(int leavePosition, int leaveOffset, float leavePercent, boolean leftToRight) {
        clipLeft = !leftToRight;
        clipProgress = 1.0F - leavePercent;
        invalidate();
    }

    /**
     * Uses a 14dp text size and 10dp left and right padding with no vertical padding, so the
     * measured height is the text height alone.
     */
    public final void initPaint(Context context) {
        int textSize = (int) UIUtil.dip2px(context, 14);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);

        int padding = (int) UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * EXACTLY keeps the parent's size, UNSPECIFIED uses text height plus vertical padding, and
     * AT_MOST takes the smaller of the two; textBounds must already be current.
     */
    public final int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int height = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.EXACTLY: {
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                height = textBounds.height() + getPaddingTop() + getPaddingBottom();
                break;
            }
            case MeasureSpec.AT_MOST:
            default: {
                int contentHeight = textBounds.height() + getPaddingTop() + getPaddingBottom();
                height = Math.min(contentHeight, height);
                break;
            }
        }
        return height;
    }

    public final void updateTextBounds() {
        // A null text is passed with length 0 instead of reading its length.
        textPaint.getTextBounds(text, 0, text == null ? 0 : text.length(), textBounds);
    }

    public int getClipColor() {
        return clipColor;
    }

    /**
     * Uses the full font-metrics height centered in the view's own coordinates, not the glyph
     * bounds, so the value is the same for any text.
     */
    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    /**
     * In the parent's coordinates (offset by getLeft()), spanning the measured glyph width
     * centered in the view.
     */
    @Override
    public int getContentLeft() {
        int contentWidth = textBounds.width();
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentRight() {
        int contentWidth = textBounds.width();
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    /**
     * With text 56px wide and 30px padding on each side, UNSPECIFIED gives 116 and AT_MOST with
     * 100 gives 100.
     */
    public final int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int width = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.EXACTLY: {
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                width = textBounds.width() + getPaddingLeft() + getPaddingRight();
                break;
            }
            case MeasureSpec.AT_MOST:
            default: {
                int contentWidth = textBounds.width() + getPaddingLeft() + getPaddingRight();
                width = Math.min(contentWidth, width);
                break;
            }
        }
        return width;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Centers the glyph bounds horizontally.
        int x = (getWidth() - textBounds.width()) / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Baseline that centers the font box: top is negative, so with height 40, top -15 and
        // bottom 4 the baseline is (40 - 4 + 15) / 2 = 25, which puts the box's middle at the
        // view's middle.
        int y = (int) ((getHeight() - fm.bottom - fm.top) / 2);

        // 画底层非选中颜色
        textPaint.setColor(textColor);
        // Fake bold is reset because the shared paint was left bold by the previous draw.
        textPaint.setFakeBoldText(false);
        canvas.drawText(text, x, y, textPaint);

        // 画进度部分，选中颜色
        canvas.save();
        // With width 100 and clipProgress 0.3, the colored band covers x 0..30 when clipLeft is
        // set and 70..100 otherwise.
        if (clipLeft) {
            // 从左往右
            canvas.clipRect(0, 0, getWidth() * clipProgress, getHeight());
        } else {
            // 从右往左
            canvas.clipRect(getWidth() * (1f - clipProgress), 0, getWidth(), getHeight());
        }
        textPaint.setColor(clipColor);
        textPaint.setFakeBoldText(true);
        canvas.drawText(text, x, y, textPaint);
        // Restoring drops the clip so later drawing on this canvas is not limited to the band.
        canvas.restore();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bounds are refreshed first because both measure methods and onDraw depend on them.
        updateTextBounds();
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * 从左到右颜色显示完整时的颜色
     */
    public void setClipColor(int color) {
        clipColor = color;
        // A color change only needs a redraw, not a new layout.
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        // requestLayout leads to onMeasure, which recomputes textBounds for the new text.
        requestLayout();
    }

    /**
     * 从左到右颜色显示之前的颜色
     */
    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        requestLayout();
    }
}
