/*
 * Base class for a tab bar with a sliding indicator under equal-width tabs, driven by pager scroll
 * callbacks. Subclasses build the views in setupViews, fill tabViews, supply indicatorView and
 * report the tab count. After the first layout pass, onFinishInflate measures the tab width and
 * places the indicator. updateIndicator then stretches and moves it and blends tab text colours as
 * the offset changes. OffsetTracker supplies the scroll direction. The selected position survives
 * state saving through a Bundle.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util3.Logger;
import app.util3.Util;

import java.util.ArrayList;

@NBSInstrumented
public abstract class BaseBarIndicator extends FrameLayout {
    public static final String TAG = BaseBarIndicator.class.getSimpleName();
    public ImageView indicatorView;

    /**
     * tab的宽度，总宽度平分,tab数量属于一个可变常量
     */
    public int itemWidth;
    /**
     * width of the indicator starts at x px
     */
    public int indicatorWidth = Util.dpToPx(18);
    /**
     * Cast from indicatorView's layout params, so indicatorView must sit inside a LinearLayout;
     * null until the posted setup in onFinishInflate runs.
     */
    public LinearLayout.LayoutParams indicatorParams;
    // gray  3
    public int normalColor = 0xff333333;
    /**
     * Both colours are opaque; blendColor ignores alpha.
     */
    public int selectedColor = 0xff666666;
    public OffsetTracker offsetTracker = new OffsetTracker();

    public int position;
    /**
     * Indexed by tab position; updateTabColors expects one TextView per tab, in order.
     */
    public ArrayList<TextView> tabViews = new ArrayList<>();
    public OnTabSelectedListener tabClickListener;

    public void setIndicatorWidth(int width){
        indicatorWidth = width;
    }

    public BaseBarIndicator(Context context) {
        this(context, null);
    }

    public BaseBarIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBarIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setupViews runs inside the superclass constructor, before a subclass's own field
        // initializers have run.
        setupViews();
    }

    public abstract void setupViews();

    public abstract int getItemNum();

    /**
     * Interpolates each RGB channel linearly and returns an opaque colour. Example: offset 0.5
     * from 0x333333 to 0x666666 gives 51 + 51 * 0.5 = 76.5, truncated to 76 (0x4C) per channel, so
     * 0xff4c4c4c.
     */
    public final int blendColor(float offset, int minStartColor, int maxTargetColor) {

        int rStart = (minStartColor >> 16) & 0xff;
        int gStart = (minStartColor >> 8) & 0xff;
        int bStart = (minStartColor) & 0xff;

        int rEnd = (maxTargetColor >> 16) & 0xff;
        int gEnd = (maxTargetColor >> 8) & 0xff;
        int bEnd = (maxTargetColor) & 0xff;
        int r = (int) (rStart + (rEnd - rStart) * offset);
        int g = (int) (gStart + (gEnd - gStart) * offset);
        int b = (int) (bStart + (bEnd - bStart) * offset);
        return Color.rgb(r, g, b);
    }


    /**
     * @param position            page选中位置
     * @param offset              [0,1)
     */
    public void updateIndicator(int position, float offset, int positionOffsetPixel) {
        // The tracker is fed before the null check, so direction is tracked even before the
        // indicator is ready.
        offsetTracker.onOffsetChanged(offset);

        if (indicatorParams == null) {
            return;
        }
        // Parabolic width: indicatorWidth at offset 0 and 1, the full itemWidth at 0.5. Example
        // with itemWidth 200 and indicatorWidth 50: offset 0 gives 50, offset 0.5 gives 200.
        int y = (int) (itemWidth + (-4 * (itemWidth - indicatorWidth) * (offset - 0.5) * (offset - 0.5)));
        indicatorParams.width = y;
        // Centre of the indicator moves linearly between tab centres. Same example, position 1 and
        // offset 0.5: centre 200 * 1.5 + 100 = 400, and the left margin is 400 - 100 = 300.
        int start = (int) (itemWidth * (position + offset) + itemWidth * 1.0f / 2);
        indicatorParams.leftMargin = start - indicatorParams.width / 2;
        indicatorView.setLayoutParams(indicatorParams);

        Logger.verbose("hsw", "offset = " + offset + ",y=" + y + ",start=" + start + ",position=" + position);

        updateTabColors(position, offset, positionOffsetPixel);
    }

    public void updateTabColors(int position, float offset, float positionOffsetPixel) {

        // The tab at position goes from normalColor at offset 0 toward selectedColor as offset
        // grows.
        int selectedTargetColor = blendColor(offset, normalColor, selectedColor);
        TextView tab = tabViews.get(position);
        tab.setTextColor(selectedTargetColor);
        //滑出pos
        int normalColor = blendColor(offset, selectedColor, this.normalColor);
        // Only the neighbour on the side of the tracked scroll direction is recoloured, and only
        // if that index exists.
        if (offsetTracker.isRight() && ((position + 1) < tabViews.size())) {
            tab = tabViews.get(position + 1);
            tab.setTextColor(normalColor);
        } else if (offsetTracker.isLeft() && (position - 1) >= 0) {
            tab = tabViews.get(position - 1);
            tab.setTextColor(normalColor);
        }
    }


    /**
     * Tracks swipe direction as a running count: each rise in offset adds one and each fall
     * subtracts one. Example: 0.2, 0.3, 0.4 records 0.2, then counts to 2, so isRight is true.
     */
    public static class OffsetTracker {
        public float lastOffset = -1f;
        /**
         * 0不动，左则负数，右则正数
         */
        public int direction = 0;

        public void onOffsetChanged(float offset) {
            // Only the exact values 0 and 1 reset the tracker.
            if(offset == 0 || offset ==1) {
                reset();
            }else{
                if(lastOffset != -1){
                    if(offset > lastOffset){
                        direction ++;
                    }else if (offset < lastOffset){
                        direction --;
                    }
                    lastOffset = offset;

                }else{
                    // The first offset after a reset is only recorded; direction still needs a
                    // second value.
                    lastOffset = offset;
                }
            }
        }

        public boolean isLeft() {
            return direction < 0;
        }

        public boolean isRight() {
            Logger.verbose("hsw", "66isRight="+direction);
            return direction > 0;
        }

        public void reset() {
            lastOffset = -1f;
            direction = 0;
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if(isInEditMode() == false) {
            // Posted so it runs after the first layout pass, when getMeasuredWidth has a value.
            post(new Runnable() {
                @Override
                public void run() {
                    // Integer division over getItemNum, which must be above zero.
                    itemWidth = getMeasuredWidth() / getItemNum();
                    indicatorParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
                    // Starts centred under the first tab at the narrow width.
                    indicatorParams.leftMargin = (itemWidth - indicatorWidth) / 2;
                    indicatorParams.width = indicatorWidth;
                    indicatorView.setVisibility(View.VISIBLE);
                    indicatorView.setLayoutParams(indicatorParams);
                    if (position > 0) {
                        for (int i = 1; i < getItemNum(); i++) {
                            if (position == i) {
                                // Calling with the previous tab and offset 1 puts the indicator at
                                // its narrow width centred under tab position. The loop only
                                // checks that position is below getItemNum.
                                updateIndicator(i - 1, 1f, 1);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other state type is passed to the superclass unchanged.
        if (state instanceof Bundle) {
            Bundle b = (Bundle) state;
            position = b.getInt("position");
            Logger.debug(TAG, "onRestoreInstanceState pos = " + position);
            state = b.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        Parcelable superState = super.onSaveInstanceState();
        // The keys "superState" and "position" must match the ones read in onRestoreInstanceState.
        bundle.putParcelable("superState", superState);
        bundle.putInt("position", position);
        return bundle;
    }


    public void setIndicatorBg(int resId) {
        indicatorView.setImageResource(resId);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    /**
     * Tab点击事件
     */
    public OnClickListener tabClickHandler = new OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (tabClickListener != null) {
                // Each tab's tag must be a String holding an integer, or this throws.
                tabClickListener.onTabSelected(Integer.valueOf((String) v.getTag()));
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public void setTabClickCallBack(OnTabSelectedListener cb) {
        tabClickListener = cb;
    }
}
