package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.galmeto.commonbase.base.LibApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The resource and system helpers the screens call through AppUtils. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, qualifiers = "xxhdpi")
public class AppUtilsTest {

    @Test
    public void dpConvertsAtTheScreenDensityAndNeverRoundsASizeAway() {
        assertEquals(30, AppUtils.dpToPx(10));
        assertEquals(5, AppUtils.dpToPx(1.5f));
        assertEquals(1, AppUtils.dpToPx(0.1f));
        assertEquals(-1, AppUtils.dpToPx(-0.1f));
        assertEquals(0, AppUtils.dpToPx(0));
        assertEquals(DimenUtils.dp(12), AppUtils.dpToPx(12));
    }

    @Test
    public void textHelpers() {
        assertEquals("", AppUtils.nullToEmpty(null));
        assertEquals("", AppUtils.checkPrefix(null));
        // The request signer digests an empty body as "{}".
        assertEquals("99914b932bd37a50b983c5e7c90ae93b", AppUtils.md52("{}"));
        assertEquals("exampleapp://m.app.example/room?roomId=88&roomSource=9&screenType=2",
                AppUtils.buildRoomRouteUrl(88, 9, 2));
    }

    @Test
    public void aFinishedActivityIsNotAlive() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertTrue(AppUtils.isContextAlive(activity));
        activity.finish();
        assertFalse(AppUtils.isContextAlive(activity));
        assertFalse(AppUtils.isContextAlive(null));
    }

    @Test
    public void qrCodesAreDrawnInTheTwoColours() {
        Bitmap qr = AppUtils.createQrCode("https://www.app.example/", 100, 100, "UTF-8", "H", "1",
                Color.BLACK, Color.WHITE, null, 0.2f);
        assertNotNull(qr);
        assertEquals(100, qr.getWidth());
        // The quiet zone is white; the modules are black, nothing else is drawn.
        assertEquals(Color.WHITE, qr.getPixel(0, 0));
        int black = 0;
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                int c = qr.getPixel(x, y);
                assertTrue(c == Color.BLACK || c == Color.WHITE);
                if (c == Color.BLACK) {
                    black++;
                }
            }
        }
        assertTrue(black > 1000 && black < 9000);
        assertNull(AppUtils.createQrCode("", 100, 100, "UTF-8", "H", "1", Color.BLACK, Color.WHITE, null, 0f));
    }
}
