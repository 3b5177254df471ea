/*
 * Runs the host's after-live summary screen against a signed-in test server and checks what the
 * screen shows once its load finishes. Before and after each test, the server's debug mode is
 * switched and the Retrofit and API singletons are cleared, so each test's clients are made fresh
 * and none carry over into later tests. The first test waits for liveId, then reads the figures
 * and income adapters, the XP bar and the gift ranking. The second test first signs in a host that
 * the server refuses and waits for the retry view. It then restores the original host and taps
 * retry, so the same activity loads again.
 */
package com.galmeto.meshow.push.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.SignedInServer.await;

import android.view.View;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.okhttp.bean.LiveStatBean;
import com.galmeto.kkcommon.struct.FinishDataBean;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.meshow.push.activity.adapter.FinishDataAdapter;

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
import app.net.ApiRequests;
import app.net.RetrofitManager;
import stubserver.SignedInServer;

/** After a live the host sees its figures and gift ranking from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class PushFinishActivityTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    @Before
    public void start() {
        // This is set together with clearing the singletons below, so both are in place before the
        // activity makes its first request.
        ServerUrlProvider.debugMode = true;
        // the client is bound to the server address when first made
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
    }

    @After
    public void restore() {
        // Both settings are reset so that later tests in the run start with the default mode and
        // fresh clients.
        ServerUrlProvider.debugMode = false;
        RetrofitManager.instance = null;
        ApiRequests.instance = null;
    }

    @Test
    public void theLastLiveIsSummedUp() throws Exception {
        PushFinishActivity activity = Robolectric.buildActivity(PushFinishActivity.class).setup().get();
        // The test polls liveId and treats its being set as the sign that the summary has loaded,
        // so the asserts below run only after data has arrived.
        await(() -> activity.liveId != null);

        assertEquals("10001-2", activity.liveId);
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
        List<Long> data = values(activity.dataAdapter.getData());
        // The figures come in order, duration first. 3725000 ms is 3725 s, that is 1 h, 2 min and
        // 5 s, which formatDuration renders as 01:02:05.
        assertEquals(List.of(3725000L, 4L, 1L), data);
        assertEquals("01:02:05", FinishDataAdapter.formatDuration(data.get(0)));
        assertEquals(List.of(2L, 2L, 1L, 1350L), values(activity.incomeAdapter.getData()));
        // 1750 gems in all: level 2 with 750 of 1000
        assertEquals("250 XP to the next level", activity.xpText.getText().toString());
        // 250 is 1000 minus the 750 already earned within the level. The bar's progress holds the
        // 750 itself.
        assertEquals(750, activity.xpProgress.getProgress());

        List<LiveStatBean.GiftRank> ranks = activity.rankAdapter.getData();
        assertEquals(3, ranks.size());
        // The ranking keeps the server's order: 20001 first, then 10002 with a score of 500 and
        // the first-send flag set.
        assertEquals(20001L, ranks.get(0).userId);
        assertEquals(0, ranks.get(0).isFirstSend);
        assertEquals(10002L, ranks.get(1).userId);
        assertEquals(500L, ranks.get(1).score);
        assertEquals(1, ranks.get(1).isFirstSend);
        assertEquals(View.VISIBLE, activity.rankView.getVisibility());
    }

    @Test
    public void aFailedLoadIsRetried() throws Exception {
        // host 20001 has no finished live: the server refuses and the retry view shows
        UserInfo user = CommonSetting.getInstance().getUserInfo();
        // The signed-in host's token is kept so that it can be restored before the retry.
        String hostToken = user.getToken();
        user.setUserId(20001L);
        // The test server's store issues a token for 20001, so the request is signed as that host
        // rather than rejected for its token.
        user.setToken(server.server.store().login(20001));
        PushFinishActivity activity = Robolectric.buildActivity(PushFinishActivity.class).setup().get();
        await(() -> activity.loadingBar.retryImage.getVisibility() == View.VISIBLE);
        // A failed load leaves the figures adapter empty.
        assertTrue(activity.dataAdapter.getData().isEmpty());

        // With the id and token restored before the tap, the retry asks for host 10001's live,
        // which the first test shows the server has.
        user.setUserId(10001L);
        user.setToken(hostToken);
        // The retry runs in the same activity; no new activity is built for it.
        activity.loadingBar.retryImage.performClick();
        await(() -> activity.liveId != null);
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
        assertEquals(3, activity.rankAdapter.getData().size());
    }

    /**
     * Copies each bean's value in list order, so adapter contents can be compared with List.of.
     */
    private static List<Long> values(List<FinishDataBean> beans) {
        List<Long> out = new ArrayList<>();
        for (FinishDataBean b : beans) out.add(b.value);
        return out;
    }
}
