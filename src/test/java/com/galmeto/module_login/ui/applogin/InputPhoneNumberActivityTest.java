package com.galmeto.module_login.ui.applogin;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.List;

import app.event.CustomEvent;
import stubserver.SignedInServer;

/** Phone + SMS code login on its screen (A3), and what finishing it does (A6: user stored, event 1, screen closed). */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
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

    @Test
    public void theUserLogsInWithTheTextedCode() {
        Intent intent = new Intent(LibApplication.getSyncInstance(), InputPhoneNumberActivity.class).putExtra("modeType", 4);
        InputPhoneNumberActivity activity = Robolectric.buildActivity(InputPhoneNumberActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.input_number_et)).setText("13800000002");
        activity.findViewById(R.id.get_verification_code_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.verification_code_et)).setText(signedIn.server.store().smsCode("13800000002"));
        activity.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(CommonSetting.getInstance().isLogin());
        assertEquals(10002L, CommonSetting.getInstance().getUserInfo().getUserId());
        assertTrue(CommonSetting.getInstance().getKkSp().getString("user_info", "").contains("\"userId\":10002"));
        assertEquals(1, listener.events.get(0).type);
        assertTrue(activity.isFinishing());
    }
}
