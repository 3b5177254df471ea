/*
 * Opens the message centre and idles the main looper so the loaded messages reach the adapter. It
 * then collects every title in adapter order and checks that both expected messages are present,
 * that "Order shipped" comes first, and that both texts are drawn on screen.
 */
package com.galmeto.module_user.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_user.api.response.MsgRsp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.SignedInServer;
import com.galmeto.kkcxlive.Shown;

/** Message centre: the user's system messages and those to everyone, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class MsgCenterActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Test
    public void theScreenListsMySystemMessages() {
        MsgCenterActivity activity = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        // Without this idle, posted callbacks have not yet run and the adapter may still be empty.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> titles = new ArrayList<>();
        for (MsgRsp.DataEntity.MessageListEntity m : activity.adapter.getData()) {
            titles.add(m.getTitle());
        }
        // Passing the title list as the message shows what was actually loaded if the check fails.
        assertTrue(titles.toString(), titles.contains("Order shipped"));
        assertTrue(titles.toString(), titles.contains("Welcome"));
        // Index 0 is the ordering check. The contains checks alone would pass in either order.
        assertEquals("Order shipped", titles.get(0));
        Shown.text(activity, "Order shipped");
        Shown.text(activity, "Welcome to the shop");
    }
}
