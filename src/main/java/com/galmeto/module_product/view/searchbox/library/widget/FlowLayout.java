package com.galmeto.module_product.view.searchbox.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Search-history tags laid out left to right in lines. Folded (the default), it shows two lines:
 * when the tags need more, it tells its fold callback how many fit so the owner can cut them back
 * and add an expand icon. With showAll it shows every line.
 */
public class FlowLayout extends ViewGroup {

    public interface OnFoldCallBack {
        /** maxItem: how many children fit in the folded lines. */
        void onFold(int maxItem);
    }

    static final int FOLDED_LINES = 2;

    private OnFoldCallBack foldCallBack;
    private boolean showAll;
    /** A fold is reported once until the owner has handled it (measuring can run again before that). */
    private boolean foldPending;
    private final int spacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnFlodCallBack(OnFoldCallBack callBack) {
        this.foldCallBack = callBack;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        requestLayout();
    }

    public boolean isShowAll() {
        return showAll;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, height = 0, lines = 1, fitting = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                if (!showAll && lines == FOLDED_LINES) {
                    break;
                }
                lines++;
                height += lineHeight + spacing;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
            fitting++;
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        if (fitting < getChildCount() && foldCallBack != null && !foldPending) {
            final int maxItem = fitting;
            foldPending = true;
            post(() -> {
                foldPending = false;
                foldCallBack.onFold(maxItem);
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxWidth) {
                if (!showAll && lines == FOLDED_LINES) {
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                lines++;
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
