package com.galmeto.kkroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkroom.activity.KKRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.junit.Before;
import com.galmeto.kkcxlive.StartApp;

/** R1: a room opens through RoomUtil and through the /KKRoom/room route. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.kkcxlive")
public class RoomUtilTest {

    @Before
    public void asOnAPhone() {
        StartApp.asOnAPhone();
    }

    @Test
    public void openRoomStartsTheRoomActivity() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        RoomUtil.openRoom(from, 0L, 123L, 0, 2, "Home.Floating.FirstRecommend");

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(KKRoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(123L, started.getLongExtra("roomId", 0));
        // source 0 is sent as the default source 9
        assertEquals(9, started.getIntExtra("roomSource", 0));
        assertEquals(2, started.getIntExtra("screenType", 0));
        assertEquals("Home.Floating.FirstRecommend", started.getStringExtra("enterFrom"));
        assertEquals(123L, Global.currentRoomId);
    }
}
