/*
 * Spaces grid and staggered-grid items so that each column gives up an equal share of the vertical
 * divider width and each row gets a bottom gap, then paints the divider drawable into those gaps
 * above the children. getItemOffsets and drawHorizontal decide the bottom gap the same way,
 * through getSpanCount and isLastColumn. includeEdges keeps that gap on the final row too. Both
 * draw methods call divider directly, so it must be assigned before the list is drawn.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;
    public int verticalDividerWidth;//列分隔线宽度
    public int horizontalDividerHeight;//行分隔线高度
    public boolean includeEdges=false;//是否绘制边缘（默认不绘制）

    /**
     * 判断是否在最后一行
     */
    public final boolean isLastRow(int pos, int spanCount,
                              int childCount) {
        // Items in a partial last row are the final remainder positions; e.g. 10 items in 3
        // columns give remainder 1, so only position 9 is last, while 9 items give positions 6 to
        // 8.
        int remainder = childCount % spanCount;
        if (remainder == 0) {
            // 最后一行已填满
            return pos >= childCount - spanCount;
        }
        return pos >= childCount - remainder;
    }

    /**
     * Returns -1 when the layout manager is neither a GridLayoutManager nor a
     * StaggeredGridLayoutManager.
     */
    public final int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    /**
     * 判断是否位于末尾（最后一行，横向瀑布流时为每列末尾）
     */
    public final boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // A GridLayoutManager is always treated as vertical here; a horizontal staggered grid
        // instead marks every spanCount-th position, such as 2, 5 and 8 with 3 spans, and any
        // other manager gets false.
        if (layoutManager instanceof GridLayoutManager) {
            return isLastRow(pos, spanCount, childCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return isLastRow(pos, spanCount, childCount);
            } else {
                return (pos + 1) % spanCount == 0;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int spanCount=getSpanCount(parent);
        // Needs an adapter attached; the count is the adapter's total, not just the visible
        // children.
        int childCount = parent.getAdapter().getItemCount();
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams())
                .getViewLayoutPosition();
        // A negative layout position leaves outRect untouched, so the view gets no offsets.
        if (pos < 0) {
            return;
        }
        // 按所在列平分列分隔线宽度
        int column = pos % spanCount;
        // Each item gives up (spanCount-1)/spanCount of the width in total, so the columns stay
        // equal: with width 30 and 3 spans, columns 0, 1 and 2 get left/right 0/20, 10/10 and
        // 20/0.
        int leftDecoration = column * verticalDividerWidth / spanCount;

        int rightDecoration = verticalDividerWidth - (column + 1) * verticalDividerWidth / spanCount;
        int topDecoration = 0;

        int bottomDecoration = isLastColumn(parent, pos, spanCount, childCount)?
                includeEdges?horizontalDividerHeight:0 : horizontalDividerHeight;

        outRect.set(leftDecoration, topDecoration, rightDecoration,
                bottomDecoration);
    }

    /**
     * Runs after the children are drawn, so the dividers paint over them.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent,
                             RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    //绘制底部水平分隔线
    public final void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        int left,top,right,bottom;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Uses the same layout position and adapter item count as getItemOffsets.
            int pos = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if(pos >= 0 && (!isLastColumn(parent,pos,getSpanCount(parent),parent.getAdapter().getItemCount())||includeEdges)){//非末尾或需要绘制边缘时绘制
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                left = child.getLeft() - params.leftMargin;
                right = child.getRight() + params.rightMargin;
                // The strip starts below the child's bottom margin and spans its width plus side
                // margins, matching the bottom offset from getItemOffsets.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + horizontalDividerHeight;
                divider.setBounds(left,top,right,bottom);
                divider.draw(canvas);
            }
        }
    }

    //绘制右侧垂直分隔线
    public final void drawVertical(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        int left,top,right,bottom;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Uses the adapter position, unlike the layout position used elsewhere; a position of
            // -1 gives (-1+1)%spanCount == 0 and is skipped like the last column.
            int pos=parent.getChildViewHolder(child).getAdapterPosition();
            if((pos+1)%getSpanCount(parent)!=0){//最后一列不绘制
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();
                top = child.getTop() - params.topMargin;
                // The strip extends by horizontalDividerHeight so that it reaches down to the
                // row's bottom divider.
                bottom = child.getBottom() + params.bottomMargin+horizontalDividerHeight;
                left = child.getRight() + params.rightMargin;
                right = left + verticalDividerWidth;
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    public static class Builder{
        public Context context;
        public Resources resources;
        public boolean drawEdges;
        public int spacing;
        public int color;
        public int edgeSpacing;

        public Builder(Context context){
            this.context = context;
            this.resources = context.getResources();
            drawEdges = true;
            spacing = 0;
            edgeSpacing = 0;
            color=Color.WHITE;
        }
    }
}
