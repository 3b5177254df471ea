/*
 * Sets LibApplication.debuggable to true, drives FromWhereListActivity through create, start and
 * resume, and asserts that it is not finishing. The earlier flag value is put back in finally.
 */
package com.galmeto.kkcommon.activity;

import static org.junit.Assert.assertFalse;

import com.galmeto.commonbase.base.LibApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A list screen opened as usual stays open when it resumes, in a debuggable build too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class BaseListActivityTest {

    @Test
    public void listScreenStaysOpenOnResumeInDebuggableBuild() {
        // The flag is static, so it is saved here and restored afterwards; otherwise later tests
        // would see true.
        boolean debuggable = LibApplication.debuggable;
        LibApplication.debuggable = true;
        try {
            FromWhereListActivity activity = Robolectric.buildActivity(FromWhereListActivity.class).create().start().resume().get();
            assertFalse(activity.isFinishing());
        } finally {
            LibApplication.debuggable = debuggable;
        }
    }
}
