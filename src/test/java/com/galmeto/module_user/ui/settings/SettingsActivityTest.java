/*
 * Robolectric tests that drive the settings and my-profile screens against the stub server of the
 * SignedInServer rule, which signs user 10001 in before each test. Each test builds an activity
 * through create, start and resume, idles the main looper so work posted there runs, clicks views
 * reached through the binding or the window's decor view, and idles again. Results are checked on
 * screen and in the server's store rows, so a passing test shows the request reached the server.
 * JUnit runs the rule's set-up before the @Before method and its clean-up after the test.
 */
package com.galmeto.module_user.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import app.util3.storage.CacheDirProvider;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_login.ui.applogin.LoginActivity;

import com.contrarywind.view.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.SignedInServer;
import com.galmeto.kkcxlive.Shown;
import org.junit.Before;
import com.galmeto.kkcxlive.StartApp;

/** Settings: log out ends the session, opens the login screen and closes settings; bind/unbind WeChat; the cache; my profile. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_user.ui.settings", shadows = ShadowMagic.class)
public class SettingsActivityTest {

    /**
     * Starts the server on a free port and points the app at it; its after() clears the session,
     * so each test here starts with 10001 signed in.
     */
    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Before
    public void asOnAPhone() {
        StartApp.asOnAPhone();
    }

    @Test
    public void logOutSignsOutAndGoesToLogin() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The rule posts main-thread Rx work from other threads to the main looper; idling runs it
        // before the session is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CommonSetting.getInstance().isLogin());
        Shown.text(activity, "退出登录");

        activity.getBinding().actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // All three results are checked: the session is cleared, the login screen is the next
        // started activity, and settings finishes instead of staying under it.
        assertFalse(CommonSetting.getInstance().isLogin());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGenderPickedOnMyProfileIsSavedAndShown() {
        MyProfileSettingActivity activity = Robolectric.buildActivity(MyProfileSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the seeded profile: 女
        activity.getBinding().profileItemThree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's wheel and confirm button are not in the activity's binding, so they are
        // looked up from the decor view.
        WheelView wheel = activity.getWindow().getDecorView().findViewById(com.galmeto.commonres.R.id.options_wheel_v);
        Shown.view(wheel);
        // Index 0 moves the value off the starting 女: the server then stores gender 0 and the row
        // reads 男.
        wheel.setCurrentItem(0);
        activity.getWindow().getDecorView().findViewById(com.galmeto.commonres.R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, signedIn.server.store().row("users", "userId", 10001).get("gender").getAsInt());
        TextView shown = activity.getBinding().profileItemThree.findViewById(com.galmeto.commonres.R.id.item_value_tv);
        assertEquals("男", shown.getText().toString());
        Shown.view(shown);
    }

    @Test
    public void aWeChatBoundUserUnbindsItFromSettings() {
        // Chen (10002) has WeChat bound
        signedIn.signIn(10002);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Shown.text(activity, "已绑定");

        activity.getBinding().settingItemNinth.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View unbind = Shown.text(activity, "解除绑定");
        while (!unbind.isClickable()) unbind = (View) unbind.getParent();
        unbind.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Shown.text(activity, "解绑后将无法使用微信登录");
        activity.getWindow().getDecorView().findViewById(com.galmeto.commonres.R.id.custom_confirm_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Read from the store, so the unbind request itself reached the server.
        assertEquals(0, signedIn.server.store().row("users", "userId", 10002).get("bindWeChat").getAsInt());
        Shown.text(activity, "未绑定");
    }

    /** The cache row shows the cache's size (through the push module's service); a tap clears it and shows 0. */
    @Test
    public void theCacheRowShowsItsSizeAndATapClearsIt() throws Exception {
        // 3 × 1024 × 1024 = 3,145,728 zero bytes in the app's cache directory, which the row shows
        // as "3 M".
        File page = new File(CacheDirProvider.getCacheDir(RuntimeEnvironment.getApplication()), "page.bin");
        page.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(page)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView size = activity.getBinding().settingItemSecond.findViewById(com.galmeto.commonres.R.id.item_value_tv);
        // Read with no idle after setup(): the size is already on the row when setup() returns.
        assertEquals("3 M", size.getText().toString());
        Shown.view(size);

        activity.getBinding().settingItemSecond.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0 K", size.getText().toString());
        assertFalse(page.exists());
    }
}
