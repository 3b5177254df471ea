/*
 * Checks under Robolectric that a RollingTextManager, built over a digit char order and an upward
 * scroll strategy, shows a mixed text halfway through a change and the exact target text once the
 * change completes.
 */
package com.galmeto.kkcommon.widget.rollingtextview;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.widget.rollingtextview.strategy.Direction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import com.galmeto.kkcommon.widget.rollingtextview.strategy.StrategyFactory;

/** A text change rolls each column through the digit order and lands on the target text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class RollingTextTest {

    @Test
    public void textChangeRollsThroughDigitsToTarget() {
        CharOrderManager orders = new CharOrderManager();
        List<Character> digits = new ArrayList<>();
        for (char c : "0123456789".toCharArray()) digits.add(c);
        // The ten digits, in ascending order, are registered as one order that the manager is
        // given.
        orders.addCharOrder(digits);
        orders.setStrategy(StrategyFactory.createStrategy(Direction.SCROLL_UP));
        RollingTextManager manager = new RollingTextManager(new Paint(), orders);

        manager.setTargetText("0");
        // Laying out at full progress and then resetting makes "0" the starting text, so the
        // change below starts from a known state.
        manager.layoutColumns(1f);
        manager.resetColumns();
        assertEquals("0", new String(manager.getCurrentChars()));

        // "0" -> "25": the old column rolls 0,1,...,5 and a new one rolls in from blank through 0,1,2.
        manager.setTargetText("25");
        // Progress 0.5 is halfway, and the expected "02" pins where each column stands at that
        // point.
        manager.layoutColumns(0.5f);
        assertEquals("02", new String(manager.getCurrentChars()));
        // Progress 1 ends the roll, so both columns must show the target.
        manager.layoutColumns(1f);
        assertEquals("25", new String(manager.getCurrentChars()));
    }
}
