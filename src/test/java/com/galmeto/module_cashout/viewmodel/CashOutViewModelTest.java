package com.galmeto.module_cashout.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cashout.data.PayInfo;
import stubserver.SignedInServer;

/** Cash out (C1): the balance and limits come from the server; an unverified user cannot withdraw. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class CashOutViewModelTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Test
    public void anUnverifiedUserCannotWithdraw() {
        CashOutViewModel model = new CashOutViewModel(LibApplication.getSyncInstance());
        // as the screen does when it takes the view model
        model.initLifecycleRegistry();
        model.loadCashInfo(1);
        model.loadCertifyInfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, model.cashInfo.getValue().getMinAmount());
        assertEquals(0, model.cashInfo.getValue().getTodayCashed());
        assertEquals(0, model.certifyInfo.getValue().getVerifyStatus());

        PayInfo pay = new PayInfo();
        pay.accountName = "Lin";
        pay.accountNo = "lin@example.com";
        pay.time = 100;
        pay.method = 1;
        model.submitCashOut(pay);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(model.cashOutResult.getValue().isSuccess());
        assertEquals(10600001L, model.cashOutResult.getValue().getErrCode());
    }
}
