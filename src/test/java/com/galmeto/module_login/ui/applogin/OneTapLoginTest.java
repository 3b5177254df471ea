/*
 * Starts one-tap carrier login from a bare host activity while a WeChat union id is stored. After
 * the looper idles, the wait dialog must exist but no longer be showing, and the union id must be
 * emptied.
 */
package com.galmeto.module_login.ui.applogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** One-tap carrier login on a phone whose number the carrier can't verify: it falls back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class OneTapLoginTest {

    @Test
    public void anUnverifiableNumberClosesTheWaitAndDropsThePendingWeChatSession() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A stored union id stands for a WeChat login waiting for its phone; the fallback must
        // drop it.
        CommonSetting.getInstance().setUnionId("union-1");

        InputPhoneNumberActivity.startAuthLogin(activity);
        shadowOf(Looper.getMainLooper()).idle();

        // getLatestDialog still returns a dialog after it is dismissed, so non-null plus not
        // showing proves it was opened and then closed.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertNotNull(wait);
        assertFalse(wait.isShowing());
        // The id is reset to an empty string, not to null, so the comparison is with "".
        assertEquals("", CommonSetting.getInstance().getUnionId());
    }
}
