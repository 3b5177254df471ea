package com.galmeto.commonres.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.R;

/**
 * A title bar (back button and centred title) laid over scrolling content. Bound to a scroll view
 * or a list, it reports how far the content has scrolled: onStart at the top, onScroll with an
 * alpha from 0 to 255 on the way, onEnd once the content has scrolled past the range (three times
 * the bar's height).
 */
public class TpTitleLayout extends FrameLayout {

    /** Scroll progress of the content under the bar. */
    public interface ScrollListener {
        void onStart();

        /** alpha: 0 at the top to 255 at the end of the range. */
        void onScroll(float alpha);

        void onEnd();
    }

    public interface TitleScrollListener extends ScrollListener {
    }

    public interface OnTitleScrollListener {
        void onStart();

        void onScrollAlpha(float alpha);

        void onEnd();
    }

    private final ImageView leftButton;
    private final TextView titleView;
    private int scrolled;

    public TpTitleLayout(Context context) {
        this(context, null);
    }

    public TpTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TpTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = dp(44);
        leftButton = new ImageView(context);
        leftButton.setScaleType(ImageView.ScaleType.CENTER);
        leftButton.setImageResource(R.mipmap.icon_back_black_arrow);
        addView(leftButton, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setMinimumHeight(size);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLeftBtn(int resId) {
        leftButton.setImageResource(resId);
    }

    public void setLeftClick(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /** Title text size in sp. */
    public void setTitleSize(int sp) {
        titleView.setTextSize(sp);
    }

    private int range() {
        int height = getHeight() > 0 ? getHeight() : dp(44);
        return height * 3;
    }

    /** Reports the scroll position y (pixels from the top) to the listener. */
    void dispatch(int y, ScrollListener listener) {
        int range = range();
        if (y <= 0) {
            listener.onStart();
        } else if (y >= range) {
            listener.onScroll(255f);
            listener.onEnd();
        } else {
            listener.onScroll(255f * y / range);
        }
    }

    private static ScrollListener adapt(final OnTitleScrollListener listener) {
        return new ScrollListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onScroll(float alpha) {
                listener.onScrollAlpha(alpha);
            }

            @Override
            public void onEnd() {
                listener.onEnd();
            }
        };
    }

    public void bindScrollView(NestedScrollView scrollView, final ScrollListener listener) {
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (v, scrollX, scrollY, oldScrollX, oldScrollY) -> dispatch(scrollY, listener));
    }

    public void bindScrollView(NestedScrollView scrollView, OnTitleScrollListener listener) {
        bindScrollView(scrollView, adapt(listener));
    }

    public void attachTo(RecyclerView recyclerView, final ScrollListener listener) {
        scrolled = 0;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scrolled = Math.max(0, scrolled + dy);
                dispatch(scrolled, listener);
            }
        });
    }
}
