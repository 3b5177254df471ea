/*
 * Opens DynamicLikesActivity with a user id and a post id and checks that the post's single liker
 * is listed. The test waits for the adapter to hold data, then asserts exactly one row with user
 * id 10002. It also looks for that user's name in the rendered screen.
 */
package com.galmeto.module_live.ui.dynamic;

import static stubserver.SignedInServer.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galmeto.magic.ShadowMagic;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.ServerUrlProvider;
import app.http.request.HttpCallbackManager;
import stubserver.SignedInServer;
import com.galmeto.kkcxlive.Shown;

/**
 * /KKMeshow/dynamicLike lists who liked a post. The ids come through ARouter's injection, so
 * the manifest's Application starts first in its own sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_live.ui.dynamic", shadows = ShadowMagic.class)
public class DynamicLikesActivityTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    @Before
    public void start() {
        HttpCallbackManager.init();
        ServerUrlProvider.debugMode = true;
    }

    @After
    public void restore() {
        ServerUrlProvider.debugMode = false;
    }

    @Test
    public void aPostsLikersAreListed() throws Exception {
        // The extra keys mUserId and mNewsId are the names the screen's injected fields read, so
        // renaming either side breaks the lookup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicLikesActivity.class)
                .putExtra("mUserId", 20002L).putExtra("mNewsId", 9004L);
        DynamicLikesActivity screen = Robolectric.buildActivity(DynamicLikesActivity.class, intent).setup().get();
        await(() -> screen.adapter.getData().size() > 0);
        assertEquals(1, screen.adapter.getData().size());
        assertEquals(10002L, screen.adapter.getData().get(0).userId);
        // Besides the adapter data, the rendered views are searched for the liker's name.
        Shown.text(screen, "Chen");
    }
}
