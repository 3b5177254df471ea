package com.galmeto.commonres.widget.view;

import static org.junit.Assert.assertEquals;

import com.galmeto.commonbase.base.LibApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The title bar fades in as the content under it scrolls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class TpTitleLayoutTest {

    @Test
    public void scrollingReportsStartFadeAndEnd() {
        TpTitleLayout bar = new TpTitleLayout(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 1080, 100);
        final List<String> seen = new ArrayList<>();
        TpTitleLayout.ScrollListener listener = new TpTitleLayout.TitleScrollListener() {
            @Override
            public void onStart() {
                seen.add("start");
            }

            @Override
            public void onScroll(float alpha) {
                seen.add(String.valueOf((int) alpha));
            }

            @Override
            public void onEnd() {
                seen.add("end");
            }
        };
        bar.dispatch(0, listener);
        bar.dispatch(150, listener);
        bar.dispatch(300, listener);
        bar.dispatch(900, listener);
        // The range is three bar heights (300 px): half way is alpha 127, the end is opaque.
        assertEquals(List.of("start", "127", "255", "end", "255", "end"), seen);
    }
}
