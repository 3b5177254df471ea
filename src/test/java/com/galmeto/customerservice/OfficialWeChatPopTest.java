package com.galmeto.customerservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_user.ui.recharge.ReChargeBindActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.SignedInServer;

/**
 * The shop tab takes the customer-service contacts from the server; a screen's service button (the card binding
 * page's) lists the service phones and WeChat ids under their headers, and a WeChat id row copies it. The tab comes
 * by its route, so the manifest's Application starts in its own sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMagic.class, instrumentedPackages = "com.galmeto.customerservice")
public class OfficialWeChatPopTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Test
    public void theServersContactsAreListedAndAWeChatIdIsCopied() {
        StartApp.asOnAPhone();
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment shop = (Fragment) ARouter.getInstance().build("/product/ProductMainFragment").navigation();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shop).commitNow();
        shop.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();

        ReChargeBindActivity page = Robolectric.buildActivity(ReChargeBindActivity.class).setup().get();
        page.rightButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Shown.text(page, "9:00-21:00");
        Shown.text(page, "客服电话");
        Shown.text(page, "400-800-0001");
        Shown.text(page, "客服微信ID");
        StartApp.tap(Shown.text(page, "shop_service"));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("shop_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
