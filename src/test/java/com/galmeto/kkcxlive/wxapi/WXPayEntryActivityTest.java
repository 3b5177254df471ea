package com.galmeto.kkcxlive.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_live.api.response.CommitOrderBean;
import com.galmeto.module_order.viewmodel.OrderSureViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import stubserver.SignedInServer;

/** O4: WeChat pay on a phone without WeChat, and a pay order the server refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class WXPayEntryActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    private WXPayEntryActivity pay(String orderNo, int fen) {
        Intent intent = new Intent(LibApplication.getSyncInstance(), WXPayEntryActivity.class)
                .putExtra("amount", fen).putExtra("orderNo", orderNo).putExtra("paymentMode", 22);
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void withoutWeChatThePayOrderWaitsOnTheInstallPromptAndARefusalFails() {
        // the seeded order is completed: the server refuses the pay order, the page returns "fail"
        WXPayEntryActivity refused = pay("NO1700000000000", 23900);
        assertTrue(refused.isFinishing());
        assertEquals(WXPayEntryActivity.resultFail,
                shadowOf(refused).getResultIntent().getIntExtra(WXPayEntryActivity.resultKey, 0));

        // an unpaid order: the pay order is made, then the "not installed" prompt is shown
        OrderSureViewModel sure = new OrderSureViewModel(LibApplication.getSyncInstance());
        sure.initLifecycleRegistry();
        sure.getMUiChangeLiveData().initToastEvents();
        sure.getMUiChangeLiveData().initStartEvents();
        sure.loadDefaultAddress();
        sure.loadSku(5021);
        shadowOf(Looper.getMainLooper()).idle();
        sure.submitOrder(1);
        shadowOf(Looper.getMainLooper()).idle();
        CommitOrderBean.DataBean order = sure.commitResult.getValue().getData().getData();
        WXPayEntryActivity waiting = pay(order.getOrderNo(), order.getPayMoney().movePointRight(2).intValue());
        assertFalse(waiting.isFinishing());
        ArrayList<View> found = new ArrayList<>();
        waiting.getWindow().getDecorView().findViewsWithText(found,
                waiting.getString(com.galmeto.lib_pay.R.string.wechat_not_install), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
