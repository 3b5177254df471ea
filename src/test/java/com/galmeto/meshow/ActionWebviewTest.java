/*
 * Drives the app's link launcher with a VIEW intent that carries an h5 link, under Robolectric,
 * and checks where the link leads. The first test takes the intent the launcher started and builds
 * the web page activity from it. It then checks that the web view loaded the inner url unchanged
 * and that the title bar shows the title from that url's query. The second test passes a url on
 * another host and expects that no activity is started.
 */
package com.galmeto.meshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmeto.commonbase.scheme.AppLauncher;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.meshow.room.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An H5 link of the app's scheme, tapped in a browser, opens its page in the app's web view under its title. The
 * launcher routes through ARouter, so the manifest's Application starts in its own sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.meshow")
public class ActionWebviewTest {

    @Test
    public void anH5LinkOpensItsPageUnderItsTitle() {
        StartApp.asOnAPhone();
        Uri link = Uri.parse("exampleapp://m.app.example/h5?url=https://h5.example/activity/lucky?title=Lucky");
        Robolectric.buildActivity(AppLauncher.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        // Takes the intent the launcher started, so the page below is built from exactly what the
        // routing produced.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActionWebview.class.getName(), opened.getComponent().getClassName());

        ActionWebview page = Robolectric.buildActivity(ActionWebview.class, opened).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The web view loads the whole inner url, including its title query, and the title text is
        // read from that same query.
        assertEquals("https://h5.example/activity/lucky?title=Lucky", shadowOf(web).getLastLoadedUrl());
        assertEquals("Lucky", ((TextView) page.findViewById(R.id.kk_title_text)).getText().toString());
    }

    @Test
    public void anH5LinkToAPageElsewhereOpensNothing() {
        StartApp.asOnAPhone();
        Uri link = Uri.parse("exampleapp://m.app.example/h5?url=https://elsewhere.example/activity/lucky");
        Robolectric.buildActivity(AppLauncher.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        // A url whose host differs from the first test's leads the launcher to start no activity
        // at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
