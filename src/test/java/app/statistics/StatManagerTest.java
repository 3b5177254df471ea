package app.statistics;

import static stubserver.SignedInServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.galmeto.kkcxlive.StartApp;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_live.ui.main.LiveActivity;
import com.galmeto.module_live.ui.main.LiveFragment;
import com.galmeto.module_live.ui.search.SearchActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.SignedInServer;

/** Usage statistics start with the home's services; a page view goes up when the app goes to the background. */
@RunWith(RobolectricTestRunner.class)
// own sandbox, so the manifest's Application starts its app-status monitor
@Config(instrumentedPackages = "app.statistics", shadows = ShadowMagic.class)
public class StatManagerTest {

    @Rule
    public SignedInServer server = new SignedInServer().debugServer();

    @Before
    public void start() {
        StartApp.asOnAPhone();
    }

    /** The phone's process list, as the app-status monitor reads it every three seconds. */
    private static void inForeground(boolean foreground) {
        Application app = RuntimeEnvironment.getApplication();
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(foreground ? Collections.singletonList(process) : Collections.emptyList());
    }

    @Test
    public void aPageViewReachesTheUploadWhenTheAppGoesToTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE);
        inForeground(true);
        LiveActivity home = Robolectric.buildActivity(LiveActivity.class).setup().get();
        LiveFragment hall = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveFragment) hall = (LiveFragment) f;
        }
        // the monitor has seen the app in front
        SystemClock.sleep(3500);

        // the search page reports its page view when it shows
        hall.getMBinding().searchLayout.performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        Robolectric.buildActivity(SearchActivity.class, search).setup();

        // the user leaves the app: the statistics go up
        inForeground(false);
        await(() -> server.server.store().row("statistics", "page", 45) != null);
        assertEquals("99", server.server.store().row("statistics", "page", 45).get("action").getAsString());
    }
}
