/*
 * Opens the cash-out screen by its ARouter route with cashOutType 2, taps its title's right
 * button, and builds the records screen from the intent that started. It then checks that the list
 * holds the seed's two red packet withdrawals for user 10001, with their amounts, states and date
 * line. Each hop takes the next started intent from the shadow application and builds the
 * following activity from it.
 */
package com.galmeto.module_cashout.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.magic.ShadowMagic;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.SignedInServer;

/** Cash-out records: the cash-out screen's title button lists the user's withdrawals of that kind, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMagic.class, instrumentedPackages = "com.galmeto.module_cashout")
public class OutRecordActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Before
    public void asOnAPhone() {
        StartApp.asOnAPhone();
    }

    @Test
    public void theRedPacketCashOutsShowWithTheirState() {
        // the red packet page opens cash-out for red packets (type 2)
        ARouter.getInstance().build("/cashout/CashOutActivity").withInt("cashOutType", 2).navigation(RuntimeEnvironment.getApplication());
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CashOutActivity cashOut = Robolectric.buildActivity(CashOutActivity.class, route).setup().get();
        // Idling runs the cash-out screen's queued main-thread work before its title button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        cashOut.rightButton.performClick();
        // The records screen is started through the application, so its intent is taken from the
        // application's queue rather than from the activity's.
        Intent records = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OutRecordActivity screen = Robolectric.buildActivity(OutRecordActivity.class, records).setup().get();
        // Idling lets the records load before the list size is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // the seed's two red packet cash-outs of 10001 (its rebate cash-out is of type 1)
        assertEquals(2, screen.adapter.getData().size());
        Shown.text(screen, "提现记录");
        Shown.text(screen, "¥3.00");
        Shown.text(screen, "提现中");
        Shown.text(screen, "2023-11-09 11:20 提现至 lin@example.com");
        Shown.text(screen, "¥12.00");
        Shown.text(screen, "提现完成");
    }
}
