/*
 * Opens RedPacketActivity for a room against a signed-in stub server and checks what it shows. The
 * send tab's count hint reflects the room's limits, and the history tab lists a bag posted to the
 * server beforehand and opens its details in a popup. Both tests poll the main looper for up to
 * ten seconds because the data arrives asynchronously, and each test destroys the activities it
 * built.
 */
package com.galmeto.meshow.room.redpackage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.room.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.config2.ServerUrlProvider;
import app.core.task.VersionCodes;
import app.http.request.HttpCallbackManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import stubserver.SignedInServer;

/** The red packet page loads the room's limits (FuncTag 20031005) and shows them on the send tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class RedPacketActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Before
    public void setUp() {
        // ARouter, URL debug mode, the HTTP callback manager and the version codes are all set up
        // before any activity is built in a test.
        ARouter.init(RuntimeEnvironment.getApplication());
        ServerUrlProvider.debugMode = true;
        HttpCallbackManager.init();
        VersionCodes.initVersionCodes();
    }

    /**
     * Opens the page for roomId and polls in 50 ms steps for up to 10 s while the hint is null,
     * empty or "0-0". It then returns the hint as a string, or null, after destroying the
     * activity. If the deadline passes, it returns whatever is shown, so a caller then sees "0-0"
     * or an empty value.
     */
    private String countHint(long roomId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketActivity.class).putExtra("roomId", roomId);
        ActivityController<RedPacketActivity> controller = Robolectric.buildActivity(RedPacketActivity.class, intent).setup();
        EditText count = controller.get().findViewById(R.id.redpacket_num);
        long end = System.currentTimeMillis() + 10000;
        // the first bind shows the default config's "0-0" until the room's limits arrive
        while (System.currentTimeMillis() < end && (count.getHint() == null || count.getHint().length() == 0 || "0-0".contentEquals(count.getHint()))) {
            // Idling runs the main-thread work queued so far, such as delivered responses; the
            // sleep gives background threads time to finish their requests.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Read before the activity is torn down on the next line.
        String hint = count.getHint() == null ? null : count.getHint().toString();
        controller.pause().stop().destroy();
        return hint;
    }

    /** The history tab lists the room's bags, from the server (Chen's, sent into room 20002 from his phone). */
    @Test
    public void historyTabListsTheRoomsBagsAndOpensTheirDetails() throws Exception {
        // The JSON body of a send-bag request for user 10002, with a token the store issues for
        // that login: 3 packets totalling 30 into room 20002.
        String bag = "{\"FuncTag\":20031006,\"userId\":10002,\"token\":\"" + signedIn.server.store().login(10002)
                + "\",\"roomId\":20002,\"amount\":30,\"count\":3}";
        // The body is URL-encoded and appended to the entrance URL; the 200 check confirms the
        // server accepted the bag before the page is opened.
        HttpURLConnection sent = (HttpURLConnection) new URL(signedIn.server.entranceUrl() + URLEncoder.encode(bag, "UTF-8")).openConnection();
        assertEquals(200, sent.getResponseCode());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketActivity.class).putExtra("roomId", 20002L);
        ActivityController<RedPacketActivity> controller = Robolectric.buildActivity(RedPacketActivity.class, intent).setup();
        RedPacketActivity page = controller.get();
        // The history tab is tapped before the wait so its load is the one being polled for.
        page.historyTab.performClick();
        long end = System.currentTimeMillis() + 10000;
        // The loop ends at the first nonzero count or after 10 s; the assertion below then
        // requires exactly one bag.
        while (System.currentTimeMillis() < end && page.historyAdapter.getCount() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, page.historyAdapter.getCount());
        assertEquals("Chen", ((com.galmeto.kkcommon.struct.CashBagDetailBean) page.historyAdapter.getItem(0)).nickName);
        // the bag's row opens its details over the page
        shadowOf(Looper.getMainLooper()).idle();
        page.historyListView.getChildAt(0).findViewById(R.id.bg_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup opened by the row click is the application's latest popup window.
        android.widget.PopupWindow details = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(true, details.isShowing());
        com.galmeto.kkcxlive.Shown.view(com.galmeto.kkcxlive.Shown.find(details.getContentView(), "Red packet from Chen"));
        controller.pause().stop().destroy();
    }

    @Test
    public void sendTabShowsTheRoomsPacketCountRange() throws Exception {
        // room 20001 has 5210 viewers online: the count is capped at 100; room 20003 has none online
        assertEquals("1-100", countHint(20001));
        assertEquals("1-1", countHint(20003));
    }
}
