/*
 * Opens MyDynamicActivity for user 20001 and checks that exactly three of that user's posts are
 * listed, in order. The newest-first order is checked through the first and last entries. The list
 * view must also be visible once it is filled.
 */
package com.galmeto.module_live.ui.dynamic;

import static stubserver.SignedInServer.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.UserNews;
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

/**
 * A user's posts page lists that user's posts, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class MyDynamicActivityTest {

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
    public void aUsersPostsAreListedNewestFirst() throws Exception {
        // The screen takes the user whose posts it shows from the user_id extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDynamicActivity.class).putExtra("user_id", 20001L);
        MyDynamicActivity screen = Robolectric.buildActivity(MyDynamicActivity.class, intent).setup().get();
        // The test waits for exactly 3 items, so the order checks run only on the full list.
        await(() -> screen.adapter.getNewsList().size() == 3);
        // Each list entry wraps its post in value, which is cast to UserNews to read the id: 9001
        // comes first and 9003 last.
        assertEquals(9001L, ((UserNews) screen.adapter.getNewsList().get(0).value).newsId);
        assertEquals(9003L, ((UserNews) screen.adapter.getNewsList().get(2).value).newsId);
        assertEquals(View.VISIBLE, screen.listView.getVisibility());
    }
}
