/*
 * Runs the launcher activity in two cases. On a first open, the agreement is shown, and agreeing
 * stores the flag, finishes the launcher and starts the home with bundleUri false. On a later
 * open, there is no agreement, the launch URI is kept on CommonSetting, and the skip button
 * finishes at once and starts the home with bundleUri true. Each case sets the first-open key
 * itself, since the stored value would otherwise carry over.
 */
package com.galmeto.module_login.ui.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.module_live.ui.main.LiveActivity;
import com.galmeto.module_login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.junit.Before;
import com.galmeto.kkcxlive.Shown;
import com.galmeto.kkcxlive.StartApp;

/** The launcher: the agreement on the first open, then the home (/live/MainAct, LiveActivity). */
@RunWith(RobolectricTestRunner.class)
// own sandbox, so the manifest's Application starts ARouter with the route tables
@Config(instrumentedPackages = "com.galmeto.module_login.ui.appstart")
public class AppStartActivityTest {

    @Before
    public void asOnAPhone() {
        StartApp.asOnAPhone();
    }

    /**
     * Idling after setup runs the posted startup work, so the agreement or the splash is in place
     * before the checks.
     */
    private static Activity launch(Uri data) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setData(data);
        Activity activity = Robolectric.buildActivity(AppStartActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View agreeButton(Activity activity) {
        // Searches the activity's window; a null result means the agreement was not shown, which
        // the later-open test relies on.
        return activity.getWindow().getDecorView().findViewById(R.id.user_agree_confirm_btn);
    }

    @Test
    public void firstOpenShowsAgreementAndRecordsIt() {
        // With the key removed, isFirstOpen falls back to its default, which this test expects to
        // mean a first open.
        CommonSetting.getInstance().getKkSp().remove("sp_first_open");
        Activity activity = launch(null);
        View agree = agreeButton(activity);
        assertNotNull("agreement shown", agree);
        assertFalse(activity.isFinishing());

        agree.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(CommonSetting.getInstance().isFirstOpen());
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), home.getComponent().getClassName());
        // The default is true, so only an extra explicitly set to false passes.
        assertFalse(home.getBooleanExtra("bundleUri", true));
    }

    @Test
    public void laterOpenGoesStraightOnWithTheLaunchUri() {
        // Storing false marks the app as opened before, so the agreement is skipped.
        CommonSetting.getInstance().getKkSp().putBoolean("sp_first_open", false);
        Uri link = Uri.parse("exampleapp://m.app.example/main");
        Activity activity = launch(link);

        assertNull(agreeButton(activity));
        // The launch URI is kept on CommonSetting for the home to open later.
        assertEquals(link, CommonSetting.getInstance().intentData);
        // the splash stays, with 跳过, which goes on at once
        assertFalse(activity.isFinishing());
        View skip = activity.findViewById(R.id.tv_skip_view);
        Shown.view(skip);
        skip.performClick();
        // Skip finishes synchronously; no looper idle is needed before this check.
        assertTrue(activity.isFinishing());
        // the home opens the kept link itself
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), home.getComponent().getClassName());
        // The default is false, so only an extra explicitly set to true passes.
        assertTrue(home.getBooleanExtra("bundleUri", false));
    }
}
