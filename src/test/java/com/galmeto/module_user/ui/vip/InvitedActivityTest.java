package com.galmeto.module_user.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_user.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.SignedInServer;
import com.galmeto.kkcxlive.Shown;

/** My invitations (U4): the direct tab counts the users I invited. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_user.ui.vip", shadows = ShadowMagic.class)
public class InvitedActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Test
    public void theDirectTabCountsMyInvitees() {
        InvitedActivity activity = Robolectric.buildActivity(InvitedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.user_direct_invite) + "(1)", activity.getBinding().directInviteText.getText().toString());
        Shown.text(activity, "Chen");
    }
}
