/*
 * Shows a full-screen image viewer built on ImageViewerPopupView, adding a close button and a
 * "current/total" page indicator over its pager. onCreate runs the superclass setup first, then
 * binds the extra views. It also attaches a page listener that refreshes the indicator and sets
 * the indicator once for the starting position. The urls list, isInfinite flag, pager and position
 * all come from the superclass.
 */
package com.galmeto.commonres.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.galmeto.commonres.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;
import com.tendcloud.dot.DotXOnPageChangeListener;

import app.res.AppUtils;

public class PreviewImagePop extends ImageViewerPopupView {

    public TextView indicatorView;
    public View closeView;


    public PreviewImagePop(@NonNull Context context) {
        super(context);
        // Sets the viewer's background color from a color resource when the popup is constructed.
        bgColor = AppUtils.getColorById(R.color.black_90);
    }


    /**
     * Example: with 3 urls in infinite mode, pager position 7 gives p = 1 and the text "2/3";
     * outside infinite mode, the position is used directly.
     */
    private void setIndicator(int position) {
        int size = urls.size();
        // in infinite mode the pager position wraps around the image count
        int p = isInfinite ? position % size : position;
        indicatorView.setText((p + 1) + "/" + size);
        // A single image hides the indicator, while two or more show it.
        indicatorView.setVisibility(size == 1 ? GONE : VISIBLE);
    }


    private void onCloseClicked(View v) {
        dismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_pop_preview_image;
    }


    @Override
    public void onCreate() {
        // Runs the superclass setup before the pager field is used below.
        super.onCreate();
        closeView = findViewById(R.id.preview_image_close);
        // Closing only dismisses the popup; no other state is touched.
        closeView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onCloseClicked));
        indicatorView = findViewById(R.id.preview_image_indicator);
        pager.addOnPageChangeListener(DotXOnPageChangeListener.getDotOnPageChangeListener(pager, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The enter and exit calls bracket the indicator update and must stay paired
                // around it.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                setIndicator(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }));
        // The listener reacts only to later page changes, so the starting page is written here
        // once.
        setIndicator(position);
    }
}
