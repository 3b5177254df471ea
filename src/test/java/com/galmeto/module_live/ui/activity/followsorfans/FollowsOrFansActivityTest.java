/*
 * Opens FollowsOrFansActivity twice under Robolectric, once for each list type, and checks the
 * rows its adapter loads from the signed-in stub server. The open helper puts the type, user id
 * and a title into the launch intent and runs the activity through setup. Each check waits for the
 * adapter to fill, then asserts the exact count, and for the second list also the first row's user
 * id. The static ServerUrlProvider.debugMode flag is switched on before each test and back off
 * after it.
 */
package com.galmeto.module_live.ui.activity.followsorfans;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galmeto.commonbase.base.LibApplication;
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

import static stubserver.SignedInServer.await;

/** A user's followings and followers are listed from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class FollowsOrFansActivityTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    @Before
    public void start() {
        HttpCallbackManager.init();
        // The flag is static and outlives the test, so restore() turns it off again to keep later
        // test classes unaffected.
        ServerUrlProvider.debugMode = true;
    }

    @After
    public void restore() {
        ServerUrlProvider.debugMode = false;
    }

    private FollowsOrFansActivity open(int type, long userId) {
        // The activity reads these extras at setup, so they must be in the intent before it is
        // built.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowsOrFansActivity.class)
                .putExtra("type", type).putExtra("userId", userId).putExtra("title", "list");
        return Robolectric.buildActivity(FollowsOrFansActivity.class, intent).setup().get();
    }

    @Test
    public void followingsAndFollowersComeFromTheFollowRecords() throws Exception {
        FollowsOrFansActivity following = open(10003003, 10002L);
        // The rows arrive after the request returns, so the test waits for a non-empty list before
        // checking the exact count of 2.
        await(() -> following.adapter.getData().size() > 0);
        assertEquals(2, following.adapter.getData().size());

        FollowsOrFansActivity fans = open(10003004, 20001L);
        await(() -> fans.adapter.getData().size() > 0);
        assertEquals(2, fans.adapter.getData().size());
        assertEquals(10001L, fans.adapter.getData().get(0).userId);
    }
}
