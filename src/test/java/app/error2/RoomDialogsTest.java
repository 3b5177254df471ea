/*
 * Robolectric tests that compare RoomDialogs.formatTimeAgo2 with the room module's string
 * resources, using offsets from the current clock in both directions.
 */
package app.error2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.galmeto.meshow.room.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The "time ago" labels of posts, follows and likes (RoomDialogs.formatTimeAgo2). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.kkcxlive")
public class RoomDialogsTest {
    private static final long MIN = 60_000L;
    private static final long HOUR = 60 * MIN;

    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void pastTimesPickTheLargestUnit() {
        // Offsets stay clear of unit edges, for example 5 min plus 1 s, so the milliseconds that
        // pass before each call do not change the label.
        long now = System.currentTimeMillis();
        // A time of 0 yields null rather than a label.
        assertNull(RoomDialogs.formatTimeAgo2(c, 0));
        assertEquals(c.getString(R.string.kk_play_right_ago), RoomDialogs.formatTimeAgo2(c, now - 20_000));
        assertEquals(c.getString(R.string.kk_play_min_ago, "5"), RoomDialogs.formatTimeAgo2(c, now - 5 * MIN - 1000));
        assertEquals(c.getString(R.string.kk_play_hours_min_ago, "2", "30"), RoomDialogs.formatTimeAgo2(c, now - 2 * HOUR - 30 * MIN - 1000));
        assertEquals(c.getString(R.string.kk_play_hours_ago, "3"), RoomDialogs.formatTimeAgo2(c, now - 3 * HOUR - 1000));
        // 26 hours back already reads as 1 day.
        assertEquals(c.getString(R.string.kk_play_days_ago, "1"), RoomDialogs.formatTimeAgo2(c, now - 26 * HOUR));
    }

    @Test
    public void futureTimesUseTheAfterTexts() {
        long now = System.currentTimeMillis();
        // 10 min 30 s ahead reads as 10 min after, and 49 hours ahead reads as 2 days after.
        assertEquals(c.getString(R.string.kk_play_min_after, "10"), RoomDialogs.formatTimeAgo2(c, now + 10 * MIN + 30_000));
        assertEquals(c.getString(R.string.kk_play_days_after, "2"), RoomDialogs.formatTimeAgo2(c, now + 49 * HOUR));
    }
}
