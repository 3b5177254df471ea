package app.net.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.base.LibApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the user reads when a live-side request fails, and when the unknown-error dialog shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class ErrorCodesTest {

    @Before
    public void setUp() {
        // the log switches are read from CommonSetting, which needs the app and its router
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void knownCodesHaveTheirTextAndOthersAreUnknown() {
        String timeout = ErrorCodes.getErrorMessage(91);
        String unknown = ErrorCodes.getErrorMessage(123456789);

        assertEquals(RuntimeEnvironment.getApplication().getString(com.galmeto.meshow.room.R.string.kk_error_timeout), timeout);
        assertFalse(ErrorCodes.isUnknownError(91, timeout));
        assertTrue(ErrorCodes.isUnknownError(123456789, unknown));
        // success is never an error, whatever the text
        assertFalse(ErrorCodes.isUnknownError(0, unknown));
    }
}
