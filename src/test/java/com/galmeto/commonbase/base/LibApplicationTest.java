package com.galmeto.commonbase.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The application-wide state the modules share through LibApplication. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class LibApplicationTest {

    @Test
    public void theActivityStackFollowsTheActivities() {
        LibApplication app = LibApplication.getSyncInstance();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), app.getCurrentActivity());
        assertSame(second.get(), app.getTopActivity());

        second.get().finish();
        assertSame(first.get(), app.getValidActivity());
        second.pause().stop().destroy();
        assertSame(first.get(), app.getTopActivity());

        app.finishAllActivities();
        assertTrue(first.get().isFinishing());
        assertNull(app.getTopActivity());
    }

    @Test
    public void roomsAndTheirSession() {
        LibApplication app = LibApplication.getSyncInstance();
        assertFalse(app.isKKRoomOnStack());
        app.pushActivity("KKRoomActivity");
        assertTrue(app.isKKRoomOnStack());
        app.removeActivity("KKRoomActivity");
        assertFalse(app.isKKRoomOnStack());

        app.setSessionToken(1001L);
        app.checkSessionToken(1001L);
        assertTrue(app.hasSessionToken());
        // Opening another room drops the session of the previous one.
        app.checkSessionToken(2002L);
        assertFalse(app.hasSessionToken());
    }

    @Test
    public void attributesReadBackAsIntsWhereTheyCan() {
        LibApplication app = LibApplication.getSyncInstance();
        app.putAttribute("pk_cry_gift_id", 40123);
        app.putAttribute("pk_cry_clear_flag", "1");
        app.putAttribute("poster_9", "http://img/9.jpg");
        assertEquals(40123, app.getIntAttribute("pk_cry_gift_id"));
        assertEquals(1, app.getIntAttribute("pk_cry_clear_flag"));
        assertEquals(0, app.getIntAttribute("poster_9"));
        assertEquals(0, app.getIntAttribute("missing"));
        app.putAttribute("poster_9", null);
        assertNull(app.getAttribute("poster_9"));
    }
}
