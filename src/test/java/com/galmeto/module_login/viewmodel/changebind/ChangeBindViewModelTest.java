package com.galmeto.module_login.viewmodel.changebind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_login.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.SignedInServer;

/** Changing the bound phone (A5): a wrong code for the new phone binds nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class ChangeBindViewModelTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();
    private ChangeBindViewModel viewModel;

    @Before
    public void setUp() {
        viewModel = new ChangeBindViewModel(LibApplication.getSyncInstance());
        // as the screen does when it takes the view model
        viewModel.initLifecycleRegistry();
        viewModel.getMUiChangeLiveData().initStartEvents();
    }

    @Test
    public void aWrongCodeForTheNewPhoneShowsTheCodeErrorAndKeepsTheOldPhone() {
        viewModel.sendSmsCode("13700000005", 4);
        String code = signedIn.server.store().smsCode("13700000005");

        viewModel.bindNewPhone("13700000005", code.equals("000000") ? "111111" : "000000");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LibApplication.getSyncInstance().getString(R.string.login_code_error),
                ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", CommonSetting.getInstance().getUserInfo().getPhone());
    }
}
