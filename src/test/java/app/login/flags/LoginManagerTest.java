package app.login.flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_login.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/** WeChat login (A1) and log out (A7) as LoginManager runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class LoginManagerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = new StubServer().start(0);
        CommonSetting.getInstance().setUserInfo(null);
        LibApplication.getSyncInstance().getApiServiceManager().getClient().setBaseUrl(server.baseUrl() + "/");
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private void signIn(long userId, String token) {
        UserInfo user = new Gson().fromJson("{\"userId\":" + userId + ",\"token\":\"" + token + "\"}", UserInfo.class);
        CommonSetting.getInstance().setUserInfo(user);
        CommonSetting.getInstance().getKkSp().putString("user_info", new Gson().toJson(user));
    }

    @Test
    public void logoutEndsTheServerSessionAndClearsTheUser() {
        signIn(10001, server.store().login(10001));

        LoginManager.Companion.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(CommonSetting.getInstance().isLogin());
        assertNull(CommonSetting.getInstance().getUserInfo());
        assertEquals("", CommonSetting.getInstance().getKkSp().getString("user_info", "x"));
    }

    @Test
    public void aRefusedLogoutKeepsTheUserSignedIn() {
        server.store().login(10001);
        signIn(10001, "not-a-session");

        LoginManager.Companion.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(CommonSetting.getInstance().getUserInfo());
    }

    @Test
    public void weChatLoginWithoutWeChatShowsTheAuthorizationError() {
        LoginManager.Companion.getInstance().authorizeWechat(null, false, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LibApplication.getSyncInstance().getString(R.string.login_get_auth_error),
                ShadowToast.getTextOfLatestToast());
        assertFalse(CommonSetting.getInstance().isLogin());
    }
}
