/*
 * Checks the lottery route end to end under Robolectric. The stub server is seeded, the route's
 * recorded start intent is replayed to build the flip-card screen, and cards are clicked until the
 * win animation pop appears in the window. The test then waits for that pop to leave on its own
 * while the share pop stays.
 */
package com.galmeto.module_lottery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_lottery.R;
import com.galmeto.module_lottery.ui.widget.SVGAWinLotteryPop;
import com.galmeto.module_lottery.ui.widget.WinLotteryPop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.util2.RouterUtils;
import stubserver.LotteryRoutes;
import stubserver.SignedInServer;
import org.junit.Before;
import com.galmeto.kkcxlive.StartApp;

/**
 * The lottery route (mine page, VIP centre, app links) opens the flip-card screen; on a free order the winning
 * card plays the win animation, which closes by itself and hands over to the share pop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMagic.class, instrumentedPackages = "com.galmeto.module_lottery")
public class LotteryRouteTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Before
    public void asOnAPhone() {
        StartApp.asOnAPhone();
    }

    @Test
    public void lotteryRouteOpensFlipScreenAndAWinAnimationHandsOverToTheSharePop() throws Exception {
        // Seeds the stub server's lottery state for the seeded order; the flip loop below relies
        // on this to bring up a win pop.
        LotteryRoutes.setLotteryState(signedIn.server, "NO1700000000000", 1);

        RouterUtils.openLotteryCopy();
        // Robolectric records the route's startActivity instead of launching it, so the recorded
        // intent is replayed below to give the screen the route's extras.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LotteryCopyActivity.class.getName(), started.getComponent().getClassName());

        LotteryCopyActivity screen = Robolectric.buildActivity(LotteryCopyActivity.class, started).setup().visible().get();
        RecyclerView cards = screen.binding.flipRv;
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        // A pass at exactly 1080 wide and at most 1920 high lays out the card children, so
        // getChildAt has views to click.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        cards.layout(0, 0, 1080, cards.getMeasuredHeight());

        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        // Stops at the first card whose click shows the win animation; the 600 ms idle lets the
        // flip and the draw reply reach the window before the next check.
        for (int i = 0; i < cards.getChildCount() && find(decor, SVGAWinLotteryPop.class) == null; i++) {
            cards.getChildAt(i).findViewById(R.id.main_fl_container).performClick();
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        }
        assertTrue(find(decor, SVGAWinLotteryPop.class) != null);

        await(() -> find(decor, SVGAWinLotteryPop.class) == null && find(decor, WinLotteryPop.class) != null);
    }

    /**
     * Polls until done holds, or until both 500 rounds and 10 s of wall time have passed. Each
     * round sleeps 10 ms for other threads and advances the main looper 20 ms, and the final
     * assert fails on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        for (int i = 0; !done.getAsBoolean() && (i < 500 || System.currentTimeMillis() < end); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first from v: returns the first view of that class, or null if there is none.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
