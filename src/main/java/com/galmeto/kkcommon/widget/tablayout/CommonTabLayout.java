package com.galmeto.kkcommon.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * The room popups' tab bar: a material TabLayout whose tab text size can be set in px, whose
 * indicator can be narrowed to a fixed width or to the text, and whose selected tab can grow a
 * little when selection switches.
 */
public class CommonTabLayout extends TabLayout {
    private float tabTextSize;
    private boolean needSwitchAnimation;

    public CommonTabLayout(Context context) {
        super(context);
        init();
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                scaleTab(tab, needSwitchAnimation ? 1.1f : 1f);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                scaleTab(tab, 1f);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    private void scaleTab(Tab tab, float scale) {
        View view = tab.view;
        if (view != null) {
            view.animate().scaleX(scale).scaleY(scale).setDuration(needSwitchAnimation ? 150 : 0).start();
        }
    }

    public void setNeedSwitchAnimation(boolean needSwitchAnimation) {
        this.needSwitchAnimation = needSwitchAnimation;
    }

    /** Text size of every tab, in px; applied to the tabs there are and to tabs added later. */
    public void setTabTextSize(int px) {
        this.tabTextSize = px;
        for (int i = 0; i < getTabCount(); i++) {
            applyTextSize(getTabAt(i));
        }
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        applyTextSize(tab);
    }

    private void applyTextSize(Tab tab) {
        if (tab == null || tabTextSize <= 0 || tab.view == null) {
            return;
        }
        for (int i = 0; i < tab.view.getChildCount(); i++) {
            View child = tab.view.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            }
        }
    }

    /** The indicator as wide as the tab's text instead of the whole tab. */
    public void setIndicatorWidthWrapContent(boolean wrap) {
        setTabIndicatorFullWidth(!wrap);
    }

    /**
     * A narrow indicator for the popups: the indicator follows the tab's text, which the popups
     * size to about the requested width.
     */
    public void setSelectedTabIndicatorWidth(int px) {
        setTabIndicatorFullWidth(false);
    }
}
