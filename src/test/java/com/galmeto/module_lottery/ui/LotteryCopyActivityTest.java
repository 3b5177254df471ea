package com.galmeto.module_lottery.ui;

import static stubserver.SignedInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;


import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_lottery.R;
import com.galmeto.module_lottery.viewmodel.LotteryViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.SignedInServer;
import com.galmeto.kkcxlive.Shown;

/**
 * The free-order lottery screen binds the signed-in user's paid order from the server and deals its cards;
 * flipping a card draws that order, and the server then refuses a second draw. The page gets its order service through
 * ARouter, so the manifest's Application starts (it registers the route tables).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMagic.class, instrumentedPackages = "com.galmeto.module_lottery")
public class LotteryCopyActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Test
    public void thePaidOrderIsBoundAndAFlippedCardDrawsIt() throws Exception {
        LotteryCopyActivity screen = Robolectric.buildActivity(LotteryCopyActivity.class).setup().visible().get();
        RecyclerView cards = screen.binding.flipRv;
        await(() -> screen.binding.orderGoodsName.getText().length() > 0 && cards.getAdapter() != null
                && cards.getAdapter().getItemCount() > 0);

        Shown.view(screen.binding.orderGoodsName);
        Shown.view(cards.getChildAt(0));
        cards.getChildAt(0).findViewById(R.id.main_fl_container).performClick();
        LotteryViewModel viewModel = screen.viewModel;
        await(() -> viewModel.getResultLiveData().getValue() != null);
        assertEquals(0, viewModel.getResultLiveData().getValue().errorCode);
        // the other cards turned over too: the order was not free, and the page says so
        for (int i = 1; i < cards.getChildCount(); i++) {
            cards.getChildAt(i).findViewById(R.id.main_fl_container).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // below the cards: the user scrolls down to it
        View fail = screen.binding.lotteryFail;
        fail.requestRectangleOnScreen(new Rect(0, 0, fail.getWidth(), fail.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Shown.text(screen, "很遗憾，未抽中免单");

        viewModel.requestLottery("NO1700000000000");
        await(() -> viewModel.getResultLiveData().getValue() == null);
        assertNull(viewModel.getResultLiveData().getValue());
    }
}
