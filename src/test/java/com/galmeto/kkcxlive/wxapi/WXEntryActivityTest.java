/*
 * Checks, under Robolectric with LibApplication, that handing the entry activity a share response
 * posts one CustomEvent on the default EventBus and finishes the activity. A listener registered
 * before each test and removed after it collects every CustomEvent posted in between, so the
 * assertions read what the activity posted.
 */
package com.galmeto.kkcxlive.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmeto.commonbase.base.LibApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.event.CustomEvent;

/** WeChat's share answer becomes event 25 carrying the result code, and the entry screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class WXEntryActivityTest {

    /**
     * EventBus calls only public subscriber methods, so the nested class and its onEvent stay
     * public; events are kept in posting order.
     */
    public static class Listener {
        final List<CustomEvent<?>> events = new ArrayList<>();

        @Subscribe
        public void onEvent(CustomEvent<?> event) {
            events.add(event);
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void register() {
        // Registering before the activity is built means anything posted during setup() is counted
        // too.
        EventBus.getDefault().register(listener);
    }

    @After
    public void unregister() {
        // The default bus lives for the whole process, so unregistering keeps this listener from
        // collecting events in later tests.
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void aCancelledShareIsPostedWithItsCodeAndTheScreenCloses() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;

        activity.onResp(resp);

        // Exactly one event, so creating the activity through setup() and then calling onResp
        // together post nothing else.
        assertEquals(1, listener.events.size());
        assertEquals(25, listener.events.get(0).type);
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, listener.events.get(0).t);
        assertTrue(activity.isFinishing());
    }
}
