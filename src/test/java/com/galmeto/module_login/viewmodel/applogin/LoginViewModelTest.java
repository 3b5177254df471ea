package com.galmeto.module_login.viewmodel.applogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import android.os.Looper;

import stubserver.SignedInServer;

/** Phone + SMS code login's error path (A3) and the bound-phone check (A4) against the stub signedIn.server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class LoginViewModelTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer(false);
    private LoginViewModel viewModel;

    @Before
    public void setUp() {
        viewModel = new LoginViewModel(LibApplication.getSyncInstance());
        // as the screen does when it takes the view model
        viewModel.initLifecycleRegistry();
        viewModel.getMUiChangeLiveData().initStartEvents();
    }

    @Test
    public void aWrongSmsCodeShowsTheCodeErrorAndStoresNoUser() {
        viewModel.sendSmsCode("13800000002", 1);
        String code = signedIn.server.store().smsCode("13800000002");
        String wrong = code.equals("000000") ? "111111" : "000000";

        viewModel.login("", "13800000002", wrong);

        assertEquals(LibApplication.getSyncInstance().getString(R.string.login_code_error),
                ShadowToast.getTextOfLatestToast());
        assertTrue(!CommonSetting.getInstance().isLogin());
        assertEquals("", CommonSetting.getInstance().getKkSp().getString("user_info", "x"));
        assertNull(viewModel.getLoginResultLiveData().getValue());
    }

    @Test
    public void aPhoneOfAnotherAccountGoesToTheBindQuestionAndAFreeOneGetsTheCode() {
        viewModel.checkMobileHasBind("13800000001");
        assertEquals("1", viewModel.getMobileHasBindLiveData().getValue().getData().getType());

        viewModel.checkMobileHasBind("13700000009");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, viewModel.getSmsSentLiveData().getValue());
        assertTrue(signedIn.server.store().smsCode("13700000009") != null);
    }
}
