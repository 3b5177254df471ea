package com.galmeto.meshow.push.mgr.pk.pop;

import static org.junit.Assert.assertEquals;
import static app.live.anchor.AnchorPresenterTest.await;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.okhttp.bean.FriendInfoBean;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.push.R;
import com.lxj.xpopup.XPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.callback.InputCallback;
import app.config2.ServerUrlProvider;
import app.net.ApiRequests;
import app.net.RetrofitManager;
import stubserver.SignedInServer;

/** K9: the host picks a friend to invite to a PK from the list the server gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class ActorPkFriendsPopTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    @Before
    public void start() {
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
    public void aFollowedHostIsInvited() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<NameCardInfo> invited = new ArrayList<>();
        InputCallback<NameCardInfo, Long> callback = (friend, interval) -> invited.add(friend);
        ActorPkFriendsPop pop = new ActorPkFriendsPop(activity, new WeakReference<>(callback));
        new XPopup.Builder(activity).asCustom(pop).show();
        await(() -> !pop.friendsAdapter.getData().isEmpty());

        // user 10001 follows host 20001, who is on air
        List<FriendInfoBean> friends = pop.friendsAdapter.getData();
        assertEquals(1, friends.size());
        assertEquals(20001L, friends.get(0).userId);
        assertEquals(1, friends.get(0).liveType);

        RecyclerView list = pop.findViewById(R.id.pk_invite_friends_rcv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.invite_btn).performClick();
        assertEquals(1, invited.size());
        assertEquals(20001L, invited.get(0).userId);
        assertEquals("Anchor Mei", invited.get(0).nickName);
    }
}
