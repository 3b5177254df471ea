/*
 * Robolectric tests of the VIP centre, the invitation list and the rebate list, each reading what
 * the stub server holds for user 10001, whom the SignedInServer rule signs in. The data gives user
 * 10001 the invitation code LIN001 and one direct invitee, user 10002. Each test builds a screen,
 * idles the main looper so the server's answers land, then checks text or follows a click into the
 * next screen; answers that come later are polled with await.
 */
package com.galmeto.module_user.ui.vip;

import static stubserver.SignedInServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** My invitations: the direct tab counts the users I invited; the VIP centre, its invite code, my rebates. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_user.ui.vip", shadows = ShadowMagic.class)
public class InvitedActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Test
    public void theDirectTabCountsMyInvitees() {
        InvitedActivity activity = Robolectric.buildActivity(InvitedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // One invitee gives the tab label the resource text followed by "(1)".
        assertEquals(activity.getString(R.string.user_direct_invite) + "(1)", activity.getBinding().directInviteText.getText().toString());
        Shown.text(activity, "Chen");
        Shown.text(activity, "已邀请二品姐姐1人");
    }

    @Test
    public void theVipCentreShowsMyMemberCard() {
        VipCenterActivity activity = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // user 10001's member info from the server: nickname and invitation code on the card
        TextView name = activity.findViewById(R.id.vip_card_name);
        assertEquals("Lin", name.getText().toString());
        Shown.view(name);
        Shown.text(activity, "LIN001");

        // the card's count of my invitees opens my invitations
        View invited = activity.findViewById(R.id.vip_center_invited_view);
        Shown.view(invited);
        invited.performClick();
        // No idle needed: the start is recorded by the click itself.
        assertEquals(InvitedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInviteButtonShowsMyCodeWhichCopies() throws Exception {
        VipCenterActivity activity = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Shown.view(activity.findViewById(R.id.vip_invite_code_copy));
        activity.findViewById(R.id.vip_invite_code_copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The code's view appears only once the answer is back, so await idles the main looper
        // every 20 ms, up to 750 times, until the view exists, and fails otherwise.
        await(() -> activity.getWindow().getDecorView().findViewById(R.id.tv_invite_code) != null);
        TextView code = activity.getWindow().getDecorView().findViewById(R.id.tv_invite_code);
        assertEquals("LIN001", code.getText().toString());
        Shown.view(code);
        Shown.text(activity, "复制邀请码").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // What the click copied is read back from the clipboard service as the first item of the
        // primary clip.
        assertEquals("LIN001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void myRebatesListTheRewardForMyInvitee() {
        // a PRO member's VIP centre has a rebate item, which opens the rebates
        signedIn.server.store().set("users", "userId", 10001, "memberType", 2);
        VipCenterActivity centre = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View cell = Shown.text(centre, centre.getString(R.string.user_record_rebate));
        while (!(cell.getParent() instanceof RecyclerView)) cell = (View) cell.getParent();
        cell.performClick();
        Intent opened = shadowOf(centre).getNextStartedActivity();
        // Built from the captured intent so the rebate screen gets whatever extras the centre put
        // in it.
        RecordRebateActivity activity = (RecordRebateActivity) Robolectric.buildActivity(RecordRebateActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Chen (10002) was invited by 10001: the invite reward is a rebate row
        Shown.text(activity, "Chen");
    }
}
