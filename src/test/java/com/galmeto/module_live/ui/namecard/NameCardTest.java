/*
 * Opens another user's name card for user 20001 against the stub server in debug mode. It waits
 * for the nickname and the follow button text to arrive, then checks the video strip and the post
 * state badge. Clicking the button must turn its text into the followed string. debugMode is a
 * static flag, set before each test and cleared after, so it does not carry into later tests that
 * share the class state.
 */
package com.galmeto.module_live.ui.namecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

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
import com.galmeto.kkcxlive.Shown;

/** Another user's name card shows their profile from the server, and following them flips the button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class NameCardTest {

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
    public void theCardShowsTheUserAndFollowingFlipsTheButton() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NameCard.class).putExtra("userId", 20001L);
        NameCard card = Robolectric.buildActivity(NameCard.class, intent).setup().get();
        // contentEquals compares the CharSequence directly; await keeps polling because the
        // profile comes back after setup.
        await(() -> "Anchor Mei".contentEquals(card.getBinding().countText1.getText()));
        // Waiting for non-empty text first keeps the next assertEquals from comparing against the
        // empty text shown before the follow state loads.
        await(() -> card.getBinding().levelText.getText().length() > 0);
        // levelText is used as the follow button here: it shows the follow string before the click
        // and is what gets clicked.
        assertEquals(card.getString(com.galmeto.module_live.R.string.kk_name_card_follow), card.getBinding().levelText.getText().toString());
        Shown.view(card.getBinding().countText1);
        Shown.view(card.getBinding().levelText);

        // her video posts in the strip (the seed gives her two videos among her posts)
        await(() -> card.getBinding().videoShowView.getVideoList().size() == 2);
        // approved posts: none reads 审核中
        await(() -> card.findViewById(com.galmeto.module_live.R.id.tv_state) != null);
        // Any value but VISIBLE passes, so both GONE and INVISIBLE count; findViewById returns the
        // first tv_state in the tree.
        assertNotEquals(android.view.View.VISIBLE, card.findViewById(com.galmeto.module_live.R.id.tv_state).getVisibility());

        card.getBinding().levelText.performClick();
        // The followed text appears only after the follow request's reply, hence the poll.
        await(() -> card.getString(com.galmeto.module_live.R.string.kk_name_card_followed).contentEquals(card.getBinding().levelText.getText()));
    }
}
