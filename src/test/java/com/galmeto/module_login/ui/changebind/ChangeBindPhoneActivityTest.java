package com.galmeto.module_login.ui.changebind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_login.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/** The change-phone screen (A5): code to the old phone, then the new phone and its code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class ChangeBindPhoneActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = new StubServer().start(0);
        String token = server.store().login(10001);
        CommonSetting.getInstance().setUserInfo(new Gson().fromJson(
                "{\"userId\":10001,\"phone\":\"13800000001\",\"token\":\"" + token + "\"}", UserInfo.class));
        // the server address a user types on the server screen (ServerSettingActivity)
        CommonSetting.putString(CommonSetting.SERVER_URL, server.baseUrl());
        CommonSetting.getInstance().setServerType(1);
        LibApplication.getSyncInstance().getApiServiceManager().getClient()
                .setBaseUrl(CommonSetting.debugUrl("http://api-test.example/"));
    }

    @After
    public void tearDown() {
        server.stop();
        CommonSetting.getInstance().setUserInfo(null);
        CommonSetting.getInstance().getKkSp().putString("user_info", "");
        CommonSetting.putString(CommonSetting.SERVER_URL, "");
        CommonSetting.getInstance().setServerType(0);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theUserMovesTheAccountToANewPhone() {
        ChangeBindPhoneActivity activity = Robolectric.buildActivity(ChangeBindPhoneActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View newPhoneRow = activity.findViewById(R.id.input_new_phone_ll);
        assertEquals(View.GONE, newPhoneRow.getVisibility());

        // the screen texted the bound phone on opening
        activity.getBinding().verifyCodeInputEdt.setText(server.store().smsCode("13800000001"));
        activity.findViewById(R.id.next_step_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, newPhoneRow.getVisibility());

        ((EditText) activity.findViewById(R.id.input_new_phone_num_edt)).setText("13700000005");
        activity.findViewById(R.id.input_new_send_verify_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.input_new_verify_code_edt)).setText(server.store().smsCode("13700000005"));
        activity.findViewById(R.id.cofirm_bing_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("13700000005", CommonSetting.getInstance().getUserInfo().getPhone());
        assertTrue(activity.isFinishing());
    }
}
