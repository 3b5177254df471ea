package com.galmeto.module_login.ui.applogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_login.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.galmeto.kkcxlive.StartApp;

import java.util.ArrayList;
import java.util.List;

import app.event.CustomEvent;
import stubserver.SignedInServer;

/** Phone + SMS code login on its screen (a wrong code first), what finishing it does (user stored, event 1, screen closed), and the bound-phone check. */
@RunWith(RobolectricTestRunner.class)
// own sandbox: the screen takes its mode through ARouter, which starts with the manifest's Application
@Config(instrumentedPackages = "com.galmeto.module_login.ui.applogin", shadows = ShadowMagic.class)
public class InputPhoneNumberActivityTest {

    public static class Listener {
        final List<CustomEvent<?>> events = new ArrayList<>();

        @Subscribe
        public void onEvent(CustomEvent<?> event) {
            events.add(event);
        }
    }

    @Rule
    public final SignedInServer signedIn = new SignedInServer(false);
    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
    }

    /** The screen in that mode with the phone typed and the send-code button tapped. */
    private static InputPhoneNumberActivity sendCode(int modeType, String phone) {
        Intent intent = new Intent(LibApplication.getSyncInstance(), InputPhoneNumberActivity.class).putExtra("modeType", modeType);
        InputPhoneNumberActivity activity = Robolectric.buildActivity(InputPhoneNumberActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.input_number_et)).setText(phone);
        activity.findViewById(R.id.get_verification_code_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void logIn(InputPhoneNumberActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.verification_code_et)).setText(code);
        activity.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theUserLogsInWithTheTextedCode() {
        InputPhoneNumberActivity activity = sendCode(4, "13800000002");
        String code = signedIn.server.store().smsCode("13800000002");
        // a wrong code: the code error, no user stored
        logIn(activity, code.equals("000000") ? "111111" : "000000");
        assertEquals(activity.getString(R.string.login_code_error), ShadowToast.getTextOfLatestToast());
        assertFalse(CommonSetting.getInstance().isLogin());
        logIn(activity, code);

        assertTrue(CommonSetting.getInstance().isLogin());
        assertEquals(10002L, CommonSetting.getInstance().getUserInfo().getUserId());
        assertTrue(CommonSetting.getInstance().getKkSp().getString("user_info", "").contains("\"userId\":10002"));
        assertEquals(1, listener.events.get(0).type);
        assertTrue(activity.isFinishing());
    }

    /** Binding a phone (after a WeChat login), one of another account asks first; a free one is texted its code. */
    @Test
    public void aPhoneOfAnotherAccountAsksFirstAndAFreeOneGetsTheCode() {
        // its question shows in the popup's window
        assertNotNull(StartApp.find(sendCode(2, "13800000001"), "登录账号 Lin"));
        sendCode(2, "13700000009");
        assertNotNull(signedIn.server.store().smsCode("13700000009"));
    }
}
