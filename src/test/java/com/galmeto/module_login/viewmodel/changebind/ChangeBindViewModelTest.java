package com.galmeto.module_login.viewmodel.changebind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/** Changing the bound phone (A5): a wrong code for the new phone binds nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class ChangeBindViewModelTest {

    private StubServer server;
    private ChangeBindViewModel viewModel;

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
        viewModel = new ChangeBindViewModel(LibApplication.getSyncInstance());
        // as the screen does when it takes the view model
        viewModel.initLifecycleRegistry();
        viewModel.getMUiChangeLiveData().initStartEvents();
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
    public void aWrongCodeForTheNewPhoneShowsTheCodeErrorAndKeepsTheOldPhone() {
        viewModel.sendSmsCode("13700000005", 4);
        String code = server.store().smsCode("13700000005");

        viewModel.bindNewPhone("13700000005", code.equals("000000") ? "111111" : "000000");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LibApplication.getSyncInstance().getString(R.string.login_code_error),
                ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", CommonSetting.getInstance().getUserInfo().getPhone());
    }
}
