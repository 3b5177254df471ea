/*
 * Opens the home screen against the signed-in stub server and checks its mine tab. The test finds
 * the MineFragment among the home's fragments and waits until the balance from the server is
 * bound. It then switches the pager to that tab and checks the labelled rows. Last, it clicks the
 * settings icon and reads which activity was started. StartApp.asOnAPhone runs before each test,
 * and the server rule is up before the activity is built, so the first requests already reach it.
 */
package com.galmeto.module_live.ui.mine;

import static stubserver.SignedInServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_live.databinding.UserFragmentMineBinding;
import com.galmeto.module_live.ui.main.LiveActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.SignedInServer;

/** The home's mine tab shows its labelled rows, and its settings icon opens Settings. */
@RunWith(RobolectricTestRunner.class)
// own sandbox: ARouter, which opens Settings from the application, keeps the first application it is given
@Config(instrumentedPackages = "com.galmeto.module_live.ui.mine", shadows = ShadowMagic.class)
public class MineFragmentTest {

    @Rule
    public SignedInServer server = new SignedInServer().debugServer();

    @Before
    public void start() {
        StartApp.asOnAPhone();
    }

    @Test
    public void theTabShowsItsRowsAndItsSettingsIconOpensSettings() throws Exception {
        LiveActivity home = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // mine stays null if no fragment matches, and the getMBinding call below then throws; if
        // several match, the last one wins.
        MineFragment mine = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        UserFragmentMineBinding binding = mine.getMBinding();
        // Polls until the fragment has bound the server's balance, since the reply arrives after
        // setup returns.
        await(() -> binding.balanceText.getText().toString().equals("¥120.50"));
        // Index 2 is the third pager page; idling the main looper runs the posted page switch and
        // layout before Shown checks the labels.
        home.getBinding().viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Shown.text(home, "粉丝");
        Shown.text(home, "余额");

        Shown.view(binding.settingsView);
        // Empties the queue of started intents, so the next read after the click returns only what
        // the click started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the permission request of the home
        }
        binding.settingsView.performClick();
        // The class is compared by name, as the route resolves it; a null from
        // getNextStartedActivity would fail here with an exception, not an assertion message.
        assertEquals("com.galmeto.module_user.ui.settings.SettingsActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
