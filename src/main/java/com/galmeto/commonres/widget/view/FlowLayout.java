/*
 * Places visible children in rows from the left, starting a new row when the next child would pass
 * the right padding, and stops after lineNum rows. onMeasure and onLayout apply the same wrapping
 * rule, so the measured size matches the rows that are laid out. Children past the last allowed
 * row are given zero size.
 */
package com.galmeto.commonres.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to new lines, up to lineNum lines (children that
 * do not fit are not shown).
 */
public class FlowLayout extends ViewGroup {

    /** Told which label was tapped. */
    public interface OnLabelClickListener {
        void onLabelClick(String label);
    }

    /**
     * Kept for subclasses that inflate their own children.
     */
    protected LayoutInflater inflater;
    /**
     * Integer.MAX_VALUE means no limit on rows.
     */
    private int lineNum = Integer.MAX_VALUE;
    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 8dp between children and between rows, in pixels.
        horizontalSpacing = (int) (8 * density);
        verticalSpacing = (int) (8 * density);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available to children inside the padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int lines = 1;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A row always takes its first child, even one wider than the row. For example, with
            // 300px available, 8px spacing and children 120px wide, the second child fits at 248,
            // but the third would end at 376, so it starts row two.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxWidth) {
                // At the row limit the loop stops, so the remaining children add nothing to the
                // size.
                if (lines >= lineNum) {
                    break;
                }
                height += lineHeight + verticalSpacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = w;
                lineHeight = h;
                lines++;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        usedWidth = Math.max(usedWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        // resolveSize keeps the result within the parent's measure spec.
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the spacing after the previous child, matching the test in
            // onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                if (lines >= lineNum) {
                    // No room left: the rest is not shown.
                    for (int j = i; j < getChildCount(); j++) {
                        // Zero bounds hide these children without removing them.
                        getChildAt(j).layout(0, 0, 0, 0);
                    }
                    return;
                }
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
                lines++;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
