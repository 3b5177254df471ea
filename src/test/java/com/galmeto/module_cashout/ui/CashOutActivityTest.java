package com.galmeto.module_cashout.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.SignedInServer.await;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_user.ui.redpackage.RedPackageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.SignedInServer;

/**
 * Cash out: a verified user (Chen, ¥20.00 of red packets) goes from the red packet page's 去提现 to the cash-out
 * page, which shows the name and balance from the server; the withdrawal of ¥10 is taken by the server and its result
 * page opens. The screens take their extras through ARouter, which starts with the manifest's Application.
 */
@RunWith(RobolectricTestRunner.class)
// own sandbox: ARouter navigates from the first application it was given, the red packet page's 去提现 with no context
@Config(instrumentedPackages = "com.galmeto.module_user.ui.redpackage", shadows = ShadowMagic.class)
public class CashOutActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Before
    public void asOnAPhone() {
        StartApp.asOnAPhone();
    }

    private static Intent next() throws Exception {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aVerifiedUserWithdrawsRedPacketMoney() throws Exception {
        signedIn.signIn(10002);
        // the mine tab's 红包 entry
        ARouter.getInstance().build("/user/RedPackage").navigation(RuntimeEnvironment.getApplication());
        RedPackageActivity packets = Robolectric.buildActivity(RedPackageActivity.class, next()).setup().get();
        await(() -> StartApp.find(packets, "去提现") != null);
        StartApp.tap(StartApp.find(packets, "去提现"));
        CashOutActivity page = Robolectric.buildActivity(CashOutActivity.class, next()).setup().get();
        await(() -> "Chen Jing".contentEquals(page.getBinding().nameText.getText()));
        Shown.text(page, "20.00");

        page.getBinding().accountInput.setText("chen@example.com");
        page.getBinding().amountInput.setText("10");
        page.getBinding().confirmButton.performClick();
        await(() -> signedIn.server.store().row("users", "userId", 10002).get("bonusAmount").getAsLong() == 1000);
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(OutResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("cashOutResult", false));
    }
}
