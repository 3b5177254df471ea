package com.galmeto.meshow.push.mgr.pk.pop;

import static org.junit.Assert.assertEquals;
import static app.live.anchor.AnchorPresenterTest.await;

import android.app.Activity;
import android.view.KeyEvent;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.magic.ShadowMagic;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.config2.ServerUrlProvider;
import app.http.request.HttpCallbackManager;
import app.net.ApiRequests;
import app.net.RetrofitManager;
import stubserver.SignedInServer;

/** K9: the host finds another host by ID and invites them to a PK of the chosen length. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class ActorPkInviteDialogTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    @Before
    public void start() {
        HttpCallbackManager.init();
        ServerUrlProvider.debugMode = true;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
    }

    @After
    public void restore() {
        ServerUrlProvider.debugMode = false;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
    }

    @Test
    public void aHostFoundByIdIsInvitedForTheChosenLength() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> invites = new ArrayList<>();
        ActorPkInviteDialog.PkInvitePopup popup = new ActorPkInviteDialog.PkInvitePopup(activity,
                new ActorPkInviteDialog.PkInviteListener() {
                    @Override
                    public void onInviteSelected(long intervalSeconds) {
                        invites.add("friends " + intervalSeconds);
                    }

                    @Override
                    public void onInviteWithCard(long userId, long intervalSeconds, NameCardInfo cardInfo) {
                        invites.add(userId + " " + intervalSeconds + " " + cardInfo.getNickName());
                    }
                }).showDialog();
        // user 10001 follows one host
        await(() -> popup.inviteFriendsCountView.getText().toString().contains("1"));

        popup.intervalRadio1.performClick();
        popup.searchEdit.setText("20001");
        popup.keyListener.onKey(popup.searchEdit, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> "Anchor Mei".contentEquals(popup.nameView.getText()));

        popup.inviteButton.performClick();
        assertEquals(List.of("20001 600 Anchor Mei"), invites);
    }
}
