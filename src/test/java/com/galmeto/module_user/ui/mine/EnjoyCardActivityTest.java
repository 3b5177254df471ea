package com.galmeto.module_user.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_user.ui.recharge.ReChargeBindActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.SignedInServer;
import com.galmeto.kkcxlive.Shown;

/** Enjoy-value cards: a card bound on the bind screen is listed with its value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class EnjoyCardActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Test
    public void aBoundCardIsListed() {
        ReChargeBindActivity bind = Robolectric.buildActivity(ReChargeBindActivity.class).setup().get();
        bind.getBinding().etInput.setText("EC10000002");
        bind.getBinding().tvBind.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        EnjoyCardActivity activity = Robolectric.buildActivity(EnjoyCardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the new card above Lin's seeded 20 card
        assertEquals(2, activity.getAdapter().getData().size());
        assertEquals(50, activity.getAdapter().getData().get(0).getEnjoyCount());
        // just bound, the card is usable (state 0), not marked expired
        assertEquals(0, activity.getAdapter().getData().get(0).getState());
        Shown.view(activity.findViewById(com.galmeto.module_user.R.id.goldcoin_tv));
        // the header's 优享值 is the sum of the listed cards, what an order may use: Lin's 20 card and the 50 one
        TextView value = activity.findViewById(com.galmeto.module_user.R.id.gold_count_tv);
        assertEquals("70", value.getText().toString());
        Shown.view(value);
    }
}
