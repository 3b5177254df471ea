/*
 * Sets the gaps between the images of a post grid in a RecyclerView. It takes each item's column
 * as its adapter position modulo spanCount. It then picks left, right, top and bottom offsets from
 * a table chosen by spanCount (2 to 9). Every inner edge gets spacing on both sides and outer
 * edges get none. Neighbouring items therefore end up two spacings apart, and the grid sits flush
 * with its container.
 */
package com.galmeto.module_live.ui.dynamic;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.Util;

public class DynamicImageDecoration extends RecyclerView.ItemDecoration {

    /**
     * This is the offset for one side only. Two neighbours each add it, so the visible gap is
     * twice this value.
     */
    public int spacing = Util.dpToPx(2.5f);
    /**
     * Must not be 0, because getItemOffsets takes a modulo by it, and zero throws
     * ArithmeticException.
     */
    public int spanCount;

    public DynamicImageDecoration(int spanCount) {
        this.spanCount = spanCount;

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // For a view with no adapter position this is -1. Java's % keeps the sign, so column
        // becomes -1, and only the final else branches (cases 2 to 5) assign offsets for it.
        int position = parent.getChildAdapterPosition(view); // item position
        // Positions wrap around. With spanCount 4, position 5 gives column 1.
        int column = position % spanCount; // item column

        // Any offset not assigned in a branch stays 0, because RecyclerView clears outRect before
        // it calls each decoration.
        switch (spanCount) {
            // Two side by side: the left image pads its right and the right image pads its left,
            // so the gap is 2 × spacing.
            case 2:  //双列的图文动态
                if (column == 0) {
                    outRect.left = 0;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing;
                    outRect.right = 0;
                }
                break;

            // The middle column pads both sides. With spanCount 3, position 4 gives column 1,
            // which gets spacing on the left and right.
            case 3:  //三列的图文动态
                if (column == 0) {//最左
                    outRect.left = 0;
                    outRect.right = spacing;
                } else if (column == 1) {//中间
                    outRect.left = outRect.right = spacing;
                } else { //最右
                    outRect.left = spacing;
                    outRect.right = 0;
                }
                break;
            // Column 0 has no side padding and a bottom pad. Columns 1 to 3 form a row with top
            // pads and inner side pads, so the vertical gap is bottom + top = 2 × spacing.
            case 4: //首张单独一行，其余一排三张
                if (column == 0) {//第几行的第最左
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.bottom = spacing;

                } else if (column == 1) {
                    outRect.left = 0;
                    outRect.right = outRect.top = spacing;

                } else if (column == 2) {
                    outRect.left = spacing;
                    outRect.right = spacing;
                    outRect.top = spacing;

                } else { //第几行的最右
                    outRect.left = spacing;
                    outRect.right = 0;
                    outRect.top = spacing;
                }
                break;
            // Columns 0 and 1 pad their facing sides and their bottoms. Columns 2 to 4 pad their
            // tops, and only the middle one pads both sides.
            case 5://上排两张，下排三张
                if (column == 0) {//第几行的第最左
                    outRect.left = 0;
                    outRect.right = outRect.bottom = spacing;

                } else if (column == 1) {//第几行的第2列
                    outRect.left = spacing;
                    outRect.right = 0;
                    outRect.bottom = spacing;

                } else if (column == 2) {
                    outRect.left = 0;
                    outRect.right = outRect.top = spacing;

                } else if (column == 3) {
                    outRect.left = spacing;
                    outRect.right = spacing;
                    outRect.top = spacing;

                } else { //第几行的最右
                    outRect.left = spacing;
                    outRect.right = 0;
                    outRect.top = spacing;
                }

                break;
            // Columns 0 to 2 form an upper row with bottom pads. Columns 3 to 5 form a lower row
            // with top pads, and the middle of each row pads both sides.
            case 6:

                if (column == 0) {//第几行的第最左
                    outRect.left = 0;
                    outRect.right = outRect.bottom = spacing;

                } else if (column == 1) {//第几行的第2列
                    outRect.left = outRect.right = spacing;
                    outRect.bottom = spacing;

                } else if (column == 2) {//第几行的第3列
                    outRect.left = spacing;
                    outRect.right = 0;
                    outRect.bottom = spacing;

                } else if (column == 3) {
                    outRect.left = 0;
                    outRect.right = outRect.top = spacing;

                } else if (column == 4) {
                    outRect.left = spacing;
                    outRect.right = spacing;
                    outRect.top = spacing;

                } else if (column == 5) { //第几行的最右
                    outRect.left = spacing;
                    outRect.right = 0;
                    outRect.top = spacing;
                }
                break;
            // Column 0 has a bottom pad only. Columns 1 to 3 pad top and bottom because they have
            // rows above and below, and columns 4 to 6 pad their tops.
            case 7: //首张单独一行，其余两排各三张
                if (column == 0) {//第几行的第最左
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.bottom = spacing;

                } else if (column == 1) {
                    outRect.left = 0;
                    outRect.right = outRect.bottom = outRect.top = spacing;

                } else if (column == 2) {
                    outRect.left = outRect.bottom = outRect.right = outRect.top = spacing;

                } else if (column == 3) {
                    outRect.left = spacing;
                    outRect.right = 0;
                    outRect.bottom = outRect.top = spacing;

                } else if (column == 4) {
                    outRect.left = 0;
                    outRect.right = outRect.top = spacing;

                } else if (column == 5) {
                    outRect.left = spacing;
                    outRect.right = spacing;
                    outRect.top = spacing;

                } else if (column == 6) { //第几行的最右
                    outRect.left = spacing;
                    outRect.right = 0;
                    outRect.top = spacing;
                }

                break;
            // Columns 0 and 1 pad their bottoms. Columns 2 to 4 pad top and bottom, and columns 5
            // to 7 pad top only. In every row, the first item has no left pad and the last has no
            // right pad.
            case 8://首排两张，其余两排各三张
                if (column == 0) {//第几行的第最左
                    outRect.left = 0;
                    outRect.bottom = outRect.right = spacing;

                } else if (column == 1) {//第几行的第2列
                    outRect.left = spacing;
                    outRect.right = 0;
                    outRect.bottom = spacing;

                } else if (column == 2) {//第几行的第1列,在第2行
                    outRect.left = 0;
                    outRect.right = outRect.bottom = outRect.top = spacing;

                } else if (column == 3) {//第几行的第2列，在第2行
                    outRect.left = outRect.bottom = outRect.right = outRect.top = spacing;

                } else if (column == 4) {//第几行的第3列，在第2行
                    outRect.left = outRect.bottom = spacing;
                    outRect.right = 0;
                    outRect.top = spacing;

                } else if (column == 5) {//第几行的第1列,在第3行
                    outRect.left = 0;
                    outRect.right = outRect.top = spacing;

                } else if (column == 6) {//第几行的第2列，在第3行
                    outRect.left = spacing;
                    outRect.right = spacing;
                    outRect.top = spacing;

                } else if (column == 7) {//第几行的最右
                    outRect.left = spacing;
                    outRect.right = 0;
                    outRect.top = spacing;
                }
                break;

            // A three-by-three grid: columns 0 to 2 pad their bottoms, 3 to 5 pad top and bottom,
            // and 6 to 8 pad their tops. Column 4 pads all four sides.
            case 9://三列
                if (column == 0) {//第几行的第最左
                    outRect.left = 0;
                    outRect.bottom = outRect.right = spacing;

                } else if (column == 1) {//第几行的第2列
                    outRect.left = outRect.right = spacing;
                    outRect.bottom = spacing;

                } else if (column == 2) {
                    outRect.left = spacing;
                    outRect.right = 0;
                    outRect.bottom = spacing;

                } else if (column == 3) {
                    outRect.left = 0;
                    outRect.right = outRect.top = outRect.bottom = spacing;

                } else if (column == 4) {
                    outRect.left = outRect.right = outRect.top = outRect.bottom = spacing;

                } else if (column == 5) {
                    outRect.left = spacing;
                    outRect.right = 0;
                    outRect.top = outRect.bottom = spacing;

                } else if (column == 6) {
                    outRect.left = 0;
                    outRect.right = spacing;
                    outRect.top = spacing;
                    outRect.bottom = spacing;

                } else if (column == 7) {
                    outRect.left = outRect.right = outRect.top = outRect.bottom = spacing;

                } else if (column == 8) {
                    outRect.left = spacing;
                    outRect.right = 0;
                    outRect.top = outRect.bottom = spacing;
                }
                break;
            // Any spanCount outside 2 to 9, such as 1, leaves all offsets at 0.
            default:
                break;
        }

    }
}
