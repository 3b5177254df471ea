/*
 * Edits the nickname field and idles the main looper after each edit before reading whether the
 * title bar's right button is enabled. A new name enables the button. Clicking it stores the
 * server's updated user and closes the screen. The user's current name and an empty name leave the
 * button disabled. Calling the title-bar handler directly with an empty field shows the
 * empty-nickname toast and leaves the screen open.
 */
package com.galmeto.module_user.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_user.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.SignedInServer;

/** Change nickname: the typed name is saved on the server and in the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class ChangeNickNameActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Test
    public void theNewNicknameIsSavedAndTheScreenCloses() {
        ChangeNickNameActivity activity = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.getBinding().nicknameInput.setText("Mei");
        // The idle gives the screen a chance to react to the edit before the button state is read.
        shadowOf(Looper.getMainLooper()).idle();
        // "Mei" differs from the signed-in user's current nickname, so saving is allowed.
        assertTrue(activity.rightButton.isEnabled());
        activity.rightButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the stored user is the server's answer to the update
        assertEquals("Mei", CommonSetting.getInstance().getUserInfo().getNickname());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSameOrAnEmptyNameCannotBeSaved() {
        ChangeNickNameActivity activity = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // This is the current nickname, so saving it would change nothing, and the button stays
        // disabled.
        activity.getBinding().nicknameInput.setText("Lin");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.rightButton.isEnabled());

        activity.getBinding().nicknameInput.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.rightButton.isEnabled());
        // Calling the handler directly tests the screen's own empty-name check, separately from
        // the button's enabled state.
        activity.onTitleBarClick(com.galmeto.commonbase.mvvm.BaseTitleActivity.TitleBar.RIGHT, activity.rightButton);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.user_nickname_empty), ShadowToast.getTextOfLatestToast());
        // After the refusal the screen must stay open so the user can correct the name.
        assertFalse(activity.isFinishing());
    }
}
