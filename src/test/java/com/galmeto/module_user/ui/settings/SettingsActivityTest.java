package com.galmeto.module_user.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_login.ui.applogin.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.SignedInServer;
import com.galmeto.kkcxlive.Shown;
import org.junit.Before;
import com.galmeto.kkcxlive.StartApp;

/** Settings (U12): log out ends the session, opens the login screen and closes settings. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_user.ui.settings", shadows = ShadowMagic.class)
public class SettingsActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Before
    public void asOnAPhone() {
        StartApp.asOnAPhone();
    }

    @Test
    public void logOutSignsOutAndGoesToLogin() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CommonSetting.getInstance().isLogin());
        Shown.text(activity, "退出登录");

        activity.getBinding().actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(CommonSetting.getInstance().isLogin());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
