/*
 * Two Robolectric tests of the account-cancel screen, each starting with user 10001 signed in by
 * the SignedInServer rule: confirming asks the stub server to cancel and leaves the app signed
 * out, while the cancel button only closes the screen. Instrumenting the whole module_user package
 * lets Robolectric instrument every class under it that the screen uses.
 */
package com.galmeto.module_user.ui.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.magic.ShadowMagic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.SignedInServer;
import com.galmeto.kkcxlive.Shown;

/** Cancel my account: the server cancels it, the app signs out. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_user", shadows = ShadowMagic.class)
public class SignoutActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Test
    public void confirmingCancelsTheAccountAndSignsOut() {
        SignoutActivity activity = Robolectric.buildActivity(SignoutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The rule's session is the precondition; without it the later assertFalse would pass on
        // its own.
        assertTrue(CommonSetting.getInstance().isLogin());
        Shown.text(activity, "注销后账号信息将无法恢复");
        Shown.view(activity.getBinding().confirmSignoutBtn);

        activity.getBinding().confirmSignoutBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(CommonSetting.getInstance().isLogin());
    }

    @Test
    public void goingBackKeepsTheAccount() {
        SignoutActivity activity = Robolectric.buildActivity(SignoutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.getBinding().cancelSignoutBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Finishing alone is not enough: the session must still be there, so backing out does not
        // sign the user out.
        assertTrue(activity.isFinishing());
        assertTrue(CommonSetting.getInstance().isLogin());
    }
}
