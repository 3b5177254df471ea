/*
 * Walks the change-phone screen against a signed-in stub server. The screen texts the bound phone
 * on opening. That code reveals the new phone row, and the new phone gets its own code. A wrong
 * code must show the code error and keep the old phone. The right code stores the new phone and
 * finishes the screen. Codes are read from the stub server's store rather than typed as fixed
 * values.
 */
package com.galmeto.module_login.ui.changebind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_login.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.SignedInServer;

/** The change-phone screen: code to the old phone, then the new phone and its code (a wrong one first). */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class ChangeBindPhoneActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Test
    public void theUserMovesTheAccountToANewPhone() {
        ChangeBindPhoneActivity activity = Robolectric.buildActivity(ChangeBindPhoneActivity.class).setup().get();
        // Idling lets the screen's opening request, which texts the bound phone, complete before
        // its code is read.
        shadowOf(Looper.getMainLooper()).idle();
        View newPhoneRow = activity.findViewById(R.id.input_new_phone_ll);
        // The new phone row stays hidden until the old phone's code is accepted.
        assertEquals(View.GONE, newPhoneRow.getVisibility());

        // the screen texted the bound phone on opening
        activity.getBinding().verifyCodeInputEdt.setText(signedIn.server.store().smsCode("13800000001"));
        // Confirms the old phone's code; the reply shows the new phone row.
        activity.findViewById(R.id.next_step_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, newPhoneRow.getVisibility());

        ((EditText) activity.findViewById(R.id.input_new_phone_num_edt)).setText("13700000005");
        activity.findViewById(R.id.input_new_send_verify_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The code the server stored when the new phone was texted.
        String code = signedIn.server.store().smsCode("13700000005");
        // a wrong code for the new phone: the code error, the old phone kept
        ((EditText) activity.findViewById(R.id.input_new_verify_code_edt)).setText(code.equals("000000") ? "111111" : "000000");
        // The typed code is "111111" when the real one is "000000" and "000000" otherwise, so it
        // never matches the real code.
        activity.findViewById(R.id.cofirm_bing_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.login_code_error), ShadowToast.getTextOfLatestToast());
        // After the rejection, the stored user still has the old phone.
        assertEquals("13800000001", CommonSetting.getInstance().getUserInfo().getPhone());
        ((EditText) activity.findViewById(R.id.input_new_verify_code_edt)).setText(code);
        activity.findViewById(R.id.cofirm_bing_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The right code replaces the stored phone and closes the screen.
        assertEquals("13700000005", CommonSetting.getInstance().getUserInfo().getPhone());
        assertTrue(activity.isFinishing());
    }
}
