package com.galmeto.meshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.meshow.room.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** R14 the room's activity web page: it opens the given page under its title; without a page it loads nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class ActionWebviewTest {

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    private static ActionWebview open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionWebview.class)
                .putExtra(ActionWebview.WEB_URL, url)
                .putExtra(ActionWebview.WEB_TITLE, title);
        return Robolectric.buildActivity(ActionWebview.class, intent).setup().get();
    }

    @Test
    public void opensThePageUnderItsTitle() {
        ActionWebview page = open("https://h5.example/activity/lucky", "幸运活动");
        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://h5.example/activity/lucky", shadowOf(web).getLastLoadedUrl());
        assertEquals("幸运活动", ((TextView) page.findViewById(R.id.kk_title_text)).getText().toString());
    }

    @Test
    public void withoutAPageNothingIsLoaded() {
        ActionWebview page = open(null, "幸运活动");
        WebView web = page.findViewById(R.id.webview);
        assertNull(shadowOf(web).getLastLoadedUrl());
    }
}
