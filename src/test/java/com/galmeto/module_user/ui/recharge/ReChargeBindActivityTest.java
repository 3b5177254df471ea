/*
 * Drives the card-binding screen through its input field and bind button. It reads the outcome
 * from toasts, on-screen popups, the stub server's store or the result intent. The bind helper
 * types a password, clicks, and drains the main looper, so every assertion after it sees the reply
 * already handled. The first test binds a fresh password and tries it again after the guard delay.
 * The second checks that an unknown password is refused. The third opens the scan screen and feeds
 * it a QR result directly instead of a camera frame.
 */
package com.galmeto.module_user.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_user.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.SignedInServer;
import com.galmeto.kkcxlive.Shown;

/** Bind an enjoy card by its password: a fresh card binds once; a used or unknown one is refused; by its QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class ReChargeBindActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    /**
     * The password must be typed before the click, because the click sends whatever the field
     * holds at that moment.
     */
    private void bind(ReChargeBindActivity activity, String password) {
        activity.getBinding().etInput.setText(password);
        activity.getBinding().tvBind.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest (custom-view) toast. */
    private static String toastText() {
        // Returns null when no toast has been shown, so a comparison with the expected text fails
        // cleanly. When a toast exists, its text is read from the toast's own view by the
        // tv_message id.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void aCardBindsOnceThenReadsAsUsed() {
        ReChargeBindActivity activity = Robolectric.buildActivity(ReChargeBindActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        bind(activity, "EC10000001");
        // A successful bind shows no toast at all. The outcome appears in a popup, and the input
        // is cleared.
        assertTrue(ShadowToast.shownToastCount() == 0);
        assertEquals("", activity.getBinding().etInput.getText().toString());
        // the result popup tells the value won, and 完成 closes it
        Shown.text(activity, "获得优享值");
        TextView finish = Shown.text(activity, "完成");
        finish.performClick();
        // One second of idle time lets the popup finish closing before the check that its text is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(Shown.find(activity.getWindow().getDecorView(), "获得优享值"));

        // the same password is only sent again after the two-second guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three more seconds have passed since the first send, so the two-second guard no longer
        // blocks this resend. The server then answers that the password is used.
        bind(activity, "EC10000001");
        assertEquals("密码已使用", toastText());
    }

    @Test
    public void anUnknownPasswordIsRefused() {
        ReChargeBindActivity activity = Robolectric.buildActivity(ReChargeBindActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // This password matches no seeded card.
        bind(activity, "NOSUCHCARD");
        assertEquals("无效的密码", toastText());
        // the shop's common error texts know the code: no generic error popup over the screen's own words
        assertNull(Shown.find(activity.getWindow().getDecorView(), "错误码：10502001"));
    }

    @Test
    public void aCardScannedFromItsQrCodeBindsToMe() {
        // The camera permission is granted before the click so the scan button opens the scanner
        // instead of stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ReChargeBindActivity bind = Robolectric.buildActivity(ReChargeBindActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        bind.getBinding().imgSean.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the click started is captured and used to build the scan screen, so that
        // screen receives the same extras.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReChargeScanActivity.class.getName(), opened.getComponent().getClassName());
        ReChargeScanActivity scan = Robolectric.buildActivity(ReChargeScanActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the camera reads the card's QR code: its password
        scan.onScanResultCallback(new Result("EC10000003", null, null, BarcodeFormat.QR_CODE));
        shadowOf(Looper.getMainLooper()).idle();

        // Looks up the enjoyCards row whose enjoyCount is 200 and checks that it now belongs to
        // user 10001.
        assertEquals(10001, signedIn.server.store().row("enjoyCards", "enjoyCount", 200).get("userId").getAsLong());
        assertTrue(scan.isFinishing());
        // The default is 0, so a missing extra fails this check instead of passing.
        assertEquals(200, shadowOf(scan).getResultIntent().getLongExtra("enjoyCount", 0));
    }
}
