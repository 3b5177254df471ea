/*
 * Builds OutResultActivity directly from an intent carrying the cashOutResult and cashOutMessage
 * extras, with no server involved. It checks which text and button the extras choose. Success
 * shows the pending text with a done button that closes with RESULT_OK. Failure shows the given
 * message or, when that is empty, the default failure text with a try-again button.
 */
package com.galmeto.module_cashout.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_cashout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.galmeto.kkcxlive.Shown;

/** Cash-out result: the route's result extras choose the pending or the failure screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_cashout", shadows = ShadowMagic.class)
public class OutResultActivityTest {

    /**
     * Opens the result screen with the given extras; the idle after setup lets any posted UI
     * updates run before the caller reads the views.
     */
    private OutResultActivity open(boolean success, String message) {
        Intent intent = new Intent(LibApplication.getAppContext(), OutResultActivity.class)
                .putExtra("cashOutResult", success)
                .putExtra("cashOutMessage", message);
        OutResultActivity activity = Robolectric.buildActivity(OutResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aSubmittedCashOutShowsPendingAndDoneClosesWithOk() {
        // On success the message is null and the pending text is shown regardless.
        OutResultActivity activity = open(true, null);
        assertEquals(activity.getString(R.string.cash_out_result_pending_content), activity.getBinding().contentView.getText().toString());
        assertEquals(activity.getString(R.string.cash_out_result_done), activity.getBinding().actionButton.getText().toString());
        Shown.view(activity.getBinding().contentView);
        Shown.view(activity.getBinding().actionButton);

        activity.getBinding().actionButton.performClick();
        // Tapping done leaves RESULT_OK as the activity's result code.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFailureShowsTheServersMessageOrTheDefault() {
        assertEquals("账户异常", open(false, "账户异常").getBinding().contentView.getText().toString());
        // An empty message is treated like no message, so the default failure text shows.
        OutResultActivity fallback = open(false, "");
        assertEquals(fallback.getString(R.string.cash_out_result_failure_content), fallback.getBinding().contentView.getText().toString());
        assertEquals(fallback.getString(R.string.cash_out_result_again), fallback.getBinding().actionButton.getText().toString());
    }
}
