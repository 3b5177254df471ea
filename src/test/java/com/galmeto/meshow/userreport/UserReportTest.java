package com.galmeto.meshow.userreport;

import static app.live.anchor.AnchorPresenterTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.Global;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.meshow.room.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import com.galmeto.kkcxlive.StartApp;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.config2.ServerUrlProvider;
import app.error2.RoomDialogs;
import app.http.request.HttpCallbackManager;
import stubserver.ReportRoutes;
import stubserver.SignedInServer;

/** R38 (its rule, before the room joins): reporting a user opens the report page, and a reason sent from it is stored by the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class UserReportTest {

    @Rule
    public SignedInServer server = new SignedInServer();

    @Before
    public void start() {
        StartApp.asOnAPhone();
        HttpCallbackManager.init();
        ServerUrlProvider.debugMode = true;
    }

    @After
    public void restore() {
        ServerUrlProvider.debugMode = false;
    }

    @Test
    public void aReasonForTheReportedUserIsStoredByTheServer() throws Exception {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        Global.currentRoomId = 20001;
        RoomDialogs.reportUser(room, 20002, "Mo");
        Intent opened = shadowOf(room).getNextStartedActivity();
        assertEquals(UserReport.class.getName(), opened.getComponent().getClassName());

        UserReport page = Robolectric.buildActivity(UserReport.class, opened).setup().get();
        TextView who = page.findViewById(R.id.report_user_name);
        assertEquals(page.getString(R.string.kk_user_report_who, "Mo"), who.getText().toString());
        page.findViewById(R.id.report_yellow).performClick();

        await(page::isFinishing);
        List<JsonObject> reports = ReportRoutes.reportsAbout(server.server.store(), 20002);
        assertEquals(1, reports.size());
        assertEquals(10001, reports.get(0).get("userId").getAsLong());
        assertEquals(2, reports.get(0).get("reportType").getAsLong());
        assertEquals(20001, reports.get(0).get("roomId").getAsLong());
        assertTrue(who.getWidth() > 0);
    }
}
