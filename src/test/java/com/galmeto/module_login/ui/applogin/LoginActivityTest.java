package com.galmeto.module_login.ui.applogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.module_login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat login from the login screen: the agreement first, then WeChat, which this phone doesn't have.
 * The screen gets its LoginService through ARouter, so the manifest's Application starts first in its own sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_login")
public class LoginActivityTest {

    @Test
    public void weChatLoginNeedsTheAgreementAndAnswersWhenWeChatIsMissing() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.login_checkbox)).setChecked(false);

        activity.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请勾选并同意底部协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.login_checkbox)).setChecked(true);
        activity.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LibApplication.getSyncInstance().getString(R.string.login_get_auth_error),
                ShadowToast.getTextOfLatestToast());
        assertFalse(CommonSetting.getInstance().isLogin());
    }
}
