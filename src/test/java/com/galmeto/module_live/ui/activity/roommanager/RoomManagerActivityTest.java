package com.galmeto.module_live.ui.activity.roommanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.activity.roommanager.blacklist.BlackListActivity;
import com.galmeto.module_live.ui.activity.roommanager.roommanagerlist.RoomManagerListActivity;

import org.junit.After;
import org.junit.Before;
import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.config2.ServerUrlProvider;
import app.http.request.HttpCallbackManager;
import stubserver.SignedInServer;

import static stubserver.SignedInServer.await;

/**
 * The room management screen opens the manager list, whose managers are shown and one removed, and the blacklist; the blacklist shows my room's
 * blacklisted users from the server, and a user taken off it leaves the server's list. (The manager list's rows draw a rich-level icon through
 * Util.getResourceColor, which foundation still has returning a colour.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class RoomManagerActivityTest {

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
    public void theEntriesOpenTheListsAndTheBlacklistShowsItsUsers() throws Exception {
        RoomManagerActivity screen = Robolectric.buildActivity(RoomManagerActivity.class).setup().get();
        screen.findViewById(R.id.room_manager).performClick();
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(RoomManagerListActivity.class.getName(), started.getComponent().getClassName());
        // my room's managers (Chen first); a long press on Chen's row, confirmed, takes him off the server's list
        RoomManagerListActivity managers = Robolectric.buildActivity(RoomManagerListActivity.class, started).setup().get();
        await(() -> managers.adapter.getData().size() == 2);
        assertEquals(10002L, managers.adapter.getData().get(0).userId);
        longPressAndConfirm(managers, "Chen");
        await(() -> managers.adapter.getData().size() == 1);
        assertEquals(20002L, managers.adapter.getData().get(0).userId);
        assertNull(server.server.store().row("roomManagers", "managerId", 10002));
        screen.findViewById(R.id.kk_setting_black_list_layout).performClick();
        Intent black = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), black.getComponent().getClassName());

        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class, black).setup().get();
        await(() -> list.adapter.getData().size() > 0);
        assertEquals(1, list.adapter.getData().size());
        assertEquals(20003L, list.adapter.getData().get(0).userId);

        // a long press on the user's row, confirmed, takes the user off: the server's list and the screen's empty
        longPressAndConfirm(list, "Anchor Xia");
        await(() -> list.adapter.getData().isEmpty());
        assertTrue(list.adapter.getData().isEmpty());
        assertNull(server.server.store().row("blacklist", "blackUserId", 20003));
    }

    private static void longPressAndConfirm(android.app.Activity list, String name) throws Exception {
        View row = Shown.text(list, name);
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        String confirm = list.getString(R.string.kk_confirm);
        await(() -> StartApp.find(list, confirm) != null);
        StartApp.tap(StartApp.find(list, confirm));
    }
}
