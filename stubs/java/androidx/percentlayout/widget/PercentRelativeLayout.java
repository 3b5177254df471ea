// Stand-in for androidx PercentRelativeLayout (androidx.percentlayout.widget): a RelativeLayout whose children may size by percent.
package androidx.percentlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galmeto.kkcxlive.R;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Writes the percent sizes and margins into each child's own params and leaves them there,
     * unlike androidx, which puts the child's width, height and margins back after layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof LayoutParams) ((LayoutParams) lp).apply(width, height);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        float widthPercent = -1, heightPercent = -1;
        float leftMarginPercent = -1, topMarginPercent = -1, rightMarginPercent = -1, bottomMarginPercent = -1;
        float aspectRatio = -1;

        /**
         * Reads no start or end margin percent, unlike androidx, which also takes
         * layout_marginStartPercent and layout_marginEndPercent.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
            widthPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_widthPercent, 1, 1, -1);
            heightPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_heightPercent, 1, 1, -1);
            float margin = a.getFraction(R.styleable.PercentLayout_Layout_layout_marginPercent, 1, 1, -1);
            leftMarginPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_marginLeftPercent, 1, 1, margin);
            topMarginPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_marginTopPercent, 1, 1, margin);
            rightMarginPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_marginRightPercent, 1, 1, margin);
            bottomMarginPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_marginBottomPercent, 1, 1, margin);
            aspectRatio = a.getFraction(R.styleable.PercentLayout_Layout_layout_aspectRatio, 1, 1, -1);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        void apply(int parentWidth, int parentHeight) {
            if (widthPercent >= 0) width = Math.round(parentWidth * widthPercent);
            if (heightPercent >= 0) height = Math.round(parentHeight * heightPercent);
            if (aspectRatio > 0) {
                if (widthPercent >= 0 && heightPercent < 0) height = Math.round(width / aspectRatio);
                else if (heightPercent >= 0 && widthPercent < 0) width = Math.round(height * aspectRatio);
            }
            if (leftMarginPercent >= 0) leftMargin = Math.round(parentWidth * leftMarginPercent);
            if (rightMarginPercent >= 0) rightMargin = Math.round(parentWidth * rightMarginPercent);
            if (topMarginPercent >= 0) topMargin = Math.round(parentHeight * topMarginPercent);
            if (bottomMarginPercent >= 0) bottomMargin = Math.round(parentHeight * bottomMarginPercent);
        }
    }
}
