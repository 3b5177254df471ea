// Stand-in for TalkingData auto-tracking: the wrapper hands back the page change listener it is given.
package com.tendcloud.dot;

import androidx.viewpager.widget.ViewPager;

public final class DotXOnPageChangeListener {

    private DotXOnPageChangeListener() {
    }

    public static ViewPager.OnPageChangeListener getDotOnPageChangeListener(ViewPager viewPager,
                                                                           ViewPager.OnPageChangeListener listener) {
        return listener;
    }
}
