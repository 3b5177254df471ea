/*
 * Writes the secure setting for enabled accessibility services as a colon-separated list of two
 * components. It checks that AccessibilityServiceEnabledCheck finds the second entry, so a match
 * is not limited to the first.
 */
package com.galmeto.commonbase.util.ext;

import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.galmeto.commonbase.base.LibApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A service among the enabled accessibility services is found. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class AccessibilityServiceEnabledCheckTest {

    @Test
    public void enabledServiceIsFound() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.other/.Reader:com.galmeto.kkcxlive/.Helper");
        // The component is given in the same package/.Class form it has in the setting.
        assertTrue(new AccessibilityServiceEnabledCheck("com.galmeto.kkcxlive/.Helper").invoke());
    }
}
